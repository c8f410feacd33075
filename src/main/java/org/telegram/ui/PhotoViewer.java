package org.telegram.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import im.kexin.app.messenger.R;

import java.util.ArrayList;

import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.VideoEditedInfo;
import org.telegram.tgnet.TLRPC;

/**
 * Shows one photo over the whole screen: a photo of the server (a file location, e.g. a big
 * avatar) or a picked photo that the user confirms with Send. Tapping the photo closes it.
 */
public class PhotoViewer {

    public interface PhotoViewerProvider {
        PlaceProviderObject getPlaceForPhoto(MessageObject messageObject, TLRPC.FileLocation fileLocation, int index);

        void willHidePhotoViewer();

        void sendButtonPressed(int index, VideoEditedInfo videoEditedInfo);

        boolean canScrollAway();

        boolean allowCaption();
    }

    public static class EmptyPhotoViewerProvider implements PhotoViewerProvider {
        @Override
        public PlaceProviderObject getPlaceForPhoto(MessageObject messageObject, TLRPC.FileLocation fileLocation, int index) {
            return null;
        }

        @Override
        public void willHidePhotoViewer() {
        }

        @Override
        public void sendButtonPressed(int index, VideoEditedInfo videoEditedInfo) {
        }

        @Override
        public boolean canScrollAway() {
            return true;
        }

        @Override
        public boolean allowCaption() {
            return true;
        }
    }

    /**
     * Where the photo is shown on the screen that opened the viewer, and its small bitmap.
     */
    public static class PlaceProviderObject {
        public ImageReceiver imageReceiver;
        public int viewX;
        public int viewY;
        public View parentView;
        public Bitmap thumb;
        public int dialogId;
        public int size;
        public int radius;
        public float scale = 1.0f;
        public boolean isEvent;
    }

    private static volatile PhotoViewer Instance;

    private Activity parentActivity;
    private Dialog dialog;
    private ImageView imageView;
    private PhotoViewerProvider provider;
    private TLRPC.FileLocation currentLocation;
    private ImageReceiver loader;

    public static PhotoViewer getInstance() {
        PhotoViewer localInstance = Instance;
        if (localInstance == null) {
            synchronized (PhotoViewer.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new PhotoViewer();
                }
            }
        }
        return localInstance;
    }

    public void setParentActivity(Activity activity) {
        if (parentActivity != activity) {
            closePhoto();
            parentActivity = activity;
        }
    }

    public boolean isShowingImage(TLRPC.FileLocation location) {
        return dialog != null && dialog.isShowing() && location != null && currentLocation != null
            && location.local_id == currentLocation.local_id
            && location.volume_id == currentLocation.volume_id
            && location.dc_id == currentLocation.dc_id;
    }

    /**
     * Shows the photo at the file location; the bitmap the opening screen already holds is shown
     * until the full photo has loaded.
     */
    public void openPhoto(TLRPC.FileLocation location, PhotoViewerProvider provider) {
        if (parentActivity == null || location == null) {
            return;
        }
        show(provider, null);
        currentLocation = location;
        PlaceProviderObject place = provider.getPlaceForPhoto(null, location, 0);
        if (place != null && place.thumb != null) {
            imageView.setImageBitmap(place.thumb);
        }
        loader = new ImageReceiver();
        final ImageReceiver receiver = loader;
        loader.setDelegate(new ImageReceiver.ImageReceiverDelegate() {
            @Override
            public void didSetImage(ImageReceiver imageReceiver, boolean set, boolean thumb) {
                Bitmap bitmap = imageReceiver.getBitmap();
                if (receiver == loader && bitmap != null && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        loader.setImage(location, null, null, null, 0);
    }

    /**
     * Shows the picked photo (a MediaController.PhotoEntry) at index with a Send button, which
     * hands the index to the provider.
     */
    public void openPhotoForSelect(ArrayList<Object> photos, int index, int type, PhotoViewerProvider provider,
                                   ChatActivity chatActivity) {
        if (parentActivity == null || photos == null || index < 0 || index >= photos.size()
            || !(photos.get(index) instanceof MediaController.PhotoEntry)) {
            return;
        }
        MediaController.PhotoEntry entry = (MediaController.PhotoEntry) photos.get(index);
        show(provider, v -> {
            PhotoViewerProvider current = this.provider;
            closePhoto();
            current.sendButtonPressed(index, null);
        });
        String path = entry.imagePath != null ? entry.imagePath : entry.path;
        imageView.setImageBitmap(ImageLoader.loadBitmap(path, null, 1280, 1280, true));
    }

    private void show(PhotoViewerProvider newProvider, View.OnClickListener onSend) {
        closePhoto();
        provider = newProvider;
        FrameLayout root = new FrameLayout(parentActivity);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(parentActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> closePhoto());
        root.addView(imageView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (onSend != null) {
            Button send = new Button(parentActivity);
            send.setText(LocaleController.getString("Send", R.string.Send));
            send.setOnClickListener(onSend);
            root.addView(send, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        }
        dialog = new Dialog(parentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            if (d == dialog) {
                onClosed();
            }
        });
        dialog.show();
    }

    private void closePhoto() {
        if (dialog != null) {
            Dialog d = dialog;
            d.dismiss();
            if (d == dialog) {
                onClosed();
            }
        }
    }

    private void onClosed() {
        PhotoViewerProvider oldProvider = provider;
        dialog = null;
        imageView = null;
        provider = null;
        currentLocation = null;
        loader = null;
        if (oldProvider != null) {
            oldProvider.willHidePhotoViewer();
        }
    }
}
