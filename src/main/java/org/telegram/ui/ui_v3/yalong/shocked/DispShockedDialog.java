/*
 * Shows an incoming shock alert from a user, possibly sent in a group, with the sender's name, the
 * message text and an avatar, and lets the receiver confirm or cancel. The dialog is marked not
 * cancelable, so its two buttons are the only ways out. Each button reports to the optional
 * listener, stops the vibration and the shared media playback, then dismisses. setupView binds the
 * views and sizes the root, and setupData fills them from the constructor fields, so setupView has
 * to run first.
 */
package org.telegram.ui.ui_v3.yalong.shocked;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mysiga.lib.view.CircleTextView;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.fragment.dialog.MyBaseDialog;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.ImageByteData;
import im.kexin.app.messenger.utils.MediaPlayerHelper;
import im.kexin.app.messenger.utils.NoDoubleClickListener;
import im.kexin.app.messenger.utils.VibratorUtil;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;

import utils.Utility;

public class DispShockedDialog extends MyBaseDialog {

    private LinearLayout llDispShockedRoot;
    private ImageView ivShockedCancel;
    private TextView tvShockedTitle;
    /**
     * Kept for cancelPlayAndVibrator, which needs an Activity for both the vibrator and the shared
     * MediaPlayerHelper.
     */
    private Activity context;
    /**
     * Zero means a one-to-one shock. Any other value is looked up as a group and switches
     * setupData to the group layout.
     */
    private int currentChatId;
    private TLRPC.User currentUser;
    private String msg;
    private CircleTextView ctvShocked;
    private ImageView ivConfirm;
    private TextView tvGroupName;
    private TextView tvShockedContent;
    private OperateEventListener listener;

    public DispShockedDialog(Activity context, int currentChatId, TLRPC.User currentUser, String msg, OperateEventListener listener) {
        this.context = context;
        this.currentChatId = currentChatId;
        this.currentUser = currentUser;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_disp_shocked;
    }

    @Override
    public boolean cancelable() {
        // Returning false here leaves the two buttons, and their stop logic, as the only exits, so
        // the sound and vibration are not left running by a back press or an outside tap.
        return false;
    }


    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public int getTheme() {
        return MYTHEME4;
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public void setupView(View convertView, Bundle savedInstanceState) {
        int sW = Utility.getsW(getActivity());
        // Width is screen width times 2 divided by 2.4, about 83 percent; on a 1080 px screen that
        // is 2160 / 2.4 = 900 px. The -1 height is MATCH_PARENT.
        setDialogSize(convertView, (int) (sW * 2 / 2.4), -1);

        llDispShockedRoot = convertView.findViewById(R.id.ll_disp_shocked_root);
        ivShockedCancel = convertView.findViewById(R.id.iv_shocked_cancel);
        tvShockedTitle = convertView.findViewById(R.id.tv_shocked_title);
        tvGroupName = convertView.findViewById(R.id.tv_group_name);

        ivShockedCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
                // Each exit stops the alert itself before dismissing, whichever button is pressed.
                cancelPlayAndVibrator(context);
                dismiss();
            }
        });
        ctvShocked = convertView.findViewById(R.id.ctv_shocked);
        ivConfirm = convertView.findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.confirm();
                }
                cancelPlayAndVibrator(context);
                dismiss();
            }
        });
        tvShockedContent = convertView.findViewById(R.id.tv_shocked_content);
    }

    /**
     * Stops the vibration, then stops and releases the helper's shared player and clears its
     * field, so a second call finds null and skips the release.
     */
    private void cancelPlayAndVibrator(Activity context) {
        VibratorUtil.cancelVibrate(context);
        MediaPlayerHelper playerHelper = MediaPlayerHelper.getInstance(context);
        MediaPlayer mMediaPlayer = playerHelper.mMediaPlayer;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            playerHelper.mMediaPlayer.release();
            playerHelper.mMediaPlayer = null;
        }
    }

    @Override
    public void setupData(Bundle savedInstanceState) {

        tvShockedContent.setText(msg);
        String userName = UserObject.getUserName(currentUser);
        // The title is the sender's display name followed by a localized suffix.
        tvShockedTitle.setText(userName + LocaleController.getString(R.string.text_zhen_yi_zhen));

        // For a group, the from line is made visible even when the chat is not in the local cache;
        // in that case its text and the avatar keep their layout defaults.
        if (currentChatId != 0) {
            TLRPC.Chat toChat = MessagesController.getInstance().getChat(currentChatId);
            tvGroupName.setVisibility(View.VISIBLE);
            if (toChat != null) {
                tvGroupName.setText(LocaleController.getString(R.string.text_from) + toChat.title + LocaleController.getString(R.string.text_group_));
                new ImageByteData().loadImage(ctvShocked, toChat);
            }
        } else {
            tvGroupName.setVisibility(View.GONE);
            // In a one-to-one shock the avatar comes from the sending user.
            new ImageByteData().loadImage(ctvShocked, currentUser);
        }

    }


    private void setDialogSize(View convertView, int width, int height) {
        // Looks up the same root view that llDispShockedRoot holds, because this runs before that
        // field is assigned.
        LinearLayout llShockedTipsView = convertView.findViewById(R.id.ll_disp_shocked_root);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        llShockedTipsView.setLayoutParams(layoutParams);
    }

    public interface OperateEventListener {
        void cancel();

        void confirm();
    }

}
