/*
 * Builds the "me" tab: a header with the signed-in user's name, phone, user name and avatar, and a
 * list of rows that each open another screen or dialog. initView binds the views and decides
 * whether the wallet row is shown. It also registers NotificationCenter observers, which
 * onFragmentDestroy removes. EventBus handlers refresh the wallet badge, the wallet row's
 * visibility and the user data. updateUserData reads the client user from MessagesController and
 * loads the small avatar through an ImageReceiver, whose callback decides whether the avatar can
 * be tapped. onClick dispatches by view id; the support entry finds a support user in memory, in
 * preferences or through a network request before it opens a chat.
 */
package org.telegram.ui.ui_v3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.glide.ImageLoaderUtils;
import com.mysiga.lib.view.CircleTextView;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.ui.activity.OpenWalletInsActivity;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.bean.RedPointBean;
import im.kexin.app.messenger.bean.ShowRedBean;
import im.kexin.app.messenger.bean.UserInfoUpdateBean;
import im.kexin.app.messenger.utils.ClipboardUtils;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.http.HttpModle;
import im.kexin.app.messenger.utils.jrmf.RedUtils;
import im.kexin.app.messenger.utils.redpacket.RedPacketUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.query.StickersQuery;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.URLSpanNoUnderline;
import org.telegram.ui.DataSettingsActivity;
import org.telegram.ui.LanguageSelectActivity;
import org.telegram.ui.NotificationsSettingsActivity;
import org.telegram.ui.PhotoViewer;
import org.telegram.ui.PrivacySettingsActivity;
import org.telegram.ui.SettingsActivity;
import org.telegram.ui.StickersActivity;
import org.telegram.ui.ThemeActivity;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;
import org.telegram.ui.ui_v3.yalong.AboutKXActivity;
import org.telegram.ui.ui_v3.yalong.SettingNew2Activity;
import org.telegram.ui.ui_v3.yalong.faq.FAQActivity;
import org.telegram.ui.ui_v3.yalong.feedback.FeedBackActivity;

import q.rorbin.badgeview.QBadgeView;

import utils.http.HttpModelRP;

/**
 * One instance is both the click listener for every row and the NotificationCenter delegate, so
 * initView and onFragmentDestroy must register and remove the same four notification ids.
 */
public class SettingsNewActivity extends BaseFragment implements View.OnClickListener, NotificationCenter.NotificationCenterDelegate {

    /**
     * Avatar view; it shows either the user's initials on a coloured circle or a circle-cropped
     * bitmap. The photo provider also uses it as the on-screen source of the avatar.
     */
    CircleTextView iv_left;
    private DefaultBlackTextView tv_full_name;
    private TextView tv_phone;
    private TextView tv_user_name;
    private DefaultWhiteLinearLayout ll_tiezhi;
    private DefaultWhiteLinearLayout ll_wallet;
    private DefaultBlackTextView tv_wallet;
    private DefaultWhiteLinearLayout ll_voice;
    private DefaultBlackTextView tv_voice;
    private DefaultWhiteLinearLayout ll_safe;
    private DefaultBlackTextView tv_safe;
    private DefaultWhiteLinearLayout ll_save;
    private DefaultWhiteLinearLayout tv_save;
    private DefaultWhiteLinearLayout ll_skin;
    private DefaultBlackTextView tv_skin;
    private DefaultWhiteLinearLayout ll_language;
    private DefaultBlackTextView tv_language;
    private DefaultWhiteLinearLayout ll_question;
    private DefaultWhiteLinearLayout ll_feed_back;
    private DefaultBlackTextView tv_question;
    private DefaultWhiteLinearLayout ll_answer;
    private DefaultBlackTextView tv_answer;
    private TextView tv_language_select;
    private TextView tv_skin_select;
    private DefaultWhiteLinearLayout ll_about;
    private ImageView iv_qr_code;

    /**
     * Created lazily in updateUserData, and only when the user has a photo, so it stays null for
     * users without one. Both provider callbacks dereference it.
     */
    ImageReceiver imageReceiver;
    private DefaultWhiteLinearLayout ll_setting;
    private DefaultWhiteLinearLayout ll_header;
    private TextView iv_version_name;
    private DefaultWhiteLinearLayout ll_version;
    QBadgeView badgeViewWallet;
    QBadgeView badgeViewTheme;

    /**
     * Tells PhotoViewer where the large avatar sits on screen, so it can animate from and back to
     * the header avatar.
     */
    private PhotoViewer.PhotoViewerProvider provider = new PhotoViewer.EmptyPhotoViewerProvider() {
        @Override
        public PhotoViewer.PlaceProviderObject getPlaceForPhoto(MessageObject messageObject, TLRPC.FileLocation fileLocation, int index) {
            // With no file location there is nothing to match, so no placement object is returned.
            if (fileLocation == null) {
                return null;
            }
            TLRPC.User user = MessagesController.getInstance().getUser(UserConfig.getClientUserId());
            if (user != null && user.photo != null && user.photo.photo_big != null) {
                TLRPC.FileLocation photoBig = user.photo.photo_big;
                // The location is treated as the user's own big photo only when local_id,
                // volume_id and dc_id all match. If the user's photo changed, no placement is
                // returned.
                if (photoBig.local_id == fileLocation.local_id && photoBig.volume_id == fileLocation.volume_id && photoBig.dc_id == fileLocation.dc_id) {
                    int coords[] = new int[2];
                    iv_left.getLocationInWindow(coords);
                    PhotoViewer.PlaceProviderObject object = new PhotoViewer.PlaceProviderObject();
                    object.viewX = coords[0];
                    // Below API 21 the status bar height is subtracted from the window
                    // y-coordinate; from API 21 upward the coordinate is used unchanged.
                    object.viewY = coords[1] - (Build.VERSION.SDK_INT < 21 ? AndroidUtilities.statusBarHeight : 0);
                    object.parentView = iv_left;
                    object.imageReceiver = imageReceiver;
                    object.dialogId = UserConfig.getClientUserId();
                    object.thumb = object.imageReceiver.getBitmap();
                    object.size = -1;
                    object.radius = imageReceiver.getRoundRadius();
                    object.scale = iv_left.getScaleX();
                    return object;
                }
            }
            return null;
        }

        @Override
        public void willHidePhotoViewer() {
            // Makes the header avatar's receiver visible again as the viewer closes.
            imageReceiver.setVisible(true, true);
        }
    };


    /**
     * Order matters here. bindViews must run first because the calls after it dereference the
     * bound views, and showWallet must run before setWalletPoint because setWalletPoint returns
     * early while the wallet row is not visible.
     */
    @Override
    protected void initView(View parentView) {
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("item_main_tab_is_me", im.kexin.app.messenger.R.string.item_main_tab_is_me));

        bindViews(parentView);

        iv_version_name = (TextView) parentView.findViewById(im.kexin.app.messenger.R.id.iv_version_name);
        // Shows the installed version with a "V " prefix; a version name of 2.3.1 is shown as "V
        // 2.3.1".
        iv_version_name.setText("V " + AppUtils.getVersionName(mContext));

        showWallet();
        setWalletPoint();
        setThemePoint();

        // The four observers added here match the four removals in onFragmentDestroy; adding one
        // without the other leaves the fragment registered after destruction.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.updateInterfaces);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.featuredStickersDidLoaded);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.userInfoDidLoaded);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.emojiDidLoaded);
        StickersQuery.checkFeaturedStickers();
        // Requests the full user for this fragment's classGuid. A userInfoDidLoaded notification
        // carrying the client user id then triggers updateUserData in didReceivedNotification.
        MessagesController.getInstance().loadFullUser(UserConfig.getCurrentUser(), classGuid, true);
    }

    /**
     * Does nothing while the wallet row is hidden. The first call creates the badge and binds it
     * to the wallet row at end/centre-vertical with padding 4 and offset 30; later calls only
     * change the number.
     */
    private void setWalletPoint() {
        if (ll_wallet.getVisibility() != View.VISIBLE) return;
        // 0 hides the badge, -1 shows a dot
        int badgeNumber = 0;
        // The dot appears when RedPointBean reports no stored point for the wallet type; otherwise
        // the badge number stays 0.
        if (!RedPointBean.existPoint(RedPointBean.POINT_TYPE_Wallet)) {
            badgeNumber = -1;
        }
        if (badgeViewWallet == null) {
            badgeViewWallet = new QBadgeView(mContext);
            badgeViewWallet.setBadgePadding(4, true);
            badgeViewWallet.setGravityOffset(30, true);
            badgeViewWallet.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL).bindTarget(ll_wallet);
        }
        badgeViewWallet.setBadgeNumber(badgeNumber);
    }
    /**
     * Runs on the main thread. Wallet events recompute the wallet badge, theme events go to
     * setThemePoint, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPointBean redPointBean) {
        if (redPointBean.getType() == RedPointBean.POINT_TYPE_Wallet) {
            setWalletPoint();
        } else if (redPointBean.getType() == RedPointBean.POINT_TYPE_Theme) {
            setThemePoint();
        }
    }

    /**
     * Only switches the wallet row's visibility. The badge is not recomputed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowRedBean redBean) {
        showWallet();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        MessagesController.getInstance().cancelLoadFullUser(UserConfig.getClientUserId());
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.updateInterfaces);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.featuredStickersDidLoaded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.userInfoDidLoaded);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.emojiDidLoaded);
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.updateInterfaces) {
            int mask = (Integer) args[0];
            updateUserData();
        } else if (id == NotificationCenter.userInfoDidLoaded) {
            if (((Integer) args[0]) == UserConfig.getClientUserId()) {
                updateUserData();
            }
        } else if (id == NotificationCenter.emojiDidLoaded) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoUpdateBean updateBean) {
        loadUser();
    }

    /**
     * Only re-requests the full user. The visible refresh happens later, when the resulting
     * userInfoDidLoaded notification reaches didReceivedNotification.
     */
    private void loadUser() {
        MessagesController.getInstance().loadFullUser(UserConfig.getCurrentUser(), classGuid, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserData();
    }

    /**
     * The null check lets an event that arrives before bindViews pass without effect. Visibility
     * follows the static RedPacketUtils.SHOW_RED flag at the moment of the call.
     */
    public void showWallet() {
        if (ll_wallet == null) return;
        if (RedPacketUtils.SHOW_RED) {
            ll_wallet.setVisibility(View.VISIBLE);
        } else {
            ll_wallet.setVisibility(View.GONE);
        }
    }

    /**
     * If the client user is not in memory, the header is left as it was. Otherwise the name, phone
     * and user name are written first, and the initials and per-id colour act as a placeholder
     * until any avatar bitmap arrives.
     */
    private void updateUserData() {
        TLRPC.User user = MessagesController.getInstance().getUser(UserConfig.getClientUserId());
        if (user == null) {
            return;
        }
        String name = UserObject.getUserName(user);
        tv_full_name.setText(name);
        tv_phone.setText(user.phone);
        tv_user_name.setText(user.username);
        // The colour is derived from user.id, so the same user always gets the same placeholder
        // colour.
        iv_left.setText(AvatarDrawable.getName(name));
        iv_left.setCircleBackgroundColor(AvatarDrawable.getColorForId(user.id));
        if (user.photo != null) {
            final TLRPC.FileLocation photo = user.photo.photo_small;

            if (imageReceiver == null) {
                imageReceiver = new ImageReceiver();
            }
            // The avatar is enabled for clicks before loading starts; the delegate below disables
            // it again if the load produces no bitmap.
            headerClickEnable(true);
            // A new delegate replaces the previous one on every call while the receiver itself is
            // reused. The delegate captures the current name for the initials fallback.
            imageReceiver.setDelegate(new ImageReceiver.ImageReceiverDelegate() {
                @Override
                public void didSetImage(ImageReceiver imageReceiver, boolean set, boolean thumb) {
                    // With a bitmap, the initials are cleared and the bitmap is drawn as a circle.
                    // Without one, the view returns to initials and tapping the avatar is turned
                    // off.
                    if (imageReceiver.getBitmap() != null) {
                        iv_left.setText("");
                        headerClickEnable(true);
                        ImageLoaderUtils.loadCircle(ApplicationLoader.applicationContext, iv_left, imageReceiver.getBitmap());
                    } else {
                        iv_left.setText("");
                        iv_left.setImageBitmap(null);
                        headerClickEnable(false);
                        iv_left.setText(AvatarDrawable.getName(name));
                    }
                }
            });
            // Loads the small photo. The big photo is only used when the avatar is tapped.
            imageReceiver.setImage(photo, null, null, null, 0);
        } else {
            // With no photo at all, the avatar shows only initials and cannot be tapped.
            iv_left.setImageBitmap(null);
            headerClickEnable(false);
            iv_left.setText(AvatarDrawable.getName(name));
        }
    }

    /**
     * Enabling routes taps to onClick's iv_left case, which opens the big photo. When disabling,
     * setClickable(false) comes after the listener is removed, because Android's
     * setOnClickListener marks a view clickable even when the listener is null.
     */
    public void headerClickEnable(boolean enable) {
        if (enable) {
            iv_left.setEnabled(true);
            iv_left.setOnClickListener(this);
        } else {
            iv_left.setEnabled(false);
            iv_left.setOnClickListener(null);
            iv_left.setClickable(false);
        }
    }

    /**
     * Looks up each row and registers this fragment as its listener. The wallet and question rows
     * start hidden. The language and theme names are read once here, so they show what was current
     * when the view was bound.
     */
    private void bindViews(View parentView) {
        ll_tiezhi = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_tiezhi);
        ll_setting = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_setting);
        ll_about = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_about);
        ll_version = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_version);
        ll_version.setOnClickListener(this);
        // This id comes from com.velnetor.walletlib.R. The matching case in onClick uses the same
        // constant, so change both together.
        ll_header = (DefaultWhiteLinearLayout) parentView.findViewById(com.velnetor.walletlib.R.id.ll_header);
        ll_header.setOnClickListener(this);
        iv_left = (CircleTextView) parentView.findViewById(im.kexin.app.messenger.R.id.iv_left);
        ll_wallet = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_wallet);
        // Starts hidden so the wallet row stays invisible unless showWallet, called right after
        // bindViews, finds the flag set.
        ll_wallet.setVisibility(View.GONE);
        ll_wallet.setOnClickListener(this);
        tv_wallet = (DefaultBlackTextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_wallet);
        ll_voice = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_voice);
        ll_voice.setOnClickListener(this);
        tv_voice = (DefaultBlackTextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_voice);
        ll_safe = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_safe);
        ll_safe.setOnClickListener(this);
        tv_safe = (DefaultBlackTextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_safe);
        ll_save = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_save);
        ll_save.setOnClickListener(this);
        tv_save = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_save);
        ll_skin = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_skin);
        ll_skin.setOnClickListener(this);
        tv_skin = (DefaultBlackTextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_skin);
        ll_language = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_language);
        ll_language.setOnClickListener(this);
        tv_language = (DefaultBlackTextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_language);
        ll_question = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_question);
        // The row is hidden but keeps its listener, so its case in onClick runs only if something
        // makes the row visible.
        ll_question.setVisibility(View.GONE);
        ll_question.setOnClickListener(this);
        tv_language = (DefaultBlackTextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_feed_back);
        ll_feed_back = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_feed_back);
        ll_feed_back.setOnClickListener(this);
        tv_question = (DefaultBlackTextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_question);
        ll_answer = (DefaultWhiteLinearLayout) parentView.findViewById(im.kexin.app.messenger.R.id.ll_answer);
        ll_answer.setOnClickListener(this);
        tv_answer = (DefaultBlackTextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_answer);
        tv_language_select = (TextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_language_select);
        tv_language_select.setText(LocaleController.getCurrentLanguageName());
        tv_skin_select = (TextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_skin_select);
        tv_skin_select.setText(Theme.getCurrentThemeName());
        tv_full_name = (DefaultBlackTextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_full_name);
        tv_phone = (TextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_phone);
        tv_user_name = (TextView) parentView.findViewById(im.kexin.app.messenger.R.id.tv_user_name);
        iv_qr_code = (ImageView) parentView.findViewById(im.kexin.app.messenger.R.id.iv_qr_code);
        iv_qr_code.setOnClickListener(this);
        // Tapping the user name copies its trimmed text; an empty or whitespace-only name copies
        // nothing.
        tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // copy the user name to the clipboard
                String user_name = tv_user_name.getText().toString().trim();
                if (!TextUtils.isEmpty(user_name)) {
                    ClipboardUtils.copy(mContext, user_name);
                }
            }
        });
        ll_tiezhi.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_about.setOnClickListener(this);
    }

    /**
     * Passes the arguments straight to BaseFragment; getSettingFargment is a static wrapper around
     * this constructor.
     */
    public SettingsNewActivity(Bundle args) {
        super(args);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case im.kexin.app.messenger.R.id.ll_version:
                // Casts the parent activity to FragmentActivity, so a parent of any other type
                // throws ClassCastException here.
                HttpModle.version((FragmentActivity) getParentActivity(), classGuid);
                break;
            case im.kexin.app.messenger.R.id.iv_qr_code:
                presentFragment(new QRCodeActivity(null));
                break;
            case com.velnetor.walletlib.R.id.ll_header:
                presentFragment(new UserInfoActivity());
                break;
            case im.kexin.app.messenger.R.id.iv_left:
                // This case is reachable only after headerClickEnable(true), yet it still checks
                // for a big photo before opening it, because the user may have changed since.
                TLRPC.User user = MessagesController.getInstance().getUser(UserConfig.getClientUserId());
                if (user != null && user.photo != null && user.photo.photo_big != null) {
                    ImageByteData.openBigPhoto(getParentActivity(), user.photo.photo_big, iv_left);
                }
                break;
            case im.kexin.app.messenger.R.id.ll_wallet:
                // Fetches the account asynchronously. An open_status of 0 leads to a dialog that
                // offers to open the wallet; any other value opens the wallet directly. The
                // listener shown handles only success.
                HttpModelRP.wallet_info_bean(getParentActivity(), UserConfig.getClientUserId(), new HttpModelRP.OnGetAccountInfoListener() {
                    @Override
                    public void onSuccess(AccountBean accountBean) {
                        int open_status = accountBean.getOpen_status();
                        if (open_status == 0) {
                            // The response can arrive after the fragment has left its activity;
                            // without one, no dialog can be built, so the click is dropped.
                            if (getParentActivity() == null) {
                                return;
                            }
                            TextView message = new TextView(getParentActivity());
                            message.setText(LocaleController.getString("OpenWallet", im.kexin.app.messenger.R.string.OpenWallet));
                            message.setTextSize(1, 16);
                            message.setLinkTextColor(Theme.getColor(Theme.key_dialogTextLink));
                            message.setHighlightColor(Theme.getColor(Theme.key_dialogLinkSelection));
                            message.setPadding(AndroidUtilities.dp(23), 0, AndroidUtilities.dp(23), 0);
                            message.setMovementMethod(new SettingsActivity.LinkMovementMethodMy());
                            message.setTextColor(Theme.getColor(Theme.key_dialogTextBlack));

                            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                            builder.setView(message);
                            builder.setTitle(LocaleController.getString("GoOpenWallet", im.kexin.app.messenger.R.string.GoOpenWallet));
                            builder.setPositiveButton(LocaleController.getString("OpenNow", im.kexin.app.messenger.R.string.OpenNow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Starts the wallet-opening activity with the client user id
                                    // as the "user_id" extra, through the base class's activity
                                    // field.
                                    StartActivity startActivity = new StartActivity(activity, OpenWalletInsActivity.class);
                                    startActivity.putExtra("user_id", UserConfig.getClientUserId());
                                    startActivity.startActivity();
                                }
                            });
                            // A null listener means the negative button only closes the dialog.
                            builder.setNegativeButton(LocaleController.getString("TemporarilyUnavailable", im.kexin.app.messenger.R.string.TemporarilyUnavailable), null);
                            showDialog(builder.create());
                        } else {
                            RedUtils.openWallet(getParentActivity());
                        }
                    }
                });
                break;
            case im.kexin.app.messenger.R.id.ll_voice:
                presentFragment(new NotificationsSettingsActivity());
                break;
            case im.kexin.app.messenger.R.id.ll_safe:
                presentFragment(new PrivacySettingsActivity());
                break;
            case im.kexin.app.messenger.R.id.ll_save:
                presentFragment(new DataSettingsActivity());
                break;
            case im.kexin.app.messenger.R.id.ll_skin:
                // Saves the theme red point before opening the theme screen, so later theme badge
                // checks see it as stored.
                RedPointBean.savePoint(RedPointBean.POINT_TYPE_Theme);
                presentFragment(new ThemeActivity());
                break;
            case im.kexin.app.messenger.R.id.ll_language:
                presentFragment(new LanguageSelectActivity());
                break;
            case im.kexin.app.messenger.R.id.ll_feed_back:
                presentFragment(new FeedBackActivity());
                break;
            case im.kexin.app.messenger.R.id.ll_answer:
                presentFragment(new FAQActivity(null));
                break;
            case im.kexin.app.messenger.R.id.ll_question:
                if (getParentActivity() == null) {
                    return;
                }
                TextView message = new TextView(getParentActivity());
                // Newlines become <br> before Html.fromHtml, because HTML parsing would otherwise
                // collapse them. For example, "A\nB" renders as two lines.
                Spannable spanned = new SpannableString(Html.fromHtml(LocaleController.getString("AskAQuestionInfo", im.kexin.app.messenger.R.string.AskAQuestionInfo).replace("\n", "<br>")));
                URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
                // Each URLSpan is replaced by a URLSpanNoUnderline with the same URL over the same
                // start and end range, so links keep working without the underline.
                for (URLSpan span : spans) {
                    int start = spanned.getSpanStart(span);
                    int end = spanned.getSpanEnd(span);
                    spanned.removeSpan(span);
                    URLSpanNoUnderline newSpan = new URLSpanNoUnderline(span.getURL());
                    spanned.setSpan(newSpan, start, end, 0);
                }
                message.setText(spanned);
                message.setTextSize(1, 16);
                message.setLinkTextColor(Theme.getColor(Theme.key_dialogTextLink));
                message.setHighlightColor(Theme.getColor(Theme.key_dialogLinkSelection));
                message.setPadding(AndroidUtilities.dp(23), 0, AndroidUtilities.dp(23), 0);
                message.setMovementMethod(new SettingsActivity.LinkMovementMethodMy());
                message.setTextColor(Theme.getColor(Theme.key_dialogTextBlack));

                AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                builder.setView(message);
                builder.setTitle(LocaleController.getString("AskAQuestion", im.kexin.app.messenger.R.string.AskAQuestion));
                builder.setPositiveButton(LocaleController.getString("AskButton", im.kexin.app.messenger.R.string.AskButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Looking up the support user starts only when the user confirms; Cancel
                        // closes the dialog without a request.
                        performAskAQuestion();
                    }
                });
                builder.setNegativeButton(LocaleController.getString("Cancel", im.kexin.app.messenger.R.string.Cancel), null);
                showDialog(builder.create());
                break;
            case im.kexin.app.messenger.R.id.ll_about:
                presentFragment(new AboutKXActivity());
                break;
            case im.kexin.app.messenger.R.id.ll_setting:
                presentFragment(new SettingNew2Activity());
                break;
            case im.kexin.app.messenger.R.id.ll_tiezhi:
                presentFragment(new StickersActivity(0));
                break;
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Static factory that returns a new instance built with the given bundle.
     */
    public static BaseFragment getSettingFargment(Bundle bundle) {
        return new SettingsNewActivity(bundle);
    }

    /**
     * Finds the support user in this order: the id stored in the "mainconfig" preferences, then
     * that id in MessagesController's memory, then a Base64 copy of the serialized user in
     * preferences, then a help.getSupport request. A stored id of 0 goes straight to the request.
     */
    private void performAskAQuestion() {
		final SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Activity.MODE_PRIVATE);
		int uid = preferences.getInt("support_id", 0);
		TLRPC.User supportUser = null;
		if (uid != 0) {
			supportUser = MessagesController.getInstance().getUser(uid);
			if (supportUser == null) {
				String userString = preferences.getString("support_user", null);
				if (userString != null) {
					try {
						byte[] datacentersBytes = Base64.decode(userString, Base64.DEFAULT);
						if (datacentersBytes != null) {
							SerializedData data = new SerializedData(datacentersBytes);
							// Reads the constructor id as an int32 and deserializes the user. A
							// user whose id passes MessagesController.isSupportId is discarded
							// here, as is anything that throws, so both cases fall through to the
							// network request.
							supportUser = TLRPC.User.TLdeserialize(data, data.readInt32(false), false);
							if (supportUser != null && MessagesController.isSupportId(supportUser.id)) {
								supportUser = null;
							}
							// Releases the buffer wrapped around the decoded bytes once the user
							// has been read.
							data.cleanup();
						}
					} catch (Exception e) {
						FileLog.e(e);
						supportUser = null;
					}
				}
			}
		}
		if (supportUser == null) {
			// A modal progress dialog that cannot be cancelled blocks the screen while the request
			// runs; both the success and the error branch dismiss it.
			final AlertDialog progressDialog = new AlertDialog(getParentActivity(), 1);
			progressDialog.setMessage(LocaleController.getString("Loading", im.kexin.app.messenger.R.string.Loading));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			TLRPC.TL_help_getSupport req = new TLRPC.TL_help_getSupport();
			ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
				@Override
				public void run(final TLObject response, final TLRPC.TL_error error) {
					// The delegate runs off the UI thread, so preference writes, dialog dismissal
					// and fragment navigation are posted with runOnUIThread.
					if (error == null) {
						final TLRPC.TL_help_support res = (TLRPC.TL_help_support) response;
						AndroidUtilities.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								// Stores the id and the Base64-serialized user, so the next call
								// resolves from preferences without a request.
								SharedPreferences.Editor editor = preferences.edit();
								editor.putInt("support_id", res.user.id);
								SerializedData data = new SerializedData();
								res.user.serializeToStream(data);
								editor.putString("support_user", Base64.encodeToString(data.toByteArray(), Base64.DEFAULT));
								editor.apply();
								data.cleanup();
								// A failing dismiss, for example once the window is gone, is
								// logged so that the chat still opens.
								try {
									progressDialog.dismiss();
								} catch (Exception e) {
									FileLog.e(e);
								}

								ArrayList<TLRPC.User> users = new ArrayList<>();
								users.add(res.user);
								// The user is stored in MessagesStorage and MessagesController
								// before ChatActivity opens, so the chat can resolve the "user_id"
								// argument.
								MessagesStorage.getInstance().putUsersAndChats(users, null, true, true);
								MessagesController.getInstance().putUser(res.user, false);
								Bundle args = new Bundle();
								args.putInt("user_id", res.user.id);
								presentFragment(new ChatActivity(args));
							}
						});
					} else {
						// On error the progress dialog is closed and nothing else happens: no chat
						// opens and no message is shown.
						AndroidUtilities.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								try {
									progressDialog.dismiss();
								} catch (Exception e) {
									FileLog.e(e);
								}
							}
						});
					}
				}
			});
		} else {
			// Puts the cached support user back into MessagesController before opening the chat
			// with its id.
			MessagesController.getInstance().putUser(supportUser, true);
			Bundle args = new Bundle();
			args.putInt("user_id", supportUser.id);
			presentFragment(new ChatActivity(args));
		}
	}

    private void setThemePoint() {
    }

    @Override
    public int getLayoutId() {
        // Every id looked up in bindViews and initView must exist in this layout, because those
        // casts and listener calls dereference the results without null checks.
        return im.kexin.app.messenger.R.layout.fragment_setting_new;
    }

    @Override
    public boolean showBack() {
        return false;
    }

}
