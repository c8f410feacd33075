package org.telegram.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import im.kexin.app.messenger.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Crops a square out of a photo ("photoPath" or "photoUri"): the user drags the square over the
 * photo and Done hands the cropped bitmap to the delegate.
 */
public class PhotoCropActivity extends BaseFragment {

    public interface PhotoEditActivityDelegate {
        void didFinishEdit(Bitmap bitmap);
    }

    private static final int MAX_SIDE = 800;

    private PhotoEditActivityDelegate delegate;
    private Bitmap bitmap;
    private CropView cropView;

    public PhotoCropActivity(Bundle args) {
        super(args);
    }

    public void setDelegate(PhotoEditActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onFragmentCreate() {
        String path = arguments.getString("photoPath");
        Uri uri = arguments.getParcelable("photoUri");
        bitmap = ImageLoader.loadBitmap(path, uri, MAX_SIDE, MAX_SIDE, true);
        return bitmap != null && super.onFragmentCreate();
    }

    @Override
    public View createView(Context context) {
        enableDefault(LocaleController.getString("Edit", R.string.Edit));
        setRightText(LocaleController.getString("Done", R.string.Done));
        cropView = new CropView(context);
        return cropView;
    }

    @Override
    public void onRightClick(View v) {
        Bitmap cropped = cropView.crop();
        finishFragment();
        if (delegate != null && cropped != null) {
            delegate.didFinishEdit(cropped);
        }
    }

    private class CropView extends View {
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /** Where the photo is drawn in the view. */
        private final RectF photoRect = new RectF();
        /** The crop square, in view coordinates, always inside photoRect. */
        private final RectF frame = new RectF();
        private float lastX;
        private float lastY;

        CropView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            maskPaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(AndroidUtilities.dp(2));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float bw = bitmap.getWidth() * scale;
            float bh = bitmap.getHeight() * scale;
            photoRect.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
            float side = Math.min(bw, bh);
            frame.set(photoRect.centerX() - side / 2, photoRect.centerY() - side / 2,
                photoRect.centerX() + side / 2, photoRect.centerY() + side / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, photoRect, bitmapPaint);
            canvas.drawRect(photoRect.left, photoRect.top, photoRect.right, frame.top, maskPaint);
            canvas.drawRect(photoRect.left, frame.bottom, photoRect.right, photoRect.bottom, maskPaint);
            canvas.drawRect(photoRect.left, frame.top, frame.left, frame.bottom, maskPaint);
            canvas.drawRect(frame.right, frame.top, photoRect.right, frame.bottom, maskPaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                dx = Math.max(photoRect.left - frame.left, Math.min(photoRect.right - frame.right, dx));
                dy = Math.max(photoRect.top - frame.top, Math.min(photoRect.bottom - frame.bottom, dy));
                frame.offset(dx, dy);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        Bitmap crop() {
            if (photoRect.width() <= 0) {
                return null;
            }
            float scale = bitmap.getWidth() / photoRect.width();
            Rect src = new Rect(
                Math.round((frame.left - photoRect.left) * scale),
                Math.round((frame.top - photoRect.top) * scale),
                Math.round((frame.right - photoRect.left) * scale),
                Math.round((frame.bottom - photoRect.top) * scale));
            src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return Bitmap.createBitmap(bitmap, src.left, src.top, src.width(), src.height());
        }
    }
}
