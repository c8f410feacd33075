package org.telegram.ui.Components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import im.kexin.app.messenger.utils.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.PhotoAlbumPickerActivity;
import org.telegram.ui.PhotoCropActivity;

/**
 * Picks an avatar from the camera or the gallery, crops it, saves a 100x100 and an 800x800 JPEG
 * size, uploads the big file and hands the uploaded file and both sizes to the delegate. The
 * fragment must forward onActivityResult here (request 13 is the camera, 14 the system picker).
 */
public class AvatarUpdater implements NotificationCenter.NotificationCenterDelegate, PhotoCropActivity.PhotoEditActivityDelegate {

    /**
     * Camera output file while the camera is open; callers save and restore it across recreation.
     */
    public String currentPicturePath;
    /**
     * Cache path of the file being uploaded, null when no upload is running.
     */
    public String uploadingAvatar;
    public BaseFragment parentFragment;
    public AvatarUpdaterDelegate delegate;
    private OnUploadPhotoListener onUploadPhotoListener;
    private TLRPC.PhotoSize smallPhoto;
    private TLRPC.PhotoSize bigPhoto;

    public interface AvatarUpdaterDelegate {
        void didUploadedPhoto(TLRPC.InputFile file, TLRPC.PhotoSize small, TLRPC.PhotoSize big);
    }

    public interface OnImageSelectListener {
        void onSelect(String path);
    }

    public interface OnUploadPhotoListener {
        void onSuccess(boolean isUploading);
    }

    /**
     * This class calls it only with false, when the upload fails.
     */
    public void setOnUploadPhotoListener(OnUploadPhotoListener listener) {
        onUploadPhotoListener = listener;
    }

    /**
     * Stops listening for a running upload and forgets it and the fragment.
     */
    public void clear() {
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.FileDidUpload);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.FileDidFailUpload);
        uploadingAvatar = null;
        parentFragment = null;
    }

    public void openCamera() {
        if (parentFragment == null || parentFragment.getParentActivity() == null) {
            return;
        }
        final Activity activity = parentFragment.getParentActivity();
        PermissionUtils.camera(activity, new PermissionUtils.OnResult() {
            @Override
            public void onSuccess(String[] permissions) {
                if (parentFragment == null) {
                    return;
                }
                try {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File image = AndroidUtilities.generatePicturePath();
                    if (image != null) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "im.kexin.app.messenger.provider", image));
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                        }
                        currentPicturePath = image.getAbsolutePath();
                    }
                    parentFragment.startActivityForResult(takePictureIntent, 13);
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
        });
    }

    public void openGallery() {
        if (parentFragment == null || parentFragment.getParentActivity() == null) {
            return;
        }
        PermissionUtils.sd(parentFragment.getParentActivity(), new PermissionUtils.OnResult() {
            @Override
            public void onSuccess(String[] permissions) {
                if (parentFragment == null) {
                    return;
                }
                PhotoAlbumPickerActivity fragment = new PhotoAlbumPickerActivity(true, false, false, null);
                fragment.setOnlyImage(true);
                fragment.setDelegate(new PhotoAlbumPickerActivity.PhotoAlbumPickerActivityDelegate() {
                    @Override
                    public void didSelectPhotos(ArrayList<SendMessagesHelper.SendingMediaInfo> photos) {
                        if (!photos.isEmpty()) {
                            startCrop(photos.get(0).path, null);
                        }
                    }

                    @Override
                    public void startPhotoSelectActivity() {
                        try {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            photoPickerIntent.setType("image/*");
                            parentFragment.startActivityForResult(photoPickerIntent, 14);
                        } catch (Exception e) {
                            FileLog.e(e);
                        }
                    }
                });
                parentFragment.presentFragment(fragment);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 13) {
            AndroidUtilities.addMediaToGallery(currentPicturePath);
            startCrop(currentPicturePath, null);
            currentPicturePath = null;
        } else if (requestCode == 14) {
            if (data != null && data.getData() != null) {
                startCrop(null, data.getData());
            }
        }
    }

    /**
     * The path wins when both are given. Without a fragment to show the crop screen, the image is
     * used uncropped.
     */
    private void startCrop(String path, Uri uri) {
        if (parentFragment == null) {
            processBitmap(ImageLoader.loadBitmap(path, uri, 800, 800, true));
            return;
        }
        Bundle args = new Bundle();
        if (path != null) {
            args.putString("photoPath", path);
        } else if (uri != null) {
            args.putParcelable("photoUri", uri);
        }
        PhotoCropActivity fragment = new PhotoCropActivity(args);
        fragment.setDelegate(this);
        parentFragment.presentFragment(fragment);
    }

    @Override
    public void didFinishEdit(Bitmap bitmap) {
        processBitmap(bitmap);
    }

    /**
     * Uploads the image at path without picking or cropping. A file that cannot be decoded
     * uploads nothing.
     */
    public void uploadFile(String path) {
        processBitmap(ImageLoader.loadBitmap(path, null, 800, 800, true));
    }

    /**
     * Saves both sizes, recycles the bitmap and starts the upload of the big one.
     */
    private void processBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        smallPhoto = ImageLoader.scaleAndSaveImage(bitmap, 100, 100, 80, false);
        bigPhoto = ImageLoader.scaleAndSaveImage(bitmap, 800, 800, 80, false, 320, 320);
        bitmap.recycle();
        if (bigPhoto != null && smallPhoto != null) {
            // The saved file is named volume_id_local_id.jpg in the cache folder; upload
            // notifications name the file by this same path.
            uploadingAvatar = FileLoader.getInstance().getDirectory(FileLoader.MEDIA_DIR_CACHE) + "/" + bigPhoto.location.volume_id + "_" + bigPhoto.location.local_id + ".jpg";
            NotificationCenter.getInstance().addObserver(this, NotificationCenter.FileDidUpload);
            NotificationCenter.getInstance().addObserver(this, NotificationCenter.FileDidFailUpload);
            // 16777216: photo file type
            FileLoader.getInstance().uploadFile(uploadingAvatar, false, true, 16777216);
        }
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id != NotificationCenter.FileDidUpload && id != NotificationCenter.FileDidFailUpload) {
            return;
        }
        String location = (String) args[0];
        // Every upload is announced here, so only the one for uploadingAvatar is handled.
        if (uploadingAvatar == null || !uploadingAvatar.equals(location)) {
            return;
        }
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.FileDidUpload);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.FileDidFailUpload);
        uploadingAvatar = null;
        if (id == NotificationCenter.FileDidUpload) {
            if (delegate != null) {
                delegate.didUploadedPhoto((TLRPC.InputFile) args[1], smallPhoto, bigPhoto);
            }
        } else if (onUploadPhotoListener != null) {
            onUploadPhotoListener.onSuccess(false);
        }
    }
}
