/*
 * Wraps the mumu dialog library. One instance can show a loading spinner and a confirm/cancel
 * alert, both configured through chained setters that must be called before loading or showDialog,
 * because those methods read the fields only when they run. Static helpers show success or failure
 * toasts through one shared toast. Button presses and dismissal are reported through the nested
 * OnClickListener.
 */
package com.quararia.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mumu.dialog.MMAlertDialog;
import com.mumu.dialog.MMLoading;
import com.mumu.dialog.MMToast;

public class IosDialog {

    private Context context;
    private String msg;
    private AlertDialog alertDialog;
    private String title;
    private boolean showMsg;
    private String cancleText;
    private String confirmText;
    private OnClickListener onClickListener;
    private boolean autoCancle;
    private boolean showClose;
    private IosDialog mySelf;

    /**
     * Defaults: the message text is shown, the dialog can be cancelled, and the buttons carry
     * Chinese labels for cancel and confirm.
     */
    public IosDialog(Context context) {
        this.context=context;
        msg="loading...";
        autoCancle=true;
        showMsg=true;
        cancleText="取消";
        confirmText="确定";
        // Lets the anonymous confirm handler pass this dialog to onConfirm.
        mySelf=this;
    }

    public boolean isShowing(){
        return alertDialog != null && alertDialog.isShowing();
    }
    public IosDialog setMsg(String msg){
        this.msg=msg;
        // A null or empty message also turns the text line off. A non-empty message never turns it
        // back on after setShowMsg(false).
        if(TextUtils.isEmpty(this.msg)){
            showMsg=false;
        }
        return this;
    }
    public IosDialog setAutoCancle(boolean autoCancle){
        this.autoCancle=autoCancle;
        return this;
    }
    public IosDialog showClose(boolean showClose){
        this.showClose=showClose;
        return this;
    }

    public IosDialog setShowMsg(boolean showMsg) {
        this.showMsg = showMsg;
        return this;
    }

    private MMLoading mmLoading;

    /**
     * Rebuilds the spinner from the current fields on every call, dismissing the earlier one
     * first, so this instance keeps at most one on screen. The show step is skipped when
     * MMAlertDialog.isDestroy returns true for the context.
     */
    public void loading(){
        if (mmLoading == null) {
            MMLoading.Builder builder=new MMLoading.Builder(context);
            builder.setMessage(msg);
            builder.setShowMessage(showMsg);
            // autoCancle controls both back-key cancelling and touch-outside cancelling.
            builder.setCancelable(autoCancle);
            builder.setCancelOutside(autoCancle);
            mmLoading = builder.create();
        } else {
            mmLoading.dismiss();
            MMLoading.Builder builder=new MMLoading.Builder(context);
            builder.setMessage(msg);
            builder.setShowMessage(showMsg);
            builder.setCancelable(autoCancle);
            builder.setCancelOutside(autoCancle);
            mmLoading = builder.create();
        }
        if(!MMAlertDialog.isDestroy(context)){
            mmLoading.show();
        }
    }
    public void hideLoading(){
        if (mmLoading != null && mmLoading.isShowing()) {
            mmLoading.dismiss();
        }
    }
    /**
     * Shared by all callers and contexts. Each new toast cancels the previous one before replacing
     * it.
     */
    private static MMToast mmToast;
    public static void showToastSuccess(Context context,String string){
        showToast(context, string,true);
    }
    public static void showToastFailure(Context context,String string){
        showToast(context, string,false);
    }

    private static void showToast(Context context, String string, boolean success) {
        if (mmToast == null) {
            MMToast.Builder builder=new MMToast.Builder(context);
            builder.setMessage(string);
            builder.setSuccess(success);
            mmToast = builder.create();
        } else {
            mmToast.cancel();
            MMToast.Builder builder=new MMToast.Builder(context);
            builder.setMessage(string);
            builder.setSuccess(success);
            mmToast = builder.create();
        }
        mmToast.show();
    }

    public IosDialog setCancleText(String cancleText) {
        this.cancleText=cancleText;
        return this;
    }
    public IosDialog setTitle(String title) {
        this.title=title;
        return this;
    }
    public IosDialog setConfirmText(String confirmText) {
        this.confirmText=confirmText;
        return this;
    }

    public void showDialog(){
        showDialog2();
    }

    private void showDialog2() {

        // Closes any alert this instance already shows, so repeated calls leave only one alert on
        // screen.
        dismiss();

        AlertDialog.OnClickListener onClickListener_back = null;
        // With null or empty cancel text, no cancel handler is passed; LoadingDialogUtils uses
        // this to hide cancelling.
        if (!TextUtils.isEmpty(cancleText)) {
            onClickListener_back = new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel dismisses before notifying. The confirm handler below does not
                    // dismiss, so the listener decides whether to close the alert.
                    dismiss();
                    if (onClickListener != null) {
                        onClickListener.onCancle();
                    }
                }
            };
        }


        alertDialog = MMAlertDialog.showDialog(context, title, msg, cancleText, confirmText,
                autoCancle, showClose, onClickListener_back, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if(onClickListener!=null){
                            onClickListener.onConfirm(mySelf);
                        }
                    }
                });
        // Installed after the alert is created, so onDismiss reports every later close, including
        // cancel and the close done by a repeated showDialog.
        alertDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                if(onClickListener!=null){
                    onClickListener.onDismiss();
                }
            }
        });
    }

    public IosDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener=onClickListener;
        return this;
    }

    /**
     * Closes only the alert; the spinner is closed by hideLoading.
     */
    public void dismiss(){
        if(alertDialog!=null){
            alertDialog.dismiss();
        }
    }


    /**
     * Every callback has an empty body, so a caller overrides only the ones it needs.
     */
    public static class OnClickListener {
        public void onCancle() {

        }
        public void onConfirm(IosDialog iosDialog) {

        }

        public void onDismiss() {

        }
    }
}
