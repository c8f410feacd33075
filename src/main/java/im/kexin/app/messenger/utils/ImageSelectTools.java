/*
 * Drives photo and avatar picking from a BaseFragment. showCamear offers camera, gallery and,
 * optionally, delete. A camera shot returns through onActivityResult with code 13 and is previewed
 * in PhotoViewer; a system-picker result returns with code 14 and goes to PhotoCropActivity, whose
 * didFinishEdit calls back here. Camera and crop results are scaled and saved as a small and a big
 * photo, and the big one's cache path is reported; album-picker selections are reported as their
 * own paths. Each completed route clears photoPaths and ends in finishSelect, and the host
 * fragment has to forward its onActivityResult to this object.
 */
package im.kexin.app.messenger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.VideoEditedInfo;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PhotoAlbumPickerActivity;
import org.telegram.ui.PhotoCropActivity;
import org.telegram.ui.PhotoViewer;

/**
 * 封装选择头像逻辑
 */
public class ImageSelectTools implements PhotoCropActivity.PhotoEditActivityDelegate{
    private BaseFragment mBaseFragment;
    private Context mContext;
    /**
     * Absolute path the camera is asked to write to; set in openCamera, then read and cleared when
     * result 13 arrives.
     */
    private String currentPicturePath;
    private boolean singlePhoto;//单选
    private boolean onlyImage;//仅仅选择图片
    /**
     * The same list object is handed to every onSelect call and cleared at the start of the next
     * selection, so a listener that keeps it sees later changes.
     */
    private List<String> photoPaths = new ArrayList<>();
    OnImageSelectListener onImageSelectListener;
    /**
     * Both photos are overwritten by each processBitmap call; only bigPhoto's location is used to
     * build the reported path.
     */
    private TLRPC.PhotoSize smallPhoto;
    private TLRPC.PhotoSize bigPhoto;
    private boolean showDelete;
    private String delStr;

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * singlePhoto makes the album picker single-choice and makes onSelect's second argument the
     * first path instead of null.
     */
    public ImageSelectTools(BaseFragment baseFragment, boolean singlePhoto){
        mBaseFragment = baseFragment;
        mContext = baseFragment.mContext;
        this.singlePhoto = singlePhoto;
        onlyImage = true;
    }

    public String getDelStr() {
        // A null or empty delStr falls back to the localized "Delete" string.
        if(TextUtils.isEmpty(delStr)){
            delStr = LocaleController.getString("Delete", R.string.Delete);
        }
        return delStr;
    }

    public void setDelStr(String delStr) {
        this.delStr = delStr;
    }

    public ImageSelectTools(BaseFragment baseFragment){
        mBaseFragment = baseFragment;
        mContext = baseFragment.mContext;
        singlePhoto = false;
        onlyImage = true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 13 is the request code openCamera uses.
            if (requestCode == 13) {
                PhotoViewer.getInstance().setParentActivity(mBaseFragment.getParentActivity());
                int orientation = 0;
                try {
                    // EXIF orientations of 90, 180 and 270 are carried into the preview entry; any
                    // other tag leaves 0, and a read failure is logged and also leaves 0.
                    ExifInterface exif = new ExifInterface(currentPicturePath);
                    int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (exifOrientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            orientation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            orientation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            orientation = 270;
                            break;
                    }
                } catch (Exception e) {
                    FileLog.e(e);
                }
                final ArrayList<Object> entries = new ArrayList<>();
                entries.add(new MediaController.PhotoEntry(0, 0, 0, currentPicturePath, orientation, false));
                PhotoViewer.getInstance().openPhotoForSelect(entries, 0, 1, new PhotoViewer.EmptyPhotoViewerProvider() {
                    @Override
                    public void sendButtonPressed(int index, VideoEditedInfo videoEditedInfo) {
                        String finalPath = null;
                        // entries.get(0) is read when send is pressed, preferring imagePath when
                        // set and otherwise the original path.
                        MediaController.PhotoEntry photoEntry = (MediaController.PhotoEntry) entries.get(0);
                        if (photoEntry.imagePath != null) {
                            finalPath = photoEntry.imagePath;
                        } else if (photoEntry.path != null) {
                            finalPath = photoEntry.path;
                        }
                        photoPaths.clear();
                        // The chosen image is loaded scaled to fit 800 by 800 before processing.
                        Bitmap bitmap = ImageLoader.loadBitmap(finalPath, null, 800, 800, true);
                        processBitmap(bitmap);
                        finishSelect();
                    }

                    @Override
                    public boolean canScrollAway() {
                        return false;
                    }

                    @Override
                    public boolean allowCaption() {
                        return false;
                    }
                }, null);
                // The shot is added to the gallery and the field is cleared right after the viewer
                // opens; the entry keeps its own copy of the path.
                AndroidUtilities.addMediaToGallery(currentPicturePath);
                currentPicturePath = null;
            } else if (requestCode == 14) {
                // 14 is the system picker's request code; a result without a Uri is ignored.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    startCrop(null, uri);
                }
            }
        }
    }

    @Override
    public void didFinishEdit(Bitmap bitmap) {
        photoPaths.clear();
        processBitmap(bitmap);
        finishSelect();
    }

    private void startCrop(String path, Uri uri) {
        try {
            Bundle args = new Bundle();
            if (path != null) {
                args.putString("photoPath", path);
            } else if (uri != null) {
                args.putParcelable("photoUri", uri);
            }
            // A null activity returns without reporting anything. Any exception, such as a parent
            // activity that is not a LaunchActivity, goes to the catch, which skips cropping and
            // loads the image directly.
            LaunchActivity launchActivity = (LaunchActivity) mBaseFragment.getParentActivity();
            if (launchActivity == null) {
                return;
            }
            PhotoCropActivity fragment = new PhotoCropActivity(args);
            fragment.setDelegate(this);
            launchActivity.presentFragment(fragment);
        } catch (Exception e) {
            FileLog.e(e);
            photoPaths.clear();
            // On this fallback path, path is null when called from the picker, so the image is
            // loaded from the uri.
            Bitmap bitmap = ImageLoader.loadBitmap(path, uri, 800, 800, true);
            processBitmap(bitmap);
            finishSelect();
        }
    }

    private void processBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Both sizes are scaled and saved through scaleAndSaveImage. The source bitmap is recycled
        // afterwards, so a caller must not use it again.
        smallPhoto = ImageLoader.scaleAndSaveImage(bitmap, 100, 100, 80, false);
        bigPhoto = ImageLoader.scaleAndSaveImage(bitmap, 800, 800, 80, false, 320, 320);
        bitmap.recycle();
        // The path is rebuilt in the cache directory from the big photo's volume_id and local_id;
        // for example, volume 5 and local 7 give "<cache>/5_7.jpg". If either save fails, nothing
        // is added and onSelect receives an empty list.
        if (bigPhoto != null && smallPhoto != null) {
            String finalPath = FileLoader.getInstance().getDirectory(FileLoader.MEDIA_DIR_CACHE) + "/" + bigPhoto.location.volume_id + "_" + bigPhoto.location.local_id + ".jpg";
            photoPaths.add(finalPath);
        }
    }

    private void finishSelect(){
        String path = null;
        // path is null unless in single mode with at least one entry.
        if(singlePhoto&&photoPaths.size()>0){
            path = photoPaths.get(0);
        }
        if(onImageSelectListener!=null){
            onImageSelectListener.onSelect(photoPaths,path);
        }
    }

    /**
     * 打开弹窗 选择拍照或相册
     */
    public void showCamear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        CharSequence[] items = null;
        // Delete is offered as a third item, index 2, only when showDelete is set.
        if(showDelete){
            items = new CharSequence[]{LocaleController.getString("FromCamera", R.string.FromCamera),
                    LocaleController.getString("FromGalley", R.string.FromGalley),getDelStr()};
        }else {
            items = new CharSequence[]{LocaleController.getString("FromCamera", R.string.FromCamera),
                    LocaleController.getString("FromGalley", R.string.FromGalley)};
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which follows the order of items, so 2 can only occur when delete was shown.
                if (which == 0) {
                    openCamera();
                } else if (which == 1) {
                    openGallery();
                }else if (which==2&&onImageSelectListener!=null){
                    onImageSelectListener.onClickDelete();
                }
            }
        });
        builder.show();
    }

    private void openCamera(){
        // The camera intent is built only after the permission callback succeeds.
        PermissionUtils.camera(mContext, new PermissionUtils.OnResult() {
            @Override
            public void onSuccess(String[] permissions) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File image = AndroidUtilities.generatePicturePath();
                if (image != null) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "im.kexin.app.messenger.provider", image));
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                    }
                    // When generatePicturePath returns null, the intent still starts without
                    // EXTRA_OUTPUT and currentPicturePath is left unchanged.
                    currentPicturePath = image.getAbsolutePath();
                }
                mBaseFragment.startActivityForResult(takePictureIntent, 13);
            }
        });
    }

    private void openGallery(){
        PermissionUtils.sd(mContext, new PermissionUtils.OnResult() {
            @Override
            public void onSuccess(String[] permissions) {
                // singlePhoto limits the album picker to one choice.
                PhotoAlbumPickerActivity fragment = new PhotoAlbumPickerActivity(singlePhoto, false, false, null);
                fragment.setOnlyImage(onlyImage);
                fragment.setDelegate(new PhotoAlbumPickerActivity.PhotoAlbumPickerActivityDelegate() {
                    @Override
                    public void didSelectPhotos(ArrayList<SendMessagesHelper.SendingMediaInfo> photos) {
                        photoPaths.clear();
                        if (photos.isEmpty()) {
                            return;
                        }
                        if (photos.isEmpty()) {
                            return;
                        }
                        // uploadLimit is in megabytes and converted to bytes; for example, 10
                        // gives 10,485,760. The cast to long comes before the multiplication, so
                        // large limits do not overflow int.
                        long maxSize = (long) MessagesController.getInstance().uploadLimit * 1024 * 1024;
                        boolean tooBig = false;
                        // One oversized file rejects the whole selection: an alert is shown,
                        // photoPaths stays empty and onSelect is not called.
                        for (SendMessagesHelper.SendingMediaInfo info : photos) {
                            if (IOUtils.getFileSize(info.path)> maxSize) {
                                tooBig = true;
                                break;
                            }
                        }
                        if (tooBig) {
                            PromptUtils.showAlert(mBaseFragment.mContext, LocaleController.formatString("UploadLimitWarning", R.string.upload_limit_warning, MessagesController.getInstance().uploadLimit));
                            return;
                        }
                        // Album selections are reported by their original paths, without the
                        // scaling or saving used for camera and crop results.
                        for (SendMessagesHelper.SendingMediaInfo info : photos) {
                            photoPaths.add(info.path);
                        }
                        finishSelect();
                    }

                    @Override
                    public void startPhotoSelectActivity() {
                        try {
                            // This picker's result returns through onActivityResult with request
                            // code 14 and then goes to cropping.
                            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            photoPickerIntent.setType("image/*");
                            mBaseFragment.startActivityForResult(photoPickerIntent, 14);
                        } catch (Exception e) {
                            FileLog.e(e);
                        }
                    }
                });
                mBaseFragment.presentFragment(fragment);
            }
        });
    }

    public void setOnImageSelectListener(OnImageSelectListener onImageSelectListener){
        this.onImageSelectListener = onImageSelectListener;
    }

    /**
     * Both callbacks have no-op defaults, so a listener overrides only what it needs.
     */
    public static class OnImageSelectListener{
        public void onSelect(List<String> paths, String vectorPath){

        }

        public void onClickDelete(){

        }
    }

    /**
     * Has an empty body; this class releases nothing here.
     */
    public void onDestroy() {

    }
}
