/*
 * A CountDownTimer that does nothing on each tick and, once the time runs out, stops the shared
 * MediaPlayerHelper player, cancels vibration and dismisses the given DispShockedDialog. The
 * caller must call start() for it to run.
 */
package im.kexin.app.messenger.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.CountDownTimer;

import org.telegram.ui.ui_v3.yalong.shocked.DispShockedDialog;

/**
 * 自动关闭镇电提示框
 */
public class CountDownTimer2Utils extends CountDownTimer {

    private DispShockedDialog dispShockedDialog;
    private Activity activity;

    /**
     * @param millisInFuture    总计时长
     * @param countDownInterval 计时的时间间隔（countDownInterval）
     */
    public CountDownTimer2Utils(Activity activity, DispShockedDialog dispShockedDialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.dispShockedDialog = dispShockedDialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    /**
     * Stopping the player is skipped when the helper or its mMediaPlayer is null, while cancelling
     * the vibration and dismissing the dialog run in every case.
     */
    @Override
    public void onFinish() {
        //停止震动语音
        MediaPlayerHelper instance = MediaPlayerHelper.getInstance(activity);
        if (null != instance) {
            MediaPlayer mMediaPlayer = instance.mMediaPlayer;
            if (null != mMediaPlayer) {
                mMediaPlayer.stop();
            }
        }
        //关闭震动
        VibratorUtil.cancelVibrate(activity);
        //隐藏界面
        dispShockedDialog.dismiss();

    }

}
