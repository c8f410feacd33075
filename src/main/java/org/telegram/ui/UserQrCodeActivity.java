/*
 * Shows the current user's avatar, name and a QR code on a white rounded card, with a link that
 * copies the encoded text and a bottom sheet that chooses whether the code carries contact
 * details. The choice is stored in the "qr_setting" preferences under "qr_contain_phone_number".
 * updateUserQrCodeImage reads that flag and builds mEncodeValue, either as a contact URL carrying
 * a Base64 payload of quoted name, phone and username, or as a chat URL built from the username.
 * It then renders the bitmap and sets the tip text. updateUserData runs once, posted from
 * createView, and each bottom sheet choice reruns only the QR update. mEncodeValue is shared by
 * the renderer and the copy click handler.
 */
package org.telegram.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.text.HtmlCompat;

import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.StringUtils;

import java.io.IOException;
import java.util.Locale;

import org.zaldedex.android.zxing.QRBarcodeHelper;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

/**
 * 个人二维码
 */
public class UserQrCodeActivity extends BaseFragment {

    private BackupImageView avatarImage;
    private TextView nameTextView;

    /**
     * Hint below the code; its text follows the phone setting.
     */
    private TextView mTipTextView;
    /**
     * Square view that shows the encoded bitmap, or no image when there is nothing to encode.
     */
    private ImageView mQrCodeView;
    // 二维码编码的值
    private String mEncodeValue;

    public UserQrCodeActivity(Bundle args) {
        super(args);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("my_qr_code", R.string.my_qr_code));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button; 0 is the overflow item added to the menu below.
                if (id == -1) {
                    finishFragment();
                } else if (id == 0) {
                    // 显示更多
                    showAdditionalBottomSheet();
                }
            }
        });
        actionBar.createMenu().addItem(0, R.drawable.ic_ab_other);

        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        // Consumes every touch on the root so touches stop at this fragment.
        frameLayout.setOnTouchListener(new MaskTouchListener());
        LinearLayout container = new LinearLayout(context);
        int padding = AndroidUtilities.dp(16f);
        container.setPadding(padding, padding, padding, padding);
        container.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtilities.dp(8f));
        background.setColor(Color.WHITE);
        container.setBackground(background);
        // The card is centred with 36 dp margins on each side and wraps its content in height.
        frameLayout.addView(container, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 36, 36, 36, 36));

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout.setPadding(AndroidUtilities.dp(8f), AndroidUtilities.dp(8f), AndroidUtilities.dp(8f), AndroidUtilities.dp(8f));
        container.addView(headerLayout, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        avatarImage = new BackupImageView(context);
        // A 30 dp radius is half of the 60 dp avatar, which makes it a circle.
        avatarImage.setRoundRadius(AndroidUtilities.dp(30f));
        headerLayout.addView(avatarImage, LayoutHelper.createFrame(60, 60, Gravity.START));

        nameTextView = new TextView(context);
        nameTextView.setTextColor(Color.BLACK);
        nameTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nameTextView.setLines(1);
        nameTextView.setMaxLines(1);
        nameTextView.setSingleLine(true);
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        nameTextView.setGravity(Gravity.START);
        headerLayout.addView(nameTextView, LayoutHelper.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY | Gravity.START, 12, 0, 0, 0));

        mQrCodeView = new QRCodeImageView(context);
        mQrCodeView.setPadding(AndroidUtilities.dp(8f), AndroidUtilities.dp(8f), AndroidUtilities.dp(8f), AndroidUtilities.dp(8f));
        container.addView(mQrCodeView, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTipTextView = new TextView(context);
        mTipTextView.setTextColor(0xffC8C8C8);
        mTipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        container.addView(mTipTextView, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView copyLinkView = new TextView(context);
        copyLinkView.setTextColor(0xff598FBA);
        copyLinkView.setGravity(Gravity.CENTER_HORIZONTAL);
        copyLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        copyLinkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        copyLinkView.setText(LocaleController.getString("ScanQrCodeCopyLink", R.string.scan_code_copy_link));
        copyLinkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The value is null when the phone option is off and the user has no username, so
                // there is nothing to copy.
                if (TextUtils.isEmpty(mEncodeValue)) {
                    return;
                }
                ClipData clipData = ClipData.newPlainText("Info", mEncodeValue);
                ClipboardManager manager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (manager != null) {
                    manager.setPrimaryClip(clipData);
                    // The success toast appears only when a clipboard service was found and the
                    // clip was set.
                    Toasts.show(v.getContext(), LocaleController.getString("ScanQrCodeCopyLinkSuccess", R.string.scan_code_copy_link_success), true);
                }
            }
        });
        container.addView(copyLinkView, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Posted rather than called directly, so the first fill runs after createView has returned
        // and fragmentView is set.
        AndroidUtilities.runOnUIThread(new Runnable() {

            @Override
            public void run() {
                updateUserData();
            }
        });
        return fragmentView;
    }

    private void showAdditionalBottomSheet() {
        BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
        builder.setUseFullWidth(true);
        builder.setTitle(LocaleController.getString("ScanQrCodeAdditionalInformation", R.string.scan_code_additional_information));
        // Index 0 is the option without the phone number and index 1 the option with it; the
        // tapped index decides the stored flag.
        CharSequence[] items = new CharSequence[2];
        items[0] = HtmlCompat.fromHtml(LocaleController.getString("ScanQrCodeNoContainPhone", R.string.scan_code_not_contain_phone), HtmlCompat.FROM_HTML_MODE_COMPACT);
        items[1] = HtmlCompat.fromHtml(LocaleController.getString("ScanQrCodeContainPhone", R.string.scan_code_contain_phone), HtmlCompat.FROM_HTML_MODE_COMPACT);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Activity parent = getParentActivity();
                SharedPreferences preferences = parent.getSharedPreferences("qr_setting", Activity.MODE_PRIVATE);
                // which == 1 stores true and the first row stores false; the code is then rebuilt
                // at once with the new setting.
                preferences.edit().putBoolean("qr_contain_phone_number", which == 1).apply();
                updateUserQrCodeImage();
            }
        });
        builder.create().show();
    }

    private void updateUserData() {
        TLRPC.User user = MessagesController.getInstance().getUser(UserConfig.getClientUserId());
        TLRPC.FileLocation photo = null;
        TLRPC.FileLocation photoBig = null;
        // The user is expected to be non-null; with no profile photo both locations stay null and
        // the avatar drawable shows instead.
        TLRPC.UserProfilePhoto userPhoto = user.photo;
        if (userPhoto != null) {
            photo = userPhoto.photo_small;
            photoBig = userPhoto.photo_big;
        }
        AvatarDrawable avatarDrawable = new AvatarDrawable(user, true);
        avatarDrawable.setColor(Theme.getColor(Theme.key_avatar_backgroundInProfileBlue));
        if (avatarImage != null) {
            avatarImage.setImage(photo, "50_50", avatarDrawable);
            // Hides the small avatar while the photo viewer is showing this user's big photo.
            avatarImage.getImageReceiver().setVisible(!PhotoViewer.getInstance().isShowingImage(photoBig), false);
            nameTextView.setText(UserObject.getUserName(user));
            avatarImage.getImageReceiver().setVisible(!PhotoViewer.getInstance().isShowingImage(photoBig), false);
        }
        updateUserQrCodeImage();
    }

    private void updateUserQrCodeImage() {
        Activity parent = getParentActivity();
        SharedPreferences preferences = parent.getSharedPreferences("qr_setting", Activity.MODE_PRIVATE);
        // Defaults to false, so the chat URL is used until the user picks the phone option.
        boolean containPhone = preferences.getBoolean("qr_contain_phone_number", false);
        Bitmap bitmap = null;
        try {
            TLRPC.User user = MessagesController.getInstance().getUser(UserConfig.getClientUserId());
            String username = StringUtils.toStringRepeatNull(user.username, "");
            if (containPhone) {
                String phone = StringUtils.toStringRepeatNull(user.phone, "");
                // Adds a leading plus when it is missing, so "15551234567" becomes "+15551234567";
                // an empty phone stays empty.
                if (!TextUtils.isEmpty(phone) && !phone.startsWith("+")) {
                    phone = '+' + phone;
                }
                String firstName = StringUtils.toStringRepeatNull(user.first_name, "");
                String lastName = StringUtils.toStringRepeatNull(user.last_name, "");
                // 名片信息：名、姓、电话、用户名
                String content = String.format(Locale.getDefault(), "\"%s\",\"%s\",\"%s\",\"%s\"", firstName, lastName, phone, username);
                // Encodes with the default charset, using the URL-safe alphabet with no line wraps
                // and no '=' padding; for example, Ann, Lee, +1555 and ann give the content
                // "Ann","Lee","+1555","ann" before encoding.
                mEncodeValue = "https://messenger.example/contact/" + Base64.encodeToString(content.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            } else {
                // Without a username there is nothing to encode, so the value becomes null and no
                // bitmap is built.
                mEncodeValue = TextUtils.isEmpty(username) ? null : "https://messenger.example/chatwith/" + username;
            }
            if (mEncodeValue != null) {
                bitmap = QRBarcodeHelper.imageEncode(mEncodeValue);
            }
        } catch (IOException ignore) {
        }
        // Sets the image when encoding succeeded, or clears it with null when there is no value;
        // if encoding threw for a non-null value, the old bitmap stays.
        if (mQrCodeView != null && (bitmap != null || mEncodeValue == null)) {
            mQrCodeView.setImageBitmap(bitmap);
        }
        // The tip text follows the saved flag, whether or not encoding succeeded.
        if (containPhone) {
            mTipTextView.setText(LocaleController.getString("ScanQrCodeAddAsContact", R.string.scan_code_added_as_contact));
        } else {
            mTipTextView.setText(LocaleController.getString("ScanQrCodeTalkToMe", R.string.scan_code_talk_to_me));
        }
    }

    /**
     * Image view that keeps its height equal to its measured width so the QR code stays square.
     */
    private static class QRCodeImageView extends AppCompatImageView {

        public QRCodeImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // 保持宽高一致
            int measuredWidth = getMeasuredWidth();
            if (measuredWidth != getMeasuredHeight()) {
                // For example, a view measured at 300x200 is reset to 300x300.
                super.setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
            }
        }
    }

    /**
     * Returns true for every event, so touches on the root go no further.
     */
    private static class MaskTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }
}
