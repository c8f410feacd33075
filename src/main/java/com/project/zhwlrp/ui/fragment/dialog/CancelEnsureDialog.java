/*
 * Shows a centered, cancelable confirm dialog with an optional message, a left cancel button and a
 * right confirm button. setupView sizes the root and wires both buttons. setupData then fills the
 * texts from the argument keys content, ensure_title and cancel_title. onClick routes each button
 * to the matching ConfirmActionListener method and then dismisses.
 */
package com.project.zhwlrp.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.zhwlrp.R;
import com.project.zhwlrp.framework.BasePresenter;

import utils.Utility;

import wd.android.util.util.UIUtils;

/**
 * 内容左存键+右 选择键 提示弹框
 */
public class CancelEnsureDialog extends MyBaseDialog implements View.OnClickListener {
	private TextView mTv_infoMsg;
	private TextView mTv_leftBtn; //左取消键
	private TextView mTv_rightBtn;//右确认键
	private ConfirmActionListener confirmActionListener;
	private Context mContext;

	public CancelEnsureDialog(ConfirmActionListener confirmActionListener,Context mContext) {
		this.confirmActionListener = confirmActionListener;
		this.mContext = mContext;
	}

	@Override
	public int getTheme() {
		return MyBaseDialog.MYTHEME4;
	}

	@Override
	public void setupView(View view, Bundle savedInstanceState) {

		// The root is 80% of screen width (2/2.5) and about 21% of screen height (1/4.75). For
		// example, 1080x1920 gives 864x404 after the int cast truncates.
		setDialogSize(view, (int) (Utility.getsW(getActivity()) * 2 / 2.5), (int) (Utility.getsH(getActivity()) * 1 / 4.75));
		mTv_infoMsg = UIUtils.findView(view, R.id.tv_info_msg);
		mTv_leftBtn = UIUtils.findView(view, R.id.tv_cancel_do);
		mTv_rightBtn = UIUtils.findView(view, R.id.tv_confirm);
		mTv_leftBtn.setOnClickListener(this);
		mTv_rightBtn.setOnClickListener(this);
	}

	@Override
	public void setupData(Bundle savedInstanceState) {
		// Without arguments nothing is set, so the layout's own texts remain.
		Bundle bundle = getArguments();
		if(bundle!=null) {
			String content_msg = bundle.getString("content");
			// Missing content becomes empty, which hides the message view instead of leaving a
			// blank line.
			content_msg = content_msg == null ? "" : content_msg;
			if(!TextUtils.isEmpty(content_msg)){
				mTv_infoMsg.setText(content_msg);
			}else{
				mTv_infoMsg.setVisibility(View.GONE);
			}

			String ensure_title = bundle.getString("ensure_title");
			ensure_title = ensure_title == null ? "" : ensure_title;
			// Button titles are set even when empty, so a missing key blanks the layout's text.
			mTv_rightBtn.setText(ensure_title);

			String cancel_title = bundle.getString("cancel_title");
			cancel_title = cancel_title == null ? "" : cancel_title;
			mTv_leftBtn.setText(cancel_title);
		}
	}

	@Override
	public int getConvertViewId() {
		return R.layout.dialog_cancel_ensure;
	}

	/**
	 * di设置dialog大小
	 */
	private void setDialogSize(View v, int w, int h) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
		LinearLayout inputSignLinear = v.findViewById(R.id.ll_root_view);
		inputSignLinear.setLayoutParams(layoutParams);
	}

	@Override
	public boolean cancelable() {
		return true;
	}

	@Override
	public int displayWindowLocation() {
		return Gravity.CENTER;
	}

	@Override
	public BasePresenter getPresenter(BasePresenter presenter) {
		return null;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Confirm maps to setPositiveAction and the left key to setNegativeAction. Both close the
		// dialog whether or not a listener was given.
		if (vid == R.id.tv_confirm) {
			if(confirmActionListener!=null) {
				confirmActionListener.setPositiveAction();
			}
			this.dismiss();
		} else if(vid==R.id.tv_cancel_do){
			if(confirmActionListener!=null) {
				confirmActionListener.setNegativeAction();
			}
			this.dismiss();
		}
	}


	public interface ConfirmActionListener {
		void setPositiveAction();
		void setNegativeAction();
	}

}
