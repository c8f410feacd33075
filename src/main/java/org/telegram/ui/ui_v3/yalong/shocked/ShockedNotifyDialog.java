/*
 * Shows a notice that the user must wait a given number of seconds, with a single confirm button.
 * The constructor stores the wait text and the listener. setupView sizes the tips view and wires
 * the button, and setupData builds the sentence from the stored text using the views bound in
 * setupView. Confirming calls the listener's only method, if a listener was given, and then
 * dismisses. Unlike the incoming shock alert, this dialog is marked cancelable.
 */
package org.telegram.ui.ui_v3.yalong.shocked;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.fragment.dialog.MyBaseDialog;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.NoDoubleClickListener;

import org.telegram.messenger.LocaleController;

import utils.Utility;

public class ShockedNotifyDialog extends MyBaseDialog {

    private LinearLayout llShockedRootView;
    private TextView tvNeedWaitTime;
    private TextView tvConfirmNotify;
    private Context context;
    /**
     * Holds either a bare count or text of the form key=value; setupData shows only the part after
     * the first '='.
     */
    private String internalTime;
    private OperateActListener listener;

    public ShockedNotifyDialog(Context context, String internalTime, OperateActListener listener) {
        this.context = context;
        this.internalTime = internalTime;
        this.listener=listener;
    }


    @Override
    public int getConvertViewId() {
        return R.layout.dialog_shocked_notify;
    }

    @Override
    public boolean cancelable() {
        return true;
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
        // Same sizing as the other shock dialogs: about 83 percent of screen width, with a
        // MATCH_PARENT height.
        setDialogSize(convertView,(int) (sW*2/2.4),-1);
        llShockedRootView = convertView.findViewById(R.id.ll_shocked_root_view);
        tvNeedWaitTime =convertView.findViewById(R.id.tv_need_wait_time);
        tvConfirmNotify =convertView.findViewById(R.id.tv_confirm_notify);

        tvConfirmNotify.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener!=null){
                    listener.setPositiveAction();
                }
                dismiss();
            }
        });
    }

    @Override
    public void setupData(Bundle savedInstanceState) {

        // For "wait=30", split gives ["wait", "30"] and "30" is inserted. Text without '=', such
        // as "30", is used as is. Both branches place the value between the same two localized
        // strings.
        if (internalTime.contains("=")){
            String[] time = internalTime.split("=");
            tvNeedWaitTime.setText(LocaleController.getString(R.string.text_need_wait_second)+time[1]+LocaleController.getString(R.string.time_seconds));
        }else{
            tvNeedWaitTime.setText(LocaleController.getString(R.string.text_need_wait_second)+internalTime+LocaleController.getString(R.string.time_seconds));
        }

    }

    private void setDialogSize(View convertView, int width, int height) {
        // Sizes the inner tips view; the root view bound in setupView keeps its layout size.
        LinearLayout llShockedTipsView =convertView.findViewById(R.id.ll_shocked_tips_view);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,height);
        llShockedTipsView.setLayoutParams(layoutParams);
    }

    public interface OperateActListener{
        void setPositiveAction();
    }
}
