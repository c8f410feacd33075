/*
 * Centered update prompt that shows a version label and release text and reports the user's choice
 * to an ActionOperListener. It is not cancelable, so it closes only through its two buttons. Each
 * button calls the listener when present and then dismisses. Content and version are fixed at
 * construction and written into the views in setupView.
 */
package org.telegram.ui.ui_v3.yalong;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.fragment.dialog.MyBaseDialog;

import im.kexin.app.messenger.R;

import top.androidman.SuperButton;

import utils.Utility;

public class UpdateVersionDialog extends MyBaseDialog implements View.OnClickListener{

    private String content;
    private String versionNum;
    private TextView tvUpdateVersionNumber;
    private TextView tvUpdateContent;
    private SuperButton sbNotUpdate;
    private SuperButton sbUpdateNow;
    private Context context;
    /**
     * May be null; onClick checks it before each callback.
     */
    private ActionOperListener listener;

    public UpdateVersionDialog(Context context, String content, String versionNum,
                               ActionOperListener listener) {
        this.context = context;
        this.listener = listener;
        this.content = content;
        this.versionNum = versionNum;
    }

    public interface ActionOperListener {
        void setPositiveAction();
        void setNegativeAction();
    }
    @Override
    public int getTheme() {
        return MYTHEME4;
    }

    @Override
    public boolean cancelable() {
        return false;
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_update;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // The value is doubled and then divided by 2.6, about 1/1.3 of Utility.getsW, and the int
        // cast truncates. For example, 1080 gives 2160, then 830.77, so 830.
        int width = Utility.getsW(getActivity()) * 2;
        setDialogSize(view, (int) (width / 2.6), ViewGroup.LayoutParams.WRAP_CONTENT);

        tvUpdateVersionNumber = view.findViewById(R.id.tv_update_version_number);
        tvUpdateContent = view.findViewById(R.id.tv_update_content);
        sbNotUpdate = view.findViewById(R.id.sb_not_update);
        sbUpdateNow = view.findViewById(R.id.sb_update_now);
        sbNotUpdate.setOnClickListener(this);
        sbUpdateNow.setOnClickListener(this);

        // The version is prefixed with "V ", so "2.3.1" shows as "V 2.3.1".
        tvUpdateVersionNumber.setText("V " + versionNum);
        tvUpdateContent.setText(content);

    }

    @Override
    public void setupData(Bundle savedInstanceState) {

    }

    /**
     * Sets the width on the ScrollView ll_update using new LinearLayout params, which replace any
     * params from the layout. The height stays wrap_content, so the text decides it.
     */
    private void setDialogSize(View view, int width, int height) {
        ScrollView llOperContainer = view.findViewById(R.id.ll_update);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,
                height);
        llOperContainer.setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        // Unmatched ids do nothing.
        switch (v.getId()) {
            case R.id.sb_not_update:
                if (listener != null) {
                    listener.setNegativeAction();
                }
                dismiss();
                break;
            case R.id.sb_update_now:
                if (listener != null) {
                    listener.setPositiveAction();
                }
                dismiss();
                break;
        }
    }

}
