/*
 * Lets the user type an optional short message and send a shock, either to one user or, when a
 * chat id is set, to everyone in a group. setupView sizes the dialog, binds the views, routes both
 * buttons to onClick, and focuses the input with the soft keyboard shown. setupData then sets the
 * title for the chosen target and attaches a character counter, so it depends on the views bound
 * in setupView. Confirm passes the trimmed text to the positive action and cancel calls the
 * negative action; either way the dialog then dismisses.
 */
package org.telegram.ui.ui_v3.yalong.shocked;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.zhwlrp.framework.BasePresenter;
import com.project.zhwlrp.ui.fragment.dialog.MyBaseDialog;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;

import utils.AutoSoftUtils;
import utils.Utility;

public class ShowShockedDialog extends MyBaseDialog implements View.OnClickListener {


    private Context context;
    private TLRPC.User currentUser;
    /**
     * Non-zero selects the group title. Zero means a single user, whose name goes into the title.
     */
    private int currentChatId;
    private LinearLayout llShockedRootView;
    private TextView tvShockedTitle;
    private EditText etInputShockedContent;
    private TextView tvInputCountWord;
    private TextView tvShockedCancel;
    private TextView tvShockedConfirm;
    private OperateActionListener listener;
    private TextView tvGroupName;

    public ShowShockedDialog(Context context, int currentChatId, TLRPC.User currentUser, OperateActionListener listener) {
        this.context = context;
        this.currentChatId=currentChatId;
        this.currentUser = currentUser;
        this.listener = listener;
    }



    @Override
    public int getConvertViewId() {
        return R.layout.dialog_show_shocked;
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
        // The -2 height is WRAP_CONTENT, so the dialog grows with its content, unlike the two
        // other shock dialogs that use MATCH_PARENT.
        setDialogSize(convertView, (int) (sW * 2 / 2.4), -2);
        llShockedRootView = convertView.findViewById(R.id.ll_shocked_root_view);
        tvShockedTitle = convertView.findViewById(R.id.tv_shocked_title);
        etInputShockedContent = convertView.findViewById(R.id.et_input_shocked_content);
        // Places the cursor after any text the layout prefills, so typing appends to it.
        etInputShockedContent.setSelection(etInputShockedContent.getText().length());
        tvInputCountWord = convertView.findViewById(R.id.tv_input_count_word);
        tvShockedCancel = convertView.findViewById(R.id.tv_shocked_cancel);
        tvShockedCancel.setOnClickListener(this);
        tvShockedConfirm = convertView.findViewById(R.id.tv_shocked_confirm);
        tvShockedConfirm.setOnClickListener(this);
        tvGroupName=convertView.findViewById(R.id.tv_group_name);
        etInputShockedContent.setFocusable(true);
        etInputShockedContent.setFocusableInTouchMode(true);
        // Focus is requested before AutoSoftUtils.showInput because the keyboard is opened for
        // this field.
        etInputShockedContent.requestFocus();
        AutoSoftUtils.showInput(etInputShockedContent);
    }

    private void setDialogSize(View convertView, int width, int height) {
        LinearLayout llShockedRootView = convertView.findViewById(R.id.ll_shocked_root_view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        llShockedRootView.setLayoutParams(layoutParams);
    }

    @Override
    public void setupData(Bundle savedInstanceState) {
        if (currentChatId!=0){
            // Uses LocaleController's key-and-id lookup, unlike the id-only calls elsewhere in
            // these dialogs.
            tvShockedTitle.setText(LocaleController.getString("text_shock_everyone", R.string.text_shock_everyone));
        }else{
            String userName = UserObject.getUserName(currentUser);
            tvShockedTitle.setText(LocaleController.getString(R.string.text_you_shock)+userName+LocaleController.getString(R.string.text_is_online));
        }


        etInputShockedContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s. With 12 characters the counter shows
                // "12/50". Lengths above 50 leave the label unchanged, so a paste that crosses 50
                // keeps the previous count.
                int length = etInputShockedContent.getText().toString().length();
                if (etInputShockedContent.getText().toString().length() <= 50) {
                    tvInputCountWord.setText(length + "/50");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler. Any other view id falls through without effect.
        switch (view.getId()) {
            case R.id.tv_shocked_cancel:
                if (listener != null) {
                    listener.setNegativeAction();
                }
                dismiss();
                break;
            case R.id.tv_shocked_confirm:
                if (listener != null) {
                    // The text is trimmed, so a message of only spaces arrives as an empty string.
                    // The listener is called even when the message is empty.
                    listener.setPositiveAction(etInputShockedContent.getText().toString().trim());
                }
                dismiss();
                break;
        }
    }

    /**
     * Callback for the two buttons. onClick already dismisses, so implementations do not need to
     * close the dialog.
     */
    public interface OperateActionListener {
        void setNegativeAction();

        void setPositiveAction(String msg);
    }

}
