/*
 * Uploads an image file and makes it the current user's profile photo. uploadFile gives the path
 * to an AvatarUpdater, which also receives the listener. When AvatarUpdater reports the uploaded
 * InputFile, upload sends TL_photos_uploadProfilePhoto with it. On success the user record is
 * updated in memory and in storage, and then, on the UI thread, the change notifications are
 * posted, the config is saved and listener.onSuccess(true) is called.
 */
package org.telegram.ui.ui_v3;

import im.kexin.app.messenger.utils.jrmf.RedUtils;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AvatarUpdater;

public class PhotoUploadUtils {

    public static void uploadFile(String filePath, AvatarUpdater.OnUploadPhotoListener listener) {
        AvatarUpdater avatarUpdater = new AvatarUpdater();
        // After the file has been uploaded, the updater is cleared and the profile-photo request
        // is sent with the returned InputFile.
        avatarUpdater.delegate = new AvatarUpdater.AvatarUpdaterDelegate() {
            @Override
            public void didUploadedPhoto(TLRPC.InputFile file, TLRPC.PhotoSize smallSize, TLRPC.PhotoSize bigSize) {
                avatarUpdater.clear();
                PhotoUploadUtils.upload(file, listener);
            }
        };
        avatarUpdater.setOnUploadPhotoListener(listener);
        avatarUpdater.uploadFile(filePath);
    }

    private static void upload(TLRPC.InputFile inputFile, AvatarUpdater.OnUploadPhotoListener listener) {
        TLRPC.TL_photos_uploadProfilePhoto req = new TLRPC.TL_photos_uploadProfilePhoto();
        req.file = inputFile;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error == null) {
                    // Prefers the user held by MessagesController; otherwise the stored current
                    // user is put into the controller. If neither exists, the method returns
                    // without calling the listener.
                    TLRPC.User user = MessagesController.getInstance().getUser(UserConfig.getClientUserId());
                    if (user == null) {
                        user = UserConfig.getCurrentUser();
                        if (user == null) {
                            return;
                        }
                        MessagesController.getInstance().putUser(user, false);
                    } else {
                        UserConfig.setCurrentUser(user);
                    }
                    TLRPC.TL_photos_photo photo = (TLRPC.TL_photos_photo) response;
                    ArrayList<TLRPC.PhotoSize> sizes = photo.photo.sizes;

                    // Picks the sizes closest to 100 and 1000 for the small and big photo
                    // locations. Either location is set only when that size was found.
                    TLRPC.PhotoSize smallSize = FileLoader.getClosestPhotoSizeWithSize(sizes, 100);
                    TLRPC.PhotoSize bigSize = FileLoader.getClosestPhotoSizeWithSize(sizes, 1000);
                    user.photo = new TLRPC.TL_userProfilePhoto();
                    user.photo.photo_id = photo.photo.id;
                    if (smallSize != null) {
                        user.photo.photo_small = smallSize.location;
                    }
                    if (bigSize != null) {
                        user.photo.photo_big = bigSize.location;
                    } else if (smallSize != null) {
                        user.photo.photo_small = smallSize.location;
                    }
                    // The user's stored photo list is cleared before the updated record is saved,
                    // then the user info is refreshed through RedUtils.
                    MessagesStorage.getInstance().clearUserPhotos(user.id);
                    ArrayList<TLRPC.User> users = new ArrayList<>();
                    users.add(user);
                    MessagesStorage.getInstance().putUsersAndChats(users, null, false, true);
                    RedUtils.updateUserInfo();
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The notifications tell open screens to refresh the user and the main
                            // user info. The config is saved before the listener is told the
                            // upload succeeded.
                            NotificationCenter.getInstance().postNotificationName(NotificationCenter.updateInterfaces, 1535);
                            NotificationCenter.getInstance().postNotificationName(NotificationCenter.mainUserInfoChanged);
                            UserConfig.saveConfig(true);
                            if (listener != null){
                                listener.onSuccess(true);
                            }
                        }
                    });
                } else {
                    // A failed request is reported as onSuccess(false) on the UI thread.
                    if (listener != null){
                        AndroidUtilities.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(false);
                            }
                        });
                    }
                }
            }
        });
    }
}
