/*
 * Loads avatar and document images for Telegram users, chats and documents. The CircleTextView
 * overloads draw a placeholder bitmap from the name and an id-based colour, cache it, and pass it
 * to the static loadImage. That method stores the TLObject in a static map under its FileLocation
 * span string and asks ImageLoaderUtils to load that key; getFileLocation maps such a key back to
 * the object. The listener-based loadImage drives an ImageReceiver and reports the bitmap with the
 * same kind of key, and getBitmap builds on it with a drawn fallback. openBigPhoto opens
 * PhotoViewer with a provider that places the photo at the tapped view.
 */
package im.kexin.app.messenger.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;

import java.util.HashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.PhotoViewer;
import org.telegram.ui.ui_v3.ThemeUtils;

public class ImageByteData {
    /**
     * Static, so it is shared by every instance; it maps a span-string load key to the TLObject it
     * came from, and this class never removes entries.
     */
    private static HashMap<String, TLObject> fileLocationHashMap = new HashMap<>();
    /**
     * Placeholder drawables keyed by name + "_" + id, reused across calls and never removed here.
     */
    private static HashMap<String, Drawable> drawableHashMap = new HashMap<>();

    public void loadImage(CircleTextView imageView, final TLRPC.User user) {
        if (user == null) return;
        TLRPC.FileLocation photo = null;
        if (user != null && user.photo != null && user.photo.photo_small != null) {
            photo = user.photo.photo_small;
        }
        // Only photo_small is used; a user without a photo passes null, so only the placeholder is
        // shown.
        loadImage(imageView,user.id, UserObject.getSimpleName(user), photo);
    }

    public void loadImage(CircleTextView imageView, final TLRPC.Chat chat) {
        if (chat == null) return;
        TLRPC.FileLocation photo = null;
        if (chat != null && chat.photo != null && chat.photo.photo_small != null) {
            photo = chat.photo.photo_small;
        }
        String title = chat != null ? chat.title : "";
        // The chat title goes through the same name helpers used for users before it becomes the
        // placeholder text and part of the cache key.
        loadImage(imageView,chat.id, UserObject.getSimpleName(UserObject.getUserName(title, null)), photo);
    }

    public void loadImage(CircleTextView imageView, int id, String name, TLRPC.FileLocation photo) {
        // For example, name "Ann" with id 42 gives the key "Ann_42", so a renamed user or chat
        // gets a new placeholder entry.
        String key = name + "_" + id;
        Drawable drawable = drawableHashMap.get(key);
        if (drawable == null) {
            Bitmap bitmap = SquaredImageUtils.drawRectText(name,
                    AvatarDrawable.getColorForId(id), 100);
            drawable = new BitmapDrawable(bitmap);
            drawableHashMap.put(key, drawable);
        }
        // The border, empty text and transparent circle background are set on each bind, leaving
        // only the image or placeholder visible.
        imageView.setBorderColor(ThemeUtils.getAttrData(imageView.getContext(),R.attr.kx_defaultBg));
        imageView.setBorderWidth(1);
        imageView.setText("");
        imageView.setCircleBackgroundColorResource(R.color.trans_color);
        loadImage(imageView,photo, drawable);
    }

    public static TLObject getFileLocation(String key){
        return fileLocationHashMap.get(key);
    }
    public static void loadImage(ImageView imageView, TLObject imageLocation, Drawable drawable) {
        // key stays null when imageLocation is null, is neither a FileLocation nor a Document, or
        // is a Document without a thumb; ImageLoaderUtils then gets a null key together with the
        // placeholder.
        String key = null;
        if (imageLocation != null) {
            TLRPC.FileLocation fileLocation = null;
            if (imageLocation instanceof TLRPC.FileLocation) {
                fileLocation = (TLRPC.FileLocation) imageLocation;
            } else if (imageLocation instanceof TLRPC.Document) {
                // For a Document, the thumbnail's location supplies the key, but the Document
                // itself is what gets stored, so getFileLocation returns the Document.
                fileLocation = ((TLRPC.Document) imageLocation).thumb != null ? ((TLRPC.Document) imageLocation).thumb.location : null;
            }
            if (fileLocation != null) {
                key = fileLocation.getSpanString();
                fileLocationHashMap.put(key, imageLocation);
            }
        }
        ImageLoaderUtils.load(ApplicationLoader.applicationContext, imageView, key, drawable);
    }

    /**
     * Both methods have empty defaults, and the two-argument form drops the key and forwards to
     * the one-argument form, so overriding onSuccess(Bitmap) alone is enough.
     */
    public static class OnGetPhotoListener {
        public void onSuccess(Bitmap bitmap) {

        }

        public void onSuccess(Bitmap bitmap, String key) {
            onSuccess(bitmap);
        }
    }


    public static void loadImage(TLObject document, final OnGetPhotoListener listener) {
        // A null document is reported at once as (null, null); otherwise the result arrives later,
        // when the ImageReceiver calls didSetImage.
        if (document == null) {
            if (listener != null) {
                listener.onSuccess(null, null);
            }
            return;
        }
        ImageReceiver imageReceiver = new ImageReceiver();
        imageReceiver.setDelegate(new ImageReceiver.ImageReceiverDelegate() {
            @Override
            public void didSetImage(ImageReceiver imageReceiver, boolean set, boolean thumb) {
                Bitmap bitmap = imageReceiver.getBitmap();
                if (listener != null) {
                    // The key is derived the same way as in the static loadImage, so callers can
                    // match it against getFileLocation.
                    String key = null;
                    TLObject image = imageReceiver.currentImageLocation;
                    if (image != null) {
                        if (image instanceof TLRPC.FileLocation) {
                            key = ((TLRPC.FileLocation) image).getSpanString();
                        } else if (image instanceof TLRPC.Document) {
                            if (((TLRPC.Document) image).thumb != null && ((TLRPC.Document) image).thumb.location != null) {
                                key = ((TLRPC.Document) image).thumb.location.getSpanString();
                            }
                        }
                    }
                    listener.onSuccess(bitmap, key);
                }
            }
        });
        TLRPC.FileLocation fileLocation = null;
        String filter = null;
        int type = 0;
        // A Document loads with the "webp" filter, type 1 and its thumbnail location as the thumb;
        // a plain FileLocation loads with no thumb, no filter and type 0.
        if (document instanceof TLRPC.Document) {
            fileLocation = ((TLRPC.Document) document).thumb != null ? ((TLRPC.Document) document).thumb.location : null;
            filter = "webp";
            type = 1;
        }
        imageReceiver.setImage(document, null, fileLocation,
                null, filter, type);
    }

    public static void openBigPhoto(Activity activity, final TLRPC.FileLocation photoBig, View imgView) {
        // With no dialog id given, the current user's id is used, which makes the provider mark
        // the place as not an event.
        openBigPhoto(activity, photoBig, imgView, UserConfig.getClientUserId());
    }
    public static void openBigPhoto(Activity activity, final TLRPC.FileLocation photoBig, View imgView, int dialogId, boolean isGroup) {
        // In a group, a positive id is negated, so group 123 becomes -123; a non-group id, or one
        // already at or below 0, passes unchanged.
        openBigPhoto(activity, photoBig, imgView, isGroup && dialogId > 0 ? -dialogId : dialogId);
    }

    public static void openBigPhoto(final Activity fragment, final TLRPC.FileLocation photoBig, final View imgView, final int dialogId) {
        PhotoViewer.EmptyPhotoViewerProvider provider = new PhotoViewer.EmptyPhotoViewerProvider() {

            @Override
            public PhotoViewer.PlaceProviderObject getPlaceForPhoto(MessageObject messageObject, TLRPC.FileLocation fileLocation, int index) {
                // The viewer's request matches only when local_id, volume_id and dc_id all equal
                // photoBig's; any other photo gets null and has no on-screen source view.
                if (fileLocation == null) {
                    return null;
                }

                if (photoBig != null && photoBig.local_id == fileLocation.local_id &&
                        photoBig.volume_id == fileLocation.volume_id && photoBig.dc_id == fileLocation.dc_id) {
                    int[] coords = new int[2];
                    imgView.getLocationInWindow(coords);
                    PhotoViewer.PlaceProviderObject object = new PhotoViewer.PlaceProviderObject();
                    object.viewX = coords[0];
                    // Below API 21 the status bar height is subtracted from the window Y
                    // coordinate; from API 21 on the coordinate is used as is.
                    object.viewY = coords[1] - (Build.VERSION.SDK_INT >= 21 ? 0 : AndroidUtilities.statusBarHeight);
                    object.parentView = imgView;
                    // thumb and radius are read from a fresh, unset ImageReceiver rather than from
                    // the image shown in imgView.
                    object.imageReceiver = new ImageReceiver();
                    object.dialogId = dialogId;
                    // isEvent is false only when the dialog is the current user's own id.
                    if (object.dialogId == UserConfig.getClientUserId()) {
                        object.isEvent = false;
                    } else {
                        object.isEvent = true;
                    }
                    object.thumb = object.imageReceiver.getBitmap();
                    object.size = -1;
                    object.radius = object.imageReceiver.getRoundRadius();
                    object.scale = imgView.getScaleX();
                    return object;
                }
                return null;
            }

            @Override
            public void willHidePhotoViewer() {

            }
        };
        // A null photoBig opens nothing.
        if (photoBig != null) {
            PhotoViewer.getInstance().setParentActivity(fragment);
            PhotoViewer.getInstance().openPhoto(photoBig, provider);
        }
    }

    /**
     * A null user is reported at once as onSuccess(null), with no placeholder drawn.
     */
    public static void getBitmap(final TLRPC.User user, final OnGetPhotoListener onGetPhotoListener, boolean big) {
        if (user == null) {
            if (onGetPhotoListener != null) {
                onGetPhotoListener.onSuccess(null);
            }
            return;
        }
        TLRPC.FileLocation photo = null;
        if (user != null && user.photo != null) {
            // When big is set, photo_big is tried first and photo_small is the fallback; otherwise
            // only photo_small is used, and it may be null.
            if (big && user.photo.photo_big != null) {
                photo = user.photo.photo_big;
            }
            if (photo == null) {
                photo = user.photo.photo_small;
            }
        }
        loadImage(photo, new OnGetPhotoListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (onGetPhotoListener != null) {
                    // When nothing loads, a bitmap drawn from the user's name and id-based colour
                    // replaces null. The key passed to the two-argument form is lost here.
                    if (bitmap == null) {
                        onGetPhotoListener.onSuccess(SquaredImageUtils.drawRectText(UserObject.getSimpleName(user),
                                AvatarDrawable.getColorForId(user.id)));
                    } else {
                        onGetPhotoListener.onSuccess(bitmap);
                    }
                }
            }
        });
    }
}
