/*
 * Owns the two video surfaces of a call: a local preview renderer, and a remote renderer that
 * shows itself when frames arrive and clears its image after they stop. Callers place the
 * renderers into their own layouts through the getters and detach them with the remove methods.
 * They also toggle visibility and finally call dispose to release both. The methods that act on
 * the renderers null-check them, so calls after dispose do nothing.
 */
package org.zaldedex.android.webrtc;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.ViewParent;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;

public class RemoteCallView {

    private SurfaceViewRenderer mLocalRenderer;
    private RendererWrapper mRemoteRenderer;

    public RemoteCallView(Context context) {
        mLocalRenderer = new SurfaceViewRenderer(context);
        mRemoteRenderer = new RendererWrapper(context);
        // The preview starts mirrored; ConnectionManager updates this through
        // setLocalRendererMirror after each camera switch.
        mLocalRenderer.setMirror(true);
        // Aspect-fit keeps the whole frame visible, letterboxing instead of cropping.
        mLocalRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        mRemoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
    }

    public void removeFromParentContainer(){
        if(mLocalRenderer != null
                && mLocalRenderer.getParent() instanceof ViewGroup)
            ((ViewGroup) mLocalRenderer.getParent()).removeViewInLayout(mLocalRenderer);
        if(mRemoteRenderer != null
                && mRemoteRenderer.getParent() instanceof ViewGroup)
            ((ViewGroup) mRemoteRenderer.getParent()).removeViewInLayout(mRemoteRenderer);
    }

    public void removeLocalFromParentContainer(){
        if(mLocalRenderer != null
                && mLocalRenderer.getParent() instanceof ViewGroup)
            ((ViewGroup) mLocalRenderer.getParent()).removeViewInLayout(mLocalRenderer);
    }

    public void removeRemoteFromParentContainer(){
        if(mRemoteRenderer != null
                && mRemoteRenderer.getParent() instanceof ViewGroup)
            ((ViewGroup) mRemoteRenderer.getParent()).removeViewInLayout(mRemoteRenderer);
    }

    public SurfaceViewRenderer getLocalRenderer() {
        return mLocalRenderer;
    }

    public SurfaceViewRenderer getRemoteRenderer() {
        // Returned as its base type, so the forced-hide control is reachable only through
        // setRemoteRendererVisibility.
        return mRemoteRenderer;
    }

    /**
     * Uses the plain View setter, so the remote renderer's foreHidden flag keeps its previous
     * value.
     */
    public void setVisibility(int visibility) {
        if(mLocalRenderer != null)
            mLocalRenderer.setVisibility(visibility);
        if(mRemoteRenderer != null)
            mRemoteRenderer.setVisibility(visibility);
    }

    public void setLocalRendererMirror(boolean mirror) {
        if(mLocalRenderer != null)
            mLocalRenderer.setMirror(mirror);
    }

    public void setLocalRendererVisibility(int visibility) {
        if(mLocalRenderer != null)
            mLocalRenderer.setVisibility(visibility);
    }

    public void setRemoteRendererVisibility(int visibility) {
        // Passing false clears any earlier forced hide, so the next frame can make the renderer
        // visible again.
        setRemoteRendererVisibility(visibility, false);
    }

    public void setRemoteRendererVisibility(int visibility, boolean forceHidden) {
        // With forceHidden true, incoming frames stop switching the renderer back to VISIBLE; for
        // example, setRemoteRendererVisibility(GONE, true) keeps it hidden while video continues.
        if(mRemoteRenderer != null)
            mRemoteRenderer.setVisibility(visibility, forceHidden);
    }

    public void removeFromParentLayout(){
        if(mLocalRenderer != null){
            ViewParent parent = mLocalRenderer.getParent();
            if(parent instanceof ViewGroup)
                ((ViewGroup) parent).removeViewInLayout(mLocalRenderer);
        }
        if(mRemoteRenderer != null){
            ViewParent parent = mRemoteRenderer.getParent();
            if(parent instanceof ViewGroup)
                ((ViewGroup) parent).removeViewInLayout(mRemoteRenderer);
        }
    }

    /**
     * After this both getters return null.
     */
    public void dispose(){
        if(mLocalRenderer != null){
            mLocalRenderer.release();
            mLocalRenderer = null;
        }
        if(mRemoteRenderer != null){
            mRemoteRenderer.release();
            mRemoteRenderer = null;
        }
    }

    /**
     * A SurfaceViewRenderer that becomes visible when frames arrive and clears its image once
     * frames stop for a while.
     */
    private static class RendererWrapper extends SurfaceViewRenderer{

        /**
         * Milliseconds without a new frame before the image is cleared.
         */
        private final static long CLEAN_IMAGE_DELAYED = 5000L;
        /**
         * One Runnable instance is kept so removeCallbacks can cancel the clear scheduled by the
         * previous frame.
         */
        private final Runnable clearImageAction = this::clearImage;
        /**
         * Volatile because onFrame reads it on the frame-delivery thread, while setVisibility
         * writes it from the caller's thread.
         */
        private volatile boolean foreHidden = false;

        public RendererWrapper(Context context) {
            super(context);
        }

        @Override
        public void onFrame(VideoFrame frame) {
            super.onFrame(frame);

            Handler handler = getHandler();
            // getHandler returns null while the view is detached from a window, so such frames
            // neither show the view nor schedule a clear.
            if(handler == null) return;

            if(!foreHidden && getVisibility() != VISIBLE){
                handler.post(()-> {
                    // Checked again inside the post, because the flag can change between posting
                    // and running.
                    if(!foreHidden)
                        setVisibility(VISIBLE);
                });
            }

            // Each frame pushes the clear back; with frames every 33 ms it never runs, and it
            // fires 5 s after the last frame.
            handler.removeCallbacks(clearImageAction);
            handler.postDelayed(clearImageAction, CLEAN_IMAGE_DELAYED);
        }

        void setVisibility(int visibility, boolean forceHidden) {
            super.setVisibility(visibility);
            this.foreHidden = forceHidden;
        }
    }
}
