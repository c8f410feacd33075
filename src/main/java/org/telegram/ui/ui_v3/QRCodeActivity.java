/*
 * Shows a scannable QR card for either the signed-in user's profile link or a group's invite link,
 * and offers to copy the link, save a snapshot of the card to the gallery, or share it. initData
 * reads chat_id and picks the chat or user path; either path fills the title, tips and avatar and
 * sets url, or opens the error dialog. createBitmap then encodes url into bitmap. The url field
 * feeds both encoding and copying, and a null bitmap disables saving and sharing.
 */
package org.telegram.ui.ui_v3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.Toasts;
import com.mysiga.lib.view.CircleTextView;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.JPushUtils;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.permission.PermissionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.zaldedex.android.zxing.QRBarcodeHelper;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

import top.androidman.SuperButton;

public class QRCodeActivity extends BaseFragment {
    CircleTextView iv_header;
    TextView tv_qr_title;
    ImageView iv_qr_code;
    SuperButton copyLink;
    SuperButton tv_save_img;
    TextView tv_tips;
    /**
     * Encoded QR image; stays null when url is empty or encoding fails, which makes the save and
     * share actions do nothing.
     */
    Bitmap bitmap = null;
    LinearLayout ll_qr_container;

    /**
     * Zero selects the user path; a nonzero value from the arguments selects the group path.
     */
    private int chat_id;

    public QRCodeActivity(Bundle args) {
        super(args);
    }

    @Override
    protected void initView(View view) {
        iv_header = view.findViewById(com.velnetor.walletlib.R.id.iv_header);
        tv_qr_title = view.findViewById(R.id.tv_qr_title);
        iv_qr_code = view.findViewById(R.id.iv_qr_code);
        copyLink = view.findViewById(R.id.tv_copy_link);
        tv_save_img = view.findViewById(R.id.tv_save_img);
        tv_tips = view.findViewById(R.id.tv_tips);
        ll_qr_container = view.findViewById(R.id.ll_qr_container);
        setRightImage(R.attr.kx_titleBarRightMoreSrc);
    }

    @Override
    protected void initEvent() {
        copyLink.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                copy();
            }
        });

        tv_save_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save work runs only inside the success callback, so nothing is written
                // unless that request succeeds.
                PermissionUtils.sd(mContext, new PermissionUtils.OnResult() {
                    @Override
                    public void onSuccess(String[] permissions) {
                        if (bitmap != null) {
                            // Snapshots the whole container rather than the bare QR bitmap, so the
                            // saved image holds the avatar, title and code together.
                            Bitmap snapshot = createBitmapFromView(ll_qr_container);
                            if (snapshot != null) {
                                // A null result means the write threw; an existing file at the
                                // generated path is returned without being rewritten.
                                File file = saveToGallery(snapshot);
                                if (file != null && file.exists()) {
                                    AndroidUtilities.addMediaToGallery(Uri.fromFile(file));
                                    Toasts.show(mContext, LocaleController.getString(R.string.save_to_success), true);
                                } else {
                                    Toasts.show(mContext, LocaleController.getString(R.string.save_to_fail));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        // Same gate and snapshot as saving, handed to the share helper with the value 1.
        if (bitmap != null) {
            Bitmap snapshot = createBitmapFromView(ll_qr_container);
            if (snapshot != null)
                JPushUtils.share(getParentActivity(), 1, snapshot);
        }
    }

    /**
     * Wraps the file in a Uri through AppUtils.getUri and opens the system chooser for an image
     * send.
     */
    private void share(File file) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getUri(shareIntent, mContext, file));
        shareIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(shareIntent, "Here is the title of Select box");
        mContext.startActivity(chooserIntent);
    }

    private static File saveBitmap(Bitmap bitmap, String fileName) {
        String dir = AndroidUtilities.getCacheDir().getAbsolutePath();
        File file = new File(dir, fileName);

        return saveFile(file, bitmap);
    }

    /**
     * Writes a JPEG at quality 80 only when the file does not yet exist; an existing file is
     * returned unchanged, and null is returned if creating or writing throws.
     */
    private static File saveFile(File file, Bitmap bitmap) {
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
            }
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static File saveToGallery(Bitmap bitmap) {
        return saveFile(AndroidUtilities.generatePicturePath(), bitmap);

    }

    @Override
    protected void initData(Bundle bundle) {
        // Without arguments chat_id stays 0, so the user path is taken.
        if (bundle != null) {
            chat_id = bundle.getInt("chat_id");

            // chat ids may arrive negated; keep the positive value
            if (chat_id < 0) chat_id = -chat_id;
        }

        if (chat_id != 0) {
            todoChat();
        } else {
            todoUser();
        }

        // Runs after either path; when no url was set it returns early and bitmap stays null.
        createBitmap();
    }

    private void todoUser() {
        setBarTitle(LocaleController.formatString("", R.string.my_qr_code));
        tv_tips.setText(LocaleController.formatString("", R.string.scan_to_add_friend));
        user = UserConfig.getCurrentUser();
        // A user without a username gets no url and sees the error dialog, yet the name and avatar
        // below are still filled in.
        if (!TextUtils.isEmpty(user.username)) {
            url = "https://chat.example/chatwith/" + user.username;
        } else {
            error();
        }
        tv_qr_title.setText(UserObject.getUserName(user));
        new ImageByteData().loadImage(iv_header, user);
    }

    private void todoChat() {
        setBarTitle(LocaleController.formatString("", R.string.group_qr_code));
        tv_tips.setText(LocaleController.formatString("", R.string.scan_to_add_group));
        if (chat_id == 0) {
            error();
            return;
        }
        // Reads the cached chat only; when it is null the title and avatar are skipped but the
        // link lookup still runs.
        TLRPC.Chat chat = MessagesController.getInstance().getChat(chat_id);
        if (chat != null) {
            tv_qr_title.setText(chat.title);
            new ImageByteData().loadImage(iv_header, chat);
        }
        getChatLink();
    }

    private void getChatLink() {
        // The link comes only from the cached full chat's exported invite; nothing is fetched
        // here, so a missing entry or empty link opens the error dialog.
        TLRPC.ChatFull chatFull = MessagesController.getInstance().getChatFull(chat_id);
        if (chatFull != null && chatFull.exported_invite != null && !TextUtils.isEmpty(chatFull.exported_invite.link)) {
            url = chatFull.exported_invite.link;
        } else {
            error();
            return;
        }
    }

    /**
     * Renders the view through its drawing cache and returns a copy, or null when the view yields
     * no cache or a recycled one.
     */
    public static Bitmap createBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bmp = view.getDrawingCache();
        if ((bmp != null) && !bmp.isRecycled()) {
            // The copy is needed because destroyDrawingCache below releases the cached bitmap that
            // bmp points to.
            bmp = Bitmap.createBitmap(bmp);
        } else
            bmp = null;
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * Produces a same-size copy whose corners are transparent: a filled rounded rectangle acts as
     * a mask, then the source is drawn only where the mask has pixels. With a 100x100 bitmap and
     * pixels 10, each corner outside a radius-10 arc becomes transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Starts from fully transparent pixels so everything outside the rounded rectangle stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps source pixels only where the destination is already opaque, i.e. inside the
        // rounded rectangle; the mask colour itself does not show.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    private void createBitmap() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // On IOException the view keeps its earlier image, bitmap keeps its earlier value, and
            // the error dialog opens.
            bitmap = QRBarcodeHelper.imageEncode(url);
            iv_qr_code.setImageBitmap(bitmap);

        } catch (IOException e) {
            e.printStackTrace();
            error();
        }
    }

    private void copy() {
        // With no url nothing is copied and no message appears.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ClipData clipData = ClipData.newPlainText("Info", url);
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        // The success toast is shown only when the clipboard service is available and the clip was
        // set.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            Toasts.show(mContext, LocaleController.getString("ScanQrCodeCopyLinkSuccess", R.string.scan_code_copy_link_success), true);
        }
    }

    /**
     * Set by the user or chat path; read by createBitmap and copy.
     */
    private String url;
    TLRPC.User user;

    /**
     * Shows a dialog without a cancel button whose confirm action closes this fragment, so any
     * failed lookup or encoding ends the screen.
     */
    private void error() {
        LoadingDialogUtils dialogUtils = new LoadingDialogUtils(mContext);
        dialogUtils.message("error");
        dialogUtils.showCancle(false);
        dialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
            @Override
            public void onConfirm() {
                finishFragment();
            }
        });
        dialogUtils.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qr_code;
    }
}
