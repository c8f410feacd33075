/*
 * Wraps IosDialog in two ways. Static methods keep one app-wide loading spinner in dialog_ios and
 * hide any earlier spinner before showing a new one. Instances build a message alert through
 * chained setters and show it with show(), which copies the fields onto a fresh IosDialog and
 * forwards its callbacks to this class's OnClickListener and OnDisMissListener. The default
 * confirm and cancel labels come from string resources.
 */
package com.quararia.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quararia.base.R;

public class LoadingDialogUtils {
    private Context context;


    public static IosDialog dialog_ios;
    public static void dismissDialog_ios(){
        if(dialog_ios!=null){
            // Errors while hiding are printed and swallowed, so dialog_ios is still cleared.
            try {
                dialog_ios.hideLoading();
            }catch (Exception e){
                e.printStackTrace();
            }
            dialog_ios=null;
        }
    }
    public static void show(Context context){
        show(context,true);
    }
    public static void show(Context context,boolean auto_cancle){
        // "Loading..." replaces IosDialog's own default text.
        show(context,"Loading...",auto_cancle);
    }

    public static void showNoText(Context context,boolean auto_cancle){
        // Clears the previous spinner through dismissDialog_ios, which swallows errors.
        // show(context, msg, ...) below hides the old spinner directly instead.
        dismissDialog_ios();
        IosDialog iosDialog = new IosDialog(context);
        iosDialog.setAutoCancle(auto_cancle);
        // Only hides the text; the default message is still passed to the builder.
        iosDialog.setShowMsg(false);
        dialog_ios=iosDialog;
        dialog_ios.loading();
    }
    public static void showNoText(Context context){
       showNoText(context,true);
    }

    public static void show(Context context,String msg){
        show(context,msg,true);
    }
    public static void show(Context context,String msg,boolean auto_cancle){
        if(dialog_ios!=null){
            dialog_ios.hideLoading();
        }
        IosDialog iosDialog = new IosDialog(context);
        iosDialog.setAutoCancle(auto_cancle);
        // A null or empty msg also hides the text line, through setMsg.
        iosDialog.setMsg(msg);
        dialog_ios=iosDialog;
        dialog_ios.loading();
    }

    /**
     * By default the cancel button is shown and the alert can be cancelled. The confirm label is
     * read from resources here, so context must not be null.
     */
    public LoadingDialogUtils(Context context) {
        this.context=context;
        showCancle=true;
        autoClose=true;
        confirmStr=context.getResources().getString(R.string.confirm_str);
    }


    private  String title;

    private String confirmStr;

    public LoadingDialogUtils confirmStr(String str){
        confirmStr=str;
        return this;
    }
    public LoadingDialogUtils title(String title) {
        this.title=title;
        return this;
    }

    private boolean showClose;
    private boolean autoClose;

    /**
     * Sets showClose, a separate flag from showCancle, which show() passes to IosDialog.showClose.
     */
    public LoadingDialogUtils showClose(boolean showCancle) {
        this.showClose=showCancle;
        return this;
    }
    public LoadingDialogUtils autoClose(boolean autoClose) {
        this.autoClose=autoClose;
        return this;
    }
    /**
     * Same effect as autoClose.
     */
    public LoadingDialogUtils autoCancle(boolean autoCancle) {
        this.autoClose=autoCancle;
        return this;
    }
    public LoadingDialogUtils message(String message) {
        this.message=message;
        return this;
    }
    private boolean showCancle;
    public LoadingDialogUtils showCancle(boolean showCancle) {
        this.showCancle=showCancle;
        return this;
    }
    OnDisMissListener onDisMissListener;
    private OnClickListener onClickListener;
    public LoadingDialogUtils listener(OnClickListener listener) {
        onClickListener=listener;
        return this;
    }
    public LoadingDialogUtils disMissListener(OnDisMissListener listener) {
        onDisMissListener=listener;
        return this;
    }
    public static class OnClickListener {
        public void onConfirm() {

        }
        public void onCancle() {

        }
    }
    public interface OnDisMissListener{
        void ondismiss();
    }
    private String message;
    private IosDialog alertDialog;

    /**
     * Clearing the reference makes isShowing return false and a second disMiss do nothing.
     */
    public void disMiss() {
        if(alertDialog!=null){
            alertDialog.dismiss();
            alertDialog=null;
        }
    }

    public boolean isShowing(){
       return alertDialog!=null&&alertDialog.isShowing();
    }
    private String cancle_str;

    public LoadingDialogUtils cancelTips(String tips) {
        cancle_str=tips;
        return this;
    }
    /**
     * Loads the resource label once and caches it in cancle_str. Passing an empty value to
     * cancelTips brings the resource label back.
     */
    private String getCancleStr(){
        if(TextUtils.isEmpty(cancle_str)){
            cancle_str=context.getResources().getString(R.string.cancle_str);
        }
        return cancle_str;
    }
    public LoadingDialogUtils okTips(String tips) {
        confirmStr(tips);
        return this;
    }


    /**
     * Builds a new IosDialog on every call and overwrites alertDialog without closing the previous
     * one, so disMiss closes only the latest alert.
     */
    public void show() {
        IosDialog iosDialog=new IosDialog(context);
        iosDialog.setMsg(message);
        iosDialog.setTitle(title);
        iosDialog.setAutoCancle(autoClose);
        iosDialog.showClose(showClose);
        // Null cancel text makes IosDialog attach no cancel handler.
        iosDialog.setCancleText(showCancle?getCancleStr():null);
        iosDialog.setConfirmText(confirmStr);
        iosDialog.setOnClickListener(new IosDialog.OnClickListener() {
            @Override
            public void onCancle() {
                if(onClickListener!=null){
                    onClickListener.onCancle();
                }
            }

            @Override
            public void onConfirm(IosDialog dialog) {
                // Confirm closes the alert before notifying. Cancel needs no dismiss here because
                // IosDialog has already dismissed.
                dialog.dismiss();
                if(onClickListener!=null){
                    onClickListener.onConfirm();
                }
            }

            @Override
            public void onDismiss() {
                if(onDisMissListener!=null){
                    onDisMissListener.ondismiss();
                }
            }

        });
        alertDialog=iosDialog;
        alertDialog.showDialog();
    }
}
