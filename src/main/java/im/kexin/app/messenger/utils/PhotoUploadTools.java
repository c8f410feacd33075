/*
 * Makes a small and a large JPEG thumbnail from a bitmap or from the image at path, uploads the
 * large one through FileLoader, and reports the result to a listener. uploadFile scales and saves
 * both sizes, stores the large file's cache path in uploadingAvatar, and then calls upload. upload
 * registers this object for the upload success and failure notifications before it starts the
 * transfer. didReceivedNotification handles only the notification for that path, unregisters both
 * observers and clears uploadingAvatar. path is handed back to the listener exactly as it was
 * given.
 */
package im.kexin.app.messenger.utils;

import android.graphics.Bitmap;

import org.telegram.messenger.FileLoader;
import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;

public class PhotoUploadTools implements NotificationCenter.NotificationCenterDelegate{
    private  String path;
    private TLRPC.PhotoSize smallPhoto;
    private TLRPC.PhotoSize bigPhoto;
    /**
     * Cache path of the file being uploaded. It is non-null only from the start of an upload until
     * its success or failure notification, and it picks this upload's notifications out of those
     * for every other file.
     */
    String uploadingAvatar;
    OnUploadPhotoListener onUploadPhotoListener;
    public PhotoUploadTools(String path) {
        this.path = path;
    }

    public PhotoUploadTools() {
    }

    /**
     * Observers are registered before the upload starts, so a notification that arrives quickly is
     * not missed. uploadingAvatar must already be set by this point.
     */
    private void upload() {
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.FileDidUpload);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.FileDidFailUpload);
        // 16777216: photo file type
        FileLoader.getInstance().uploadFile(uploadingAvatar, false, true, 16777216);
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.FileDidUpload) {
            String location = (String)args[0];
            // Upload notifications are broadcast for every file, so only the one whose path
            // matches uploadingAvatar is handled. For a success, args[1] carries the uploaded
            // InputFile.
            if (uploadingAvatar != null && location.equals(uploadingAvatar)) {
                NotificationCenter.getInstance().removeObserver(this, NotificationCenter.FileDidUpload);
                NotificationCenter.getInstance().removeObserver(this, NotificationCenter.FileDidFailUpload);
                if (null != onUploadPhotoListener) {
                    onUploadPhotoListener.onSuccess(true,path,(TLRPC.InputFile) args[1],smallPhoto,bigPhoto);
                }
                uploadingAvatar = null;
            }
        } else if (id == NotificationCenter.FileDidFailUpload) {
            String location = (String)args[0];
            if (uploadingAvatar != null && location.equals(uploadingAvatar)) {
                NotificationCenter.getInstance().removeObserver(this, NotificationCenter.FileDidUpload);
                NotificationCenter.getInstance().removeObserver(this, NotificationCenter.FileDidFailUpload);
                uploadingAvatar = null;

                // A failure goes through the same onSuccess callback, with success set to false
                // and null file and sizes.
                if (null != onUploadPhotoListener) {
                    onUploadPhotoListener.onSuccess(false,path,null,null,null);
                }
            }
        }
    }

    /**
     * Returns this so the call can be chained before uploadFile.
     */
    public PhotoUploadTools setOnUploadPhotoListener(OnUploadPhotoListener listener){
        this.onUploadPhotoListener = listener;
        return this;
    }

    public void uploadFile() {
        uploadFile(null);
    }

    /**
     * If neither a bitmap is given nor one can be loaded from path (at most 800x800), the method
     * returns without calling the listener.
     */
    public void uploadFile(Bitmap bitmap){
        if(null == bitmap){
            bitmap = ImageLoader.loadBitmap(path, null, 800, 800, true);
        }
        if (bitmap == null) {
            return;
        }
        smallPhoto = ImageLoader.scaleAndSaveImage(bitmap, 100, 100, 80, false);
        bigPhoto = ImageLoader.scaleAndSaveImage(bitmap, 800, 800, 80, false, 320, 320);
        // The bitmap is recycled even when the caller supplied it, so the caller must not use it
        // afterwards.
        bitmap.recycle();
        // If either scaled size could not be saved, nothing is uploaded and the listener is never
        // called.
        if (bigPhoto != null && smallPhoto != null) {
            uploadingAvatar = FileLoader.getInstance().getDirectory(FileLoader.MEDIA_DIR_CACHE) + "/" + bigPhoto.location.volume_id + "_" + bigPhoto.location.local_id + ".jpg";
            upload();
        }
    }

    public interface OnUploadPhotoListener{
        void onSuccess(boolean success,String path,TLRPC.InputFile file,TLRPC.PhotoSize smallPhoto,TLRPC.PhotoSize bigPhoto);
    }
}
