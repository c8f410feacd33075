/*
 * Bottom-anchored, cancelable share sheet that forwards the tapped share target to an
 * OperateListener and then closes itself. The constructor only stores the caller's arguments.
 * setupView sizes the root layout and wires every option to onClick. When isWeChatInvite is true,
 * it also hides the QQ, QQ zone and Sina rows, leaving only the WeChat, pengyouquan and cancel
 * rows. The listener may be null, in which case any tap just dismisses the dialog.
 */
package org.telegram.ui.ui_v3.yalong;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.fragment.dialog.MyBaseDialog;

import im.kexin.app.messenger.R;

import utils.Utility;

public class ShareKXDialog extends MyBaseDialog implements View.OnClickListener{

    private TextView tvWxShare;
    private TextView tvPengyouquanShare;
    private TextView tvQQShare;
    private TextView tvZoneShare;
    private TextView tvSinaShare;
    private TextView tvShareCancel;
    private Context context;
    /**
     * May be null; every call site checks it first.
     */
    private OperateListener listener;
    /**
     * Read only in setupView, to choose which share rows are visible.
     */
    private boolean isWeChatInvite;


    public ShareKXDialog(Context context, boolean isWeChatInvite , OperateListener listener) {
        this.context = context;
        this.isWeChatInvite=isWeChatInvite;
        this.listener = listener;
    }

    /**
     * One callback per share row, plus setNegativeAction for the cancel row. Each is called just
     * before the dialog dismisses itself.
     */
    public interface OperateListener {
        void shareToWeChat();

        void shareToPengyouquan();
        void shareToQQ();
        void shareToQQZone();
        void shareToSina();
        void setNegativeAction();
    }
    @Override
    public int getTheme() {
        return MYTHEME4;
    }

    @Override
    public boolean cancelable() {
        return true;
    }

    @Override
    public int displayWindowLocation() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_kx_share;
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // The root takes its width from Utility.getsW and fills the parent's height; see
        // setDialogSize.
        int width = Utility.getsW(getActivity());
        setDialogSize(view, width, ViewGroup.LayoutParams.MATCH_PARENT);

        tvWxShare = view.findViewById(R.id.tv_wx_share);
        tvWxShare.setOnClickListener(this);
        tvPengyouquanShare = view.findViewById(R.id.tv_pengyouquan_share);
        tvPengyouquanShare.setOnClickListener(this);

        tvQQShare = view.findViewById(R.id.tv_QQ_share);
        tvQQShare.setOnClickListener(this);
        tvZoneShare = view.findViewById(R.id.tv_zone_share);
        tvZoneShare.setOnClickListener(this);
        tvSinaShare = view.findViewById(R.id.tv_sina_share);
        tvSinaShare.setOnClickListener(this);

        tvShareCancel = view.findViewById(R.id.tv_share_cancel);
        tvShareCancel.setOnClickListener(this);

        // The else branch sets all three rows visible explicitly instead of relying on the layout
        // defaults.
        if (isWeChatInvite){
            tvQQShare.setVisibility(View.GONE);
            tvZoneShare.setVisibility(View.GONE);
            tvSinaShare.setVisibility(View.GONE);
        }else {
            tvQQShare.setVisibility(View.VISIBLE);
            tvZoneShare.setVisibility(View.VISIBLE);
            tvSinaShare.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setupData(Bundle savedInstanceState) {

    }

    /**
     * Replaces the root view's layout params with new LinearLayout.LayoutParams, so any margins or
     * weight the layout XML gave that view are dropped.
     */
    private void setDialogSize(View view, int width, int height) {
        LinearLayout llShareRootView = view.findViewById(R.id.ll_share_root_view);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,
                height);
        llShareRootView.setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        // Each case calls the matching listener method when a listener exists and then always
        // dismisses; unmatched ids are ignored.
        switch (v.getId()) {
            case R.id.tv_wx_share:
                if (null != listener) {
                    listener.shareToWeChat();
                }
                dismiss();
                break;
            case R.id.tv_pengyouquan_share:
                if (null != listener) {
                    listener.shareToPengyouquan();
                }
                dismiss();
                break;
            case R.id.tv_QQ_share:
                if (null != listener) {
                    listener.shareToQQ();
                }
                dismiss();
                break;
            case R.id.tv_zone_share:
                if (null != listener) {
                    listener.shareToQQZone();
                }
                dismiss();
                break;
            case R.id.tv_sina_share:
                if (null != listener) {
                    listener.shareToSina();
                }
                dismiss();
                break;
            case R.id.tv_share_cancel:
                if (null != listener) {
                    listener.setNegativeAction();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

}
