/*
 * Drives the rows of a detail screen for one user or one group chat: opening shared media,
 * choosing a notification mode, and pinning the chat to the top. bindView looks up the row views,
 * initEvent attaches the click handlers, and initData reads user_id and chat_id from the fragment
 * arguments. Every action turns those ids into one dialog id: the user id when it is nonzero,
 * otherwise the negated chat id. The notification chooser writes the mute state to the
 * "Notifications" preferences, local storage, the cached dialog and the server, and then redraws
 * the row label through initNotifySetting. onResume refreshes both the pin switch and that label
 * from the shared peerNotifySettings field.
 */
package org.telegram.ui.ui_v3.user_or_group_deatil;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationsController;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.MediaActivity;
import org.telegram.ui.ProfileNotificationsActivity;
import org.telegram.ui.ui_v3.bindviews.BaseBindView;

/**
 * Holds the row views for the screen and the ids of the dialog that it reads in initData.
 */
public class UserOrGroupBindViews extends BaseBindView {

    private TLRPC.Chat currentChat;
    /**
     * Notification settings shared between the chooser and initNotifySetting. initNotifySetting
     * stores its argument here, even null, unless the dialog is customised. A chooser click
     * creates an empty object when this is null and then updates its mute_until.
     */
    TLRPC.PeerNotifySettings peerNotifySettings;
    TLRPC.ChatFull chatFull;
    /**
     * Both ids are read from the fragment arguments. When user_id is nonzero it takes precedence
     * over chat_id in every dialog-id calculation.
     */
    private int user_id;
    private int chat_id;
    public ImageView iv_mark_or_qrcode;
    public LinearLayout ll_mark_or_qrcode;
    public LinearLayout ll_media_share;
    public LinearLayout ll_notify;
    public LinearLayout ll_notify_sound;
    public LinearLayout ll_msg_top;
    public SwitchView ll_msg_top_value;
    public LinearLayout ll_share_or_mannager;
    public LinearLayout ll_commongroup_nosay;
    public LinearLayout ll_del_or_quitdel;

    public TextView tv_mark_or_qrcode;
    public TextView tv_mark_or_qrcode_value;
    public TextView tv_notify_value;
    public TextView tv_notify_sound_value;
    public TextView ll_commongroup_nosay_value;
    public TextView tv_add_balck;
    public TextView tv_report;
    public TextView tv_del_or_quitdel;
    public TextView tv_share_or_mannager;
    public TextView tv_commongroup_nosay;


    @Override
    protected void bindView() {
        // Each field is looked up by the resource id of the same name, and each cast assumes the
        // layout's view has the matching type.
        ll_mark_or_qrcode = (LinearLayout) findViewById(R.id.ll_mark_or_qrcode);
        tv_mark_or_qrcode = (TextView) findViewById(R.id.tv_mark_or_qrcode);
        tv_mark_or_qrcode_value = (TextView) findViewById(R.id.tv_mark_or_qrcode_value);
        iv_mark_or_qrcode = (ImageView) findViewById(R.id.iv_mark_or_qrcode);
        ll_media_share = (LinearLayout) findViewById(R.id.ll_media_share);
        ll_notify = (LinearLayout) findViewById(R.id.ll_notify);
        tv_notify_value = (TextView) findViewById(R.id.tv_notify_value);
        ll_notify_sound = (LinearLayout) findViewById(R.id.ll_notify_sound);
        tv_notify_sound_value = (TextView) findViewById(R.id.tv_notify_sound_value);
        ll_msg_top = (LinearLayout) findViewById(R.id.ll_msg_top);
        ll_msg_top_value = (SwitchView) findViewById(R.id.ll_msg_top_value);
        ll_share_or_mannager = (LinearLayout) findViewById(R.id.ll_share_or_mannager);
        ll_commongroup_nosay = (LinearLayout) findViewById(R.id.ll_commongroup_nosay);
        ll_commongroup_nosay_value = (TextView) findViewById(R.id.ll_commongroup_nosay_value);
        ll_del_or_quitdel = (LinearLayout) findViewById(R.id.ll_del_or_quitdel);
        tv_del_or_quitdel = (TextView) findViewById(R.id.tv_del_or_quitdel);
        tv_add_balck = (TextView) findViewById(R.id.tv_add_balck);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_share_or_mannager = (TextView) findViewById(R.id.tv_share_or_mannager);
        tv_commongroup_nosay = (TextView) findViewById(R.id.tv_commongroup_nosay);
    }


    @Override
    protected void initEvent() {
        // Opens the media screen for the dialog: user_id 42 gives dialog_id 42, and chat_id 7
        // (with no user) gives -7.
        ll_media_share.setOnClickListener(new NoDoubleClickListener() {
                  @Override
                  public void onNoDoubleClick(View v) {
                      Bundle args = new Bundle();
                      if (user_id != 0) {
                          args.putLong("dialog_id", user_id);
                      } else {
                          args.putLong("dialog_id", -chat_id);
                      }
                      MediaActivity fragment = new MediaActivity(args);
                      baseFragment.presentFragment(fragment);

                  }
              }
        );
        // Shows the notification mode chooser built by notifySetting.
        ll_notify.setOnClickListener(new NoDoubleClickListener() {
                                         @Override
                                         public void onNoDoubleClick(View v) {
                                             notifySetting();
                                         }
                                     }
        );


    }

    public UserOrGroupBindViews(BaseFragment baseFragment, View view) {
        super(baseFragment, view);
    }

    @Override
    protected void initData() {
        // With no arguments both ids stay 0, so every derived dialog id is 0.
        Bundle arguments = baseFragment.getArguments();
        if (arguments != null) {
            user_id = arguments.getInt("user_id");
            chat_id = arguments.getInt("chat_id");
        }
        if (chat_id != 0) {
            currentChat = MessagesController.getInstance().getChat(chat_id);
            // When the chat is not in the cache, a full-chat load is requested for this fragment's
            // classGuid; currentChat stays null in this method.
            if (currentChat == null) {
                MessagesController.getInstance().loadFullChat(chat_id, baseFragment.classGuid, true);
            }
        }

        // Both directions call pined(), which flips the cached pinned state rather than applying
        // the state the switch asks for. It then sets the switch from the result.
        ll_msg_top_value.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                pined();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                pined();
            }
        });
    }


    /**
     * Builds a dialog of five rows whose index selects the action: 0 turns notifications on, 1
     * mutes for an hour, 2 mutes for two days, 3 opens the customise screen and 4 turns them off.
     */
    private void notifySetting() {
        long dialog_id = 0;
        if (user_id != 0) {
            dialog_id = user_id;
        } else {
            dialog_id = -chat_id;
        }
        final long did = dialog_id;
        final CharSequence[] items = new CharSequence[]{
                LocaleController.getString("NotificationsTurnOn", R.string.NotificationsTurnOn),
                LocaleController.formatString("MuteFor", R.string.MuteFor, LocaleController.formatPluralString("Hours", 1)),
                LocaleController.formatString("MuteFor", R.string.MuteFor, LocaleController.formatPluralString("Days", 2)),
                LocaleController.getString("NotificationsCustomize", R.string.NotificationsCustomize),
                LocaleController.getString("NotificationsTurnOff", R.string.NotificationsTurnOff),
        };


        // Parallel to items, so it must keep the same length and order, because the loop indexes
        // both arrays with a.
        int imagesIDs[] = new int[]{R.drawable.notifications_s_on,R.drawable.notifications_s_1h,R.drawable.notifications_s_2d,R.drawable.notifications_s_custom,R.drawable.notifications_s_off};

        LinearLayout linearLayout = new LinearLayout(baseFragment.getParentActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        int count = items.length;
        for (int a = 0; a < count; a++) {
            TextView textView = new TextView(baseFragment.getParentActivity());
            textView.setTextColor(Theme.getColor(Theme.key_dialogTextBlack));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setLines(1);
            textView.setMaxLines(1);

            Drawable drawable = baseFragment.getParentActivity().getResources().getDrawable(imagesIDs[a]);
            // Tints each icon with the theme's dialog icon colour by multiplying.
            drawable.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_dialogIcon), PorterDuff.Mode.MULTIPLY));
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The row index is stored as the tag and read back as which in the click handler.
            textView.setTag(a);
            textView.setBackground(Theme.getSelectorDrawable(false));
            textView.setPadding(AndroidUtilities.dp(24), 0, AndroidUtilities.dp(24), 0);
            textView.setSingleLine(true);

            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablePadding(AndroidUtilities.dp(26));
            textView.setText(items[a]);
            linearLayout.addView(textView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48, Gravity.TOP | Gravity.START));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Created lazily so that mute_until can be written even when no settings were
                    // ever passed to initNotifySetting.
                    if (peerNotifySettings == null) {
                        peerNotifySettings = new TLRPC.TL_peerNotifySettings();
                    }
                    int which = (int) v.getTag();
                    // Turning notifications on stores notify2_ = 0 and dialog flags 0, gives the
                    // cached dialog a fresh settings object with a default mute_until, and pushes
                    // the change to the server.
                    if (which == 0) {
                        SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("Notifications", Context.MODE_PRIVATE).edit();
                        editor.putInt("notify2_" + did, 0);
                        MessagesStorage.getInstance().setDialogFlags(did, 0);
                        editor.apply();
                        TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs_dict.get(did);
                        if (dialog != null) {
                            dialog.notify_settings = new TLRPC.TL_peerNotifySettings();
                        }
                        NotificationsController.updateServerNotificationsSettings(did);
                        peerNotifySettings.mute_until = 0;
                    } else if (which == 3) {
                        Bundle args = new Bundle();
                        args.putLong("dialog_id", did);
                        baseFragment.presentFragment(new ProfileNotificationsActivity(args));
                    } else {
                        // The deadline is server time in seconds. With a current time of
                        // 1,000,000, choice 1 gives 1,003,600 and choice 2 adds 172,800, that is
                        // 48 hours, to give 1,172,800.
                        int untill = ConnectionsManager.getInstance().getCurrentTime();
                        if (which == 1) {
                            untill += 60 * 60;
                        } else if (which == 2) {
                            untill += 60 * 60 * 48;
                        } else if (which == 4) {
                            // Integer.MAX_VALUE means muted indefinitely, which initNotifySetting
                            // shows as turned off.
                            untill = Integer.MAX_VALUE;
                        }
                        SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("Notifications", Context.MODE_PRIVATE).edit();
                        long flags;
                        // Turning notifications off stores notify2_ = 2 and flags 1 with no
                        // deadline. A timed mute stores notify2_ = 3 and notifyuntil_, and packs
                        // the deadline into the upper 32 bits of the flags with the low bit set.
                        if (which == 4) {
                            editor.putInt("notify2_" + did, 2);
                            flags = 1;
                        } else {
                            editor.putInt("notify2_" + did, 3);
                            editor.putInt("notifyuntil_" + did, untill);
                            // The cast to long must happen before the shift, because Java masks an
                            // int shift count to 5 bits, so an int shifted by 32 would stay
                            // unchanged. For example, a deadline of 1,003,600 becomes (1003600 <<
                            // 32) | 1.
                            flags = ((long) untill << 32) | 1;
                        }
                        // Pending notifications for this dialog are cleared before the muted state
                        // is saved.
                        NotificationsController.getInstance().removeNotificationsForDialog(did);
                        MessagesStorage.getInstance().setDialogFlags(did, flags);
                        editor.apply();
                        TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs_dict.get(did);
                        if (dialog != null) {
                            dialog.notify_settings = new TLRPC.TL_peerNotifySettings();
                            dialog.notify_settings.mute_until = untill;
                        }
                        NotificationsController.updateServerNotificationsSettings(did);
                        peerNotifySettings.mute_until = untill;
                    }
                    // Dismisses the chooser and then redraws the row label from the updated
                    // peerNotifySettings.
                    baseFragment.dismissCurrentDialig();
                    initNotifySetting(peerNotifySettings);
                }
            });
        }

        // The chooser is a titled alert dialog whose content is the row list built above.
        AlertDialog.Builder builder = new AlertDialog.Builder(baseFragment.getParentActivity());

        builder.setTitle(LocaleController.getString("Notifications", R.string.Notifications));
        builder.setView(linearLayout);
        baseFragment.showDialog(builder.create());
    }

    /**
     * Hides the pin row and returns false when the dialog is not in the cache. Otherwise it shows
     * the row and returns the cached pinned flag.
     */
    private boolean checkPined() {
        long dialog_id = 0;
        if (user_id != 0) {
            dialog_id = user_id;
        } else {
            dialog_id = -chat_id;
        }
        boolean pinned = false;
        TLRPC.TL_dialog dialog = MessagesController.getInstance().byDialogsId(dialog_id);
        if (dialog == null) {
            ll_msg_top.setVisibility(View.GONE);
        } else {
            ll_msg_top.setVisibility(View.VISIBLE);
            pinned = dialog.pinned;
        }
        return pinned;
    }


    /**
     * Brings the switch into line with the cached pinned state, for example after returning to the
     * screen.
     */
    private void changeSwitch() {
        ll_msg_top_value.setOpened(checkPined());

    }

    /**
     * Asks for the opposite of the cached pinned state. When the dialog is not cached, nothing
     * happens and the switch is not resynced.
     */
    private void pined() {
        long dialog_id;
        if (user_id != 0) {
            dialog_id = user_id;
        } else {
            dialog_id = -chat_id;
        }
        TLRPC.TL_dialog dialog = MessagesController.getInstance().byDialogsId(dialog_id);
        if (dialog == null) {
            return;
        }

        // Only when pinDialog returns true is the switch set, from dialog.pinned as read after the
        // call. When it returns false, the switch is left untouched here.
        if (MessagesController.getInstance().pinDialog(dialog_id, !dialog.pinned, null, 0)) ll_msg_top_value.setOpened(dialog.pinned);
    }

    /**
     * Passing the stored settings back in redraws the label, so a timed mute's remaining time is
     * recomputed each time the screen resumes.
     */
    public void onResume() {
        changeSwitch();
        initNotifySetting(peerNotifySettings);
    }

    /**
     * A customised dialog always shows "customize", and in that case the argument is not stored.
     * Otherwise the argument replaces peerNotifySettings. A null argument leaves the label as it
     * was; a mute_until of 0 shows on, Integer.MAX_VALUE shows off, and any other value shows a
     * countdown.
     */
    public void initNotifySetting(TLRPC.PeerNotifySettings userNotifySettings) {
        long dialog_id = 0;
        if (user_id != 0) {
            dialog_id = user_id;
        } else {
            dialog_id = -chat_id;
        }
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("Notifications", Context.MODE_PRIVATE);
        boolean custom = preferences.getBoolean("custom_" + dialog_id, false);
        if (custom) {
            tv_notify_value.setText(LocaleController.getString("NotificationsCustomize", R.string.NotificationsCustomize));
        } else {
            peerNotifySettings = userNotifySettings;
            if (peerNotifySettings != null) {
                int until = peerNotifySettings.mute_until;
                if (until == 0) {
                    tv_notify_value.setText(LocaleController.getString("NotificationsTurnOn", R.string.NotificationsTurnOn));
                } else if (until == Integer.MAX_VALUE) {

                    tv_notify_value.setText(LocaleController.getString("NotificationsTurnOff", R.string.NotificationsTurnOff));

                } else {
                    tv_notify_value.setText(convert(until));

                }
            }

        }
    }

    /**
     * Converts a mute deadline into remaining-time text using delta, the seconds left on the
     * server clock. A delta of zero or less shows on. Under an hour it shows whole minutes rounded
     * down, so 1,799 seconds shows 29 and 59 seconds shows 0. Under a day it shows hours rounded
     * up, so 3,601 seconds shows 2. Under 365 days it shows days rounded up, so 172,800 seconds
     * shows 2. Anything longer returns an empty string.
     */
    public String convert(int until) {
        String notify_text;
        int delta = until - ConnectionsManager.getInstance().getCurrentTime();
        if (delta <= 0) {
            notify_text = LocaleController.getString("NotificationsTurnOn", R.string.NotificationsTurnOn);
        } else if (delta < 60 * 60) {
            notify_text = LocaleController.formatString("WillUnmuteIn", R.string.WillUnmuteIn, LocaleController.formatPluralString("Minutes", delta / 60));
        } else if (delta < 60 * 60 * 24) {
            // The float division before Math.ceil keeps the fraction, so that a partial hour
            // counts as a full one.
            notify_text = LocaleController.formatString("WillUnmuteIn", R.string.WillUnmuteIn, LocaleController.formatPluralString("Hours", (int) Math.ceil(delta / 60.0f / 60)));
        } else if (delta < 60 * 60 * 24 * 365) {
            notify_text = LocaleController.formatString("WillUnmuteIn", R.string.WillUnmuteIn, LocaleController.formatPluralString("Days", (int) Math.ceil(delta / 60.0f / 60 / 24)));
        } else {
            notify_text = "";
        }
        return notify_text;
    }

}
