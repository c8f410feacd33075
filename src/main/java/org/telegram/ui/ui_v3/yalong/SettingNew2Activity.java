/*
 * Shows the settings menu, whose rows open security, notification, general and privacy screens; a
 * logout row or button asks for confirmation before logging out. A badge on the security row shows
 * a dot while RedPointBean has no saved login-password point. The badge is created in initView
 * after the views are bound, and it is refreshed when a matching RedPointBean event arrives on the
 * main thread. Opening the security row saves that point, so the next refresh hides the dot.
 */
package org.telegram.ui.ui_v3.yalong;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.RedPointBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.NotificationsSettingsActivity;
import org.telegram.ui.PrivacySettingsActivity;
import org.telegram.ui.ui_v3.defaultview.DefaultBlackTextView;
import org.telegram.ui.ui_v3.defaultview.DefaultWhiteLinearLayout;

import q.rorbin.badgeview.QBadgeView;

import top.androidman.SuperButton;

public class SettingNew2Activity extends BaseFragment implements View.OnClickListener {

    @Override
    protected void initView(View view) {
        enableDefault(context.getResources().getString(R.string.BotSettings));
        bindView(view);
        setLoginPwdPoint();
    }

    /**
     * QBadgeView hides the badge for a number of 0 and draws a plain dot for a negative number, so
     * a dot shows only while no login-password point is saved. The badge view is built once and
     * bound to llSafe, which bindView must have set first; later calls only change the number.
     */
    private void setLoginPwdPoint(){
        int badgeNumber = RedPointBean.existPoint(RedPointBean.POINT_TYPE_Login_Password) ? 0 : -1;
        if(badgeView == null){
            badgeView = new QBadgeView(mContext);
            badgeView. setBadgePadding(4,true)
                    .setGravityOffset(30,true)
                    .setBadgeGravity(Gravity.CENTER_VERTICAL|Gravity.END).bindTarget(llSafe);
        }
        badgeView.setBadgeNumber(badgeNumber);

    }
    /**
     * These views are null until bindView runs.
     */
    private DefaultWhiteLinearLayout llSafe;
    private DefaultBlackTextView tvSafe;
    private DefaultWhiteLinearLayout llNewMsgNotify;
    private DefaultBlackTextView tvVoice;
    private DefaultWhiteLinearLayout llGeneral;
    private DefaultBlackTextView tvGeneral;
    private DefaultWhiteLinearLayout llPrivacy;
    private DefaultBlackTextView tvPrivacy;
    private LinearLayout llLoginOut;
    private SuperButton tvLoginOut;
    /**
     * Created lazily by setLoginPwdPoint and reused on every later refresh.
     */
    QBadgeView badgeView;

    private void bindView(View view) {
        llSafe = view.findViewById(R.id.ll_safe);
        llSafe.setOnClickListener(this);
        tvSafe = view.findViewById(R.id.tv_safe);
        llNewMsgNotify = view.findViewById(R.id.ll_new_msg_notify);
        llNewMsgNotify.setOnClickListener(this);
        tvVoice = view.findViewById(R.id.tv_voice);
        llGeneral = view.findViewById(R.id.ll_general);
        llGeneral.setOnClickListener(this);
        tvGeneral = view.findViewById(R.id.tv_general);
        llPrivacy = view.findViewById(R.id.ll_privacy);
        llPrivacy.setOnClickListener(this);
        tvPrivacy = view.findViewById(R.id.tv_privacy);
        // Both the container and the button inside it get listeners and share one case in onClick,
        // so a tap on either opens the same dialog.
        llLoginOut = view.findViewById(R.id.ll_login_out);
        llLoginOut.setOnClickListener(this);
        tvLoginOut = view.findViewById(R.id.tv_login_out);
        tvLoginOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_safe://安全与隐私
                presentFragment(new PrivacySettingsActivity());
                // The badge is not touched here; it changes only when setLoginPwdPoint runs again,
                // from initView or from onEvent.
                RedPointBean.savePoint(RedPointBean.POINT_TYPE_Login_Password);
                break;
            case R.id.ll_new_msg_notify://新消息通知
                presentFragment(new NotificationsSettingsActivity());
                break;
            case R.id.ll_general://通用设置
                presentFragment(new GeneralActivity());
                break;
            case R.id.ll_privacy://隐私
                presentFragment(new PrivacyActivity());
                break;
            case R.id.ll_login_out:
            case R.id.tv_login_out:
                // Logout runs only from the positive button; the negative button's listener is
                // null and adds no action of its own.
                AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                builder.setMessage(LocaleController.getString("confirm_user_logout", R.string.confirm_user_logout));
                builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MessagesController.getInstance().performLogout(true);
                    }
                });
                builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                showDialog(builder.create());
                break;
        }
    }

    /**
     * Events for other point types are ignored. For the login-password type, the badge is
     * recomputed from the stored point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPointBean model) {
        if (model.getType() == RedPointBean.POINT_TYPE_Login_Password) {
            setLoginPwdPoint();
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_new2;
    }



}
