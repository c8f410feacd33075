/*
 * Shows a red-packet opening dialog with the sender's name, wish text and avatar, an open button,
 * a close icon and a details link. The status and self flag come from setters or from the
 * arguments read in setupData; the packet id comes only from setRp_id. setData then renders them.
 * The avatar arrives asynchronously: setData registers a listener with RpBridge under a key built
 * from the packet id and posts a GET_HEADER event, and onDismiss removes that key and posts
 * CANCEL_REQUEST. Taps on open and details are forwarded to OnActionListener together with this
 * dialog.
 */
package com.project.zhwlrp.ui.fragment.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quararia.base.bean.RPActionBean;
import com.quararia.base.utils.EventBusUtils;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.RPStatus;
import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.rpclient.KXRedPacketClient;
import com.project.zhwlrp.rpclient.RpBridge;
import com.project.zhwlrp.view.CircleImageView;

import utils.NameUtils;
import utils.Utility;

import wd.android.util.util.UIUtils;

public class OpenRpDialog extends MyBaseDialog implements View.OnClickListener {
    private Context mContext;
    private TextView tv_send_rp_name, tv_open_rp_hint, tv_look_pick_detail;
    private boolean isSelf;
    private String rp_id;
    private ImageView mIv_openRp;
    private OnActionListener onActionListener;

    public OpenRpDialog(Context context) {
        mContext = context;

    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public int getTheme() {
        return MYTHEME4;
    }

    @Override
    public void setupView(View mRootView, Bundle savedInstanceState) {
        //设置Dialog尺寸
        setDialogSize(mRootView, (int) (Utility.getsW(getActivity()) * 1.0 / 1.3), -2);
        ImageView ivCloseRp = (ImageView) UIUtils.findView(mRootView, R.id.iv_open_rp_close);
        ivCloseRp.setOnClickListener(this);
        clv_open_rp = (CircleImageView) UIUtils.findView(mRootView, R.id.clv_open_rp);
        tv_send_rp_name = (TextView) UIUtils.findView(mRootView, R.id.tv_send_rp_name);
        tv_open_rp_hint = (TextView) UIUtils.findView(mRootView, R.id.tv_open_rp_hint);
        tv_look_pick_detail = (TextView) UIUtils.findView(mRootView, R.id.tv_look_pick_detail);
        tv_look_pick_detail.setOnClickListener(this);
        mIv_openRp = (ImageView) UIUtils.findView(mRootView, R.id.iv_open_rp);
        mIv_openRp.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter(BasePresenter presenter) {
        return null;
    }

    @Override
    public void setupData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isSelf = savedInstanceState.getBoolean("isSelf", false);
            // rp_id is not read from the arguments; the avatar key and GET_HEADER event use
            // whatever setRp_id stored when setData runs.
            rpStatus = (RPStatus) savedInstanceState.getSerializable("rpStatus");
            setData();
        }
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setRp_id(String rp_id) {
        this.rp_id = rp_id;
    }

    public void setRpStatus(RPStatus rpStatus) {
        this.rpStatus = rpStatus;
    }

    public void setData() {
        boolean isSelf = this.isSelf;
        tv_look_pick_detail.setVisibility(View.VISIBLE);
        // The open button starts disabled, and only a status of exactly 1 enables it and makes it
        // visible. A null status keeps it invisible, while the details link is still shown.
        mIv_openRp.setEnabled(false);
        boolean should_open = false;
        if (rpStatus != null) {
            //状态为1时才显示并启用拆红包按钮
            if ((rpStatus.getStatus() == 1)) {
                mIv_openRp.setEnabled(true);
                should_open = true;
            }
            String userName = NameUtils.getUserName(rpStatus.getFirst_name(), rpStatus.getLast_name());
            if (TextUtils.isEmpty(userName)) {
                userName = "未知";
            }

            tv_send_rp_name.setText(userName);
            if (TextUtils.isEmpty(rpStatus.getEnvelope_wish())) {
                // A blank wish is replaced in the status object itself with the client's default,
                // so later readers of rpStatus see the default too.
                rpStatus.setEnvelope_wish(KXRedPacketClient.getwishDefault());
            }
            tv_open_rp_hint.setText(rpStatus.getEnvelope_wish());
            //头像
            RpBridge.OnGetHeaderListener getHeaderListener = new RpBridge.OnGetHeaderListener() {
                @Override
                public void onSuccess(Bitmap headerPhoto) {
                    clv_open_rp.setImageBitmap(headerPhoto);
                }
            };
            // onDismiss builds the same key from rp_id to unregister this listener.
            RpBridge.addRp("rpid_gethead_listener_" + rp_id, getHeaderListener);
            EventBusUtils.post(new RPActionBean(RPActionBean.GET_HEADER, rp_id, false));
        }

        if (should_open) {
            mIv_openRp.setVisibility(View.VISIBLE);
        } else {
            mIv_openRp.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregisters the avatar listener and posts a CANCEL_REQUEST event with a null id, after
        // the base dismissal handling.
        RpBridge.removeRp("rpid_gethead_listener_" + rp_id);
        EventBusUtils.post(new RPActionBean(RPActionBean.CANCEL_REQUEST, null));
    }

    @Override
    public int getConvertViewId() {
        return R.layout.dialog_open_rp;
    }


    RPStatus rpStatus;
    CircleImageView clv_open_rp;

    //动态设置弹出窗口大小
    private void setDialogSize(View mRootView, int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mRootView.findViewById(R.id.fl_root_view).setLayoutParams(params);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_open_rp_close) {
            //关闭弹出窗口
            dismiss();

        } else if (v.getId() == R.id.iv_open_rp) {
            // Rotates about the Y axis through 360, 270, 90 and back to 0 degrees in one second. A
            // repeat count of 1 plays it twice, about two seconds in all.
            ObjectAnimator rotationY = ObjectAnimator.ofFloat(mIv_openRp, "rotationY", 360, 270, 90, 0);
            rotationY.setDuration(1000);//设置动画时间
            rotationY.setRepeatCount(1);//设置动画次数
            rotationY.start();//开始执行动画

            // The listener is called right after the animation starts, not when it ends, and
            // receives this dialog instance.
            if (onActionListener != null) onActionListener._onOpenRP(OpenRpDialog.this);


        } else if (v.getId() == R.id.tv_look_pick_detail) {
            //查看红包详情
            if (onActionListener != null) onActionListener._onOpenDetail(OpenRpDialog.this);
        }

    }

    @Override
    public int displayWindowLocation() {
        return Gravity.CENTER;
    }

    @Override
    public boolean cancelable() {
        // Neither the back key nor a touch outside closes this dialog; within this class only the
        // close icon calls dismiss.
        return false;
    }

    public interface OnActionListener {
        void _onOpenRP(OpenRpDialog openRpDialog);

        void _onOpenDetail(OpenRpDialog openRpDialog);
    }
}
