/*
 * Runs the send-red-packet screen: it reads the chat and user ids from the launching Intent, loads
 * the sending limits (built-in defaults first, then the server config), and checks the count and
 * amount the UI passes in through the setters. send() checks the wallet, shows the pay password or
 * fingerprint dialog, and posts a send request over EventBus. It then waits up to ten seconds for
 * a SEND_RP_SUCCESS or SEND_RP_FAIL action, which the host must forward to onEvent. The timer and
 * is_req_finish tie those steps together. The host must call setmFragmentHelper before send(), and
 * onDestory when it closes.
 */
package com.project.zhwlrp.ui.activity.send_rp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.bean.RPActionBean;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.StartActivity;
import com.quararia.base.utils.Toasts;
import com.quararia.base.utils.encry.MD5Util;
import com.project.zhwlrp.R;
import com.project.zhwlrp.bean.AccountBean;
import com.project.zhwlrp.bean.BankCardBean;
import com.project.zhwlrp.bean.FingerBean;
import com.project.zhwlrp.bean.RPConfigBean;
import com.project.zhwlrp.bean.RPSendBean;
import com.project.zhwlrp.bean.RpSendReturnBean;
import com.project.zhwlrp.interfaces.OnPassWordAndPayTypeResultListener;
import com.project.zhwlrp.rpclient.KXRedPacketClient;
import com.project.zhwlrp.rpclient.RpBridge;
import com.project.zhwlrp.ui.FragmentHelper;
import com.project.zhwlrp.ui.activity.CheckInActivity;
import com.project.zhwlrp.ui.fragment.dialog.InputPayPwdDialog;
import com.project.zhwlrp.ui.fragment.dialog.OneSelectDialog;

import utils.DoubleCompare;
import utils.FingerUtils;
import utils.http.HttpModelRP;

/**
 * 发红包ui工具类
 */

public class SendRpUIUtil {
    /**
     * Host screen; it is finished when the Intent ids are missing, on success, or when the user
     * cancels a failed wallet check.
     */
    Activity activity;
    //当前用户id
    private int user_id=0;
    //调用节目 1=私聊 2=群聊
    private int from_where=1;
    //私聊为对方用户id,群聊为群聊id
    private int target_id=0;
    //群红包人数
    private int person_count=0;
    //1=私聊 2=群聊普通 3=群聊拼手气
    private int rp_type=3;
    /**
     * Notified by initConfig. init runs inside the constructor, before this can be set, so only a
     * later server config load can reach it.
     */
    OnChangeListener onChangeListener;
    /**
     * Sent with the SMS code to envelope_confirm; nothing in this class assigns it.
     */
    public String bank_transaction_id;
    private Intent intent;
    /**
     * Read from the Intent and only forwarded as dialog_id in the send request JSON.
     */
    private long dialog_id;
    /**
     * Filled by each checkAccountStatus success and handed to the password dialog in its bundle.
     */
    AccountBean accountBean;
    InputPayPwdDialog inputPayPwdDialog;
    /**
     * Only used to report an empty amount from canSend.
     */
    OnActionListener onConfigGetListener;

    //发红包参数
    private String countStr;
    private String amountStr;
    private String wish_msg;
    /**
     * Sending limits: built-in defaults from initConfig, replaced by the server copy when
     * getConfig succeeds.
     */
    private RPConfigBean rpConfigBean;
    //是否红包信息接口完毕了
    private boolean is_req_finish;
    CountDownTimer timer;
    /**
     * Result Intent, created lazily only on the SMS confirmation path.
     */
    Intent intentReturn;
    OneSelectDialog oneSelectDialog;

    /**
     * The strings start empty so getCount and getAmount return 0 and "" before any input, and init
     * runs at once, so the Intent must already carry its extras.
     */
    public SendRpUIUtil(Activity activity, int rp_type, Intent intent, OnActionListener onConfigGetListener){
        this.activity=activity;
        this.rp_type=rp_type;
        this.intent=intent;
        countStr="";
        amountStr="";
        wish_msg="";
        this.onConfigGetListener=onConfigGetListener;
        init();
    }

    FragmentHelper mFragmentHelper;
    /**
     * Must be set before send() or any onEvent failure that shows a dialog, since both call
     * showDialog on it.
     */
    public void setmFragmentHelper(FragmentHelper fragmentHelper){
        this.mFragmentHelper=fragmentHelper;
    }

    /**
     * A missing person_count falls back to 1. A zero user or target id finishes the screen and
     * returns before initConfig runs, so no config is loaded in that case.
     */
    private void init(){
        dialog_id=intent.getLongExtra("dialog_id", 0);
        user_id=intent.getIntExtra("user_id",0);
        target_id=intent.getIntExtra("target_id",0);
        person_count=intent.getIntExtra("person_count",1);

        if(user_id==0|| target_id==0||person_count==0){
            activity.finish();
            return;
        }
        initConfig();
        getConfig();
    }

    /**
     * Runs the wallet checks again with no callback, so only the redirects and dialogs happen; no
     * sending starts.
     */
    public void onResume(){
        checkAccountStatus(null);
    }

    /**
     * The wallet check must pass before input is checked. Only then is the password dialog built,
     * with the wallet data, the total from getAmountMoney and the fingerprint default.
     */
    public void send(){
        checkAccountStatus(new onCheckAccountListener() {
            @Override
            public void onCheck(boolean isSuccess) {
                // onCheck is only called with true, so canSend alone decides whether the dialog
                // opens.
                if(canSend()){
                    inputPayPwdDialog = new InputPayPwdDialog(activity);
                    inputPayPwdDialog.setOnPassWordResultListener(new OnPassWordAndPayTypeResultListener() {
                        @Override
                        public void toSendRp(String pwd, int pay_type, BankCardBean card_no) {
                            doSomethings(pwd, pay_type, card_no);
                        }

                        @Override
                        public void payUserFinger(int fingerType,BankCardBean card_no) {
                            byFinger(fingerType,card_no);
                        }

                        @Override
                        public void goSetFinger() {
                            KXRedPacketClient.openWallet(activity,""+user_id,2);
                        }

                        @Override
                        public void toConfirmCode(String code) {
                            //短信验证码
                            HttpModelRP.envelope_confirm(activity, bank_transaction_id, code, new OnResultListener() {
                                @Override
                                public void onSuccess(String json) {
                                    RpSendReturnBean returnBean=JSON.parseObject(json, RpSendReturnBean.class);
                                    if(intentReturn==null)intentReturn=new Intent();
                                    intentReturn.putExtra("envelopesID",returnBean.getId()+"");
                                    inputPayPwdDialog.dismiss();
                                    returnResult();
                                }

                                @Override
                                public void onFailure(String msg, int code) {
                                    Toasts.show(activity,msg);
                                }
                            });
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("accountBean",accountBean);
                    bundle.putDouble("money",getAmountMoney());
                    bundle.putInt("user_id",user_id);
                    // When the user has enabled fingerprint, usePwd=false opens the dialog in
                    // fingerprint mode; otherwise the dialog's own default applies.
                    FingerBean fingerBean= FingerUtils.getFingerBean(user_id);
                    if(fingerBean!=null){
                        if(fingerBean.isUseFinger()){
                            //默认用指纹
                            bundle.putBoolean("usePwd",false);
                        }
                    }
                    mFragmentHelper.showDialog(bundle,inputPayPwdDialog);

                }
            }
        });
    }

    /**
     * 指纹发红包
     * @param pay_type 支付方式
     * @param card_num 银行卡
     */
    private void byFinger(int pay_type,BankCardBean card_num){
        FingerUtils.finger(activity, user_id, new FingerUtils.OnFingerListener() {
            @Override
            public void openPassWord() {
                //打开输入密码
                inputPayPwdDialog.usePwd(true);
            }

            @Override
            public void onFingerSuccess(String password) {
                // The password supplied by FingerUtils is used only on the fingerprint path;
                // useFinger=true makes sedRP send an empty password and verify_type 1.
                doSomethings(password, pay_type,card_num,true);
            }

            @Override
            public void onCancle() {

            }
        },false);
    }

    /**
     * 发布红包获取钱包等相关信息
     * onCheckAccountListener 回调
     */
    public void checkAccountStatus(onCheckAccountListener onCheckAccountListener){
        LoadingDialogUtils.showNoText(activity);
        HttpModelRP.wallet_info(activity, user_id, new OnResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        // The loading dialog is closed before any redirect, so it never stays over
                        // the wallet screen.
                        LoadingDialogUtils.dismissDialog_ios();
                        accountBean= JSON.parseObject(json, AccountBean.class);
                        if(accountBean.getOpen_status()==0){
                            KXRedPacketClient.openWallet(activity,""+user_id,true,KXRedPacketClient.getString(R.string.rp_account_no_real_name),1);
                            return;
                        }
                        if(accountBean.getBank_cards()==null||accountBean.getBank_cards().size()==0){
                            KXRedPacketClient.openWallet(activity,""+user_id,true,KXRedPacketClient.getString(R.string.rp_no_bank_card),3);
                            return;
                        }
                        //设置支付密码
                        if(accountBean.getPwd_status()==0){
                            KXRedPacketClient.openWallet(activity,""+user_id,true,KXRedPacketClient.getString(R.string.rp_no_set_pwd),2);
                            return;
                        }
                        //账户状态
                        if(accountBean.getWallet_status()==0){
                            // The notice's confirm does nothing, so the user stays on this screen
                            // and cannot send.
                            LoadingDialogUtils loadingDialogUtils=new LoadingDialogUtils(activity);
                            loadingDialogUtils.message(KXRedPacketClient.getString(R.string.rp_account_is_not_normal));
                            loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                                @Override
                                public void onConfirm() {

                                }
                            });
                            loadingDialogUtils.show();

                            return;
                        }
                        if(onCheckAccountListener!=null)onCheckAccountListener.onCheck(true);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        LoadingDialogUtils.dismissDialog_ios();
                        LoadingDialogUtils loadingDialogUtils=new LoadingDialogUtils(activity);
                        loadingDialogUtils.message(KXRedPacketClient.getString(R.string.net_connected_error));
                        loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                checkAccountStatus(onCheckAccountListener);
                            }

                            @Override
                            public void onCancle() {
                                activity.finish();
                            }
                        });
                        loadingDialogUtils.show();
                    }
                }
        );
    }

    /**
     * 发送红包
     */
    private void doSomethings(String pwd,int pay_type,BankCardBean card_num){

        LoadingDialogUtils.showNoText(activity,false);
        sedRP(pwd,pay_type,card_num,false);
    }

    /**
     * 发送红包
     * @param useFinger 是否用指纹
     */
    private void doSomethings(String pwd,int pay_type,BankCardBean card_num,boolean useFinger){
        LoadingDialogUtils.showNoText(activity,false);
        sedRP(pwd,pay_type,card_num,useFinger);
    }

    /**
     * Only the JSON is posted; the password is MD5 hashed unless a fingerprint was used. pay_type
     * 1 maps to 0 and any other value to 1, and card_num must be non-null because its number is
     * read. A private packet carries the target as user_id. A group packet carries chat_id and
     * count, and is_rand is true only for type 3. The timeout starts last.
     */
    private void sedRP(String pwd,int pay_type,BankCardBean card_num,boolean useFinger){
        RPSendBean rpSendBean=new RPSendBean();
        rpSendBean.setEnvelope_name(KXRedPacketClient.RP_NAME);
        //祝福语,为空时用默认祝福语
        rpSendBean.setEnvelope_wish(getRpMsg());
        rpSendBean.setUser_id(user_id);
        rpSendBean.setPass_word(useFinger?"":MD5Util.getMD5(pwd));
        rpSendBean.setEnvelope_type(rp_type);//1=私聊 2=群聊普通 3=群聊拼手气
        rpSendBean.setTarget_id(target_id);
        rpSendBean.setPay_type(new RPSendBean.PayTypeBean(pay_type,card_num.getCard_num()));
        rpSendBean.setTotal_amount(getAmountMoney());
        //红包个数,私聊为1
        rpSendBean.setEnvelope_num(getCount());

        JSONObject jsonObject=new JSONObject();
        jsonObject.put("dialog_id",dialog_id);
        jsonObject.put("money",getAmountMoney());
        jsonObject.put("pwd",useFinger?"":MD5Util.getMD5(pwd));
        jsonObject.put("msg",getRpMsg());
        jsonObject.put("pay_type",pay_type==1?0:1);
        jsonObject.put("verify_type",useFinger?1:0);
        jsonObject.put("card_num",card_num.getCard_num());
        if(rp_type==1){
            jsonObject.put("user_id", target_id);
            EventBusUtils.post(new RPActionBean(RPActionBean.SEND_SINGLE,jsonObject));
        }else {
            jsonObject.put("chat_id",target_id);
            jsonObject.put("count",getCount());
            jsonObject.put("is_rand",rp_type==3);
            EventBusUtils.post(new RPActionBean(RPActionBean.SEND_GROUP,jsonObject));
        }
        //指定时间内无结果则提示超时
        startTimer();
    }


    /**
     * -1 is Activity.RESULT_OK, so the caller receives intentReturn as a successful result.
     */
    private void returnResult(){
        activity.setResult(-1, intentReturn);
        activity.finish();
    }

    //红包个数检测, isOnly为true时未输入个数不提示
    public boolean checkCount(boolean isOnly){
        int countInt=getCount();
        if(getCount()==0){
            if(!isOnly)Toasts.show(activity, KXRedPacketClient.getString(R.string.input_rp_num));
            return false;
        }else {
            //红包最大个数
            if(countInt>rpConfigBean.getGroup_envelope_num()){
                Toasts.show(activity,KXRedPacketClient.getString(R.string.rp_max_num)+" "+rpConfigBean.getGroup_envelope_num());
                return false;
            }
            //不能超过群人数
            if(countInt>person_count){
                Toasts.show(activity,KXRedPacketClient.getString(R.string.rp_no_out_maxCount));
                return false;
            }
        }
        return true;
    }

    //金额检测
    public boolean checkMoney(){
        String amount= getAmount();
        if(TextUtils.isEmpty(amount)){
            return false;
        }
        int countInt=getCount();
        if(countInt==0){
            countInt=1;
        }
        double moneyDouble=Double.parseDouble(amount);
        //最大金额检测
        double totalDouble=rp_type==2?DoubleCompare.getPoint2(moneyDouble*countInt):moneyDouble;
        // Type 1 skips the group total limit and is only held to the single-packet range below.
        if(rp_type!=1&&DoubleCompare.compare(""+totalDouble, ""+ rpConfigBean.getGroup_envelope())==1){
            Toasts.show(activity,KXRedPacketClient.getString(R.string.group_rp_max_money, ""+ rpConfigBean.getGroup_envelope()));
            return false;
        }
        //单个红包金额检测
        double limitMin=moneyDouble;
        if(rp_type==3){
            //拼手气红包按平均金额检测
            limitMin=moneyDouble/countInt;
        }
        if(DoubleCompare.compare(""+limitMin, "0.01")==-1|| DoubleCompare.compare(""+limitMin, ""+ rpConfigBean.getSingle_envelope())==1){
            return false;
        }
        return true;
    }

    //是否可以发送
    private boolean canSend(){
        if(TextUtils.isEmpty(getAmount())){
            if(onConfigGetListener !=null) onConfigGetListener._showError();
            return false;
        }
        return checkCount(false) &&checkMoney();
    }

    public static interface onCheckAccountListener {
        void onCheck(boolean isAccountLineUp);
    }

    /**
     * Non-digit text would make parseInt throw. Values above 9999 are clamped, so checkCount
     * compares at most 9999 against the limits.
     */
    private int getCount(){
        if(rp_type==1)return 1;
        String countStr=this.countStr;
        if(TextUtils.isEmpty(countStr))return 0;
        int count=Integer.parseInt(countStr);
        if (count > 9999) {
            count = 9999;
        }
        return count;
    }

    /**
     * Returns "" when nothing was entered; otherwise it parses the text and returns the
     * DoubleCompare.getPoint2 result as a string, which checkMoney and getAmountMoney parse again.
     */
    public String getAmount(){
        String amountStr=this.amountStr;
        if(TextUtils.isEmpty(amountStr))return "";
        double amount= Double.parseDouble(amountStr);
        return DoubleCompare.getPoint2(amount)+"";
    }

    public String getWishDefault(){
        return KXRedPacketClient.getwishDefault();
    }

    public RPConfigBean getRpConfigBean(){
        return rpConfigBean;
    }

    /**
     * An empty wish falls back to the client's default greeting, so the request always carries a
     * message.
     */
    public String getRpMsg(){
        String msg;
        String wish_msg=this.wish_msg;
        msg=TextUtils.isEmpty(wish_msg)?getWishDefault():wish_msg;
        return  msg;
    }

    /**
     * Defaults are only filled when no config exists yet; after a server load the listener is
     * simply notified again.
     */
    private void initConfig() {
        if(rpConfigBean==null){
            rpConfigBean= new RPConfigBean();
            rpConfigBean.setGroup_envelope_num(200);
            rpConfigBean.setGroup_envelope(1000);
            rpConfigBean.setSingle_envelope(200);
        }
        if(onChangeListener!=null)onChangeListener.onConfigChange();
    }

    /**
     * Switches between the two group kinds; called while the type is 1, it sets 3.
     */
    public void toggleRPType() {
        if (rp_type == 3) rp_type = 2;
        else rp_type = 3;
    }

    /**
     * On failure the defaults from initConfig stay in use and the user is not told.
     */
    private void getConfig(){
        HttpModelRP.envelope_config(activity, new OnResultListener() {
            @Override
            public void onSuccess(String json) {
                rpConfigBean=JSON.parseObject(json, RPConfigBean.class);
                initConfig();
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });
    }

    public int getPerson_count() {
        return person_count;
    }

    public int getRp_type() {
        return rp_type;
    }

    //获取金额
    public double getAmountMoney(){
        if(TextUtils.isEmpty(getAmount()))return 0.0;
        double money= Double.parseDouble(getAmount());
        if(rp_type==2){
            money=money*getCount();
        }
        return DoubleCompare.getPoint2(money);
    }

    public void setCountStr(String countStr) {
        this.countStr=countStr;
    }

    public void setAmountStr(String amountStr) {
        this.amountStr = amountStr;
    }

    public void setWish_msg(String wish_msg) {
        this.wish_msg = wish_msg;
    }

    /**
     * Stops the timeout and posts CANCEL_REQUEST so any request still pending is dropped when the
     * screen closes.
     */
    public void onDestory(){
        stopTimer();
        EventBusUtils.post(new RPActionBean(RPActionBean.CANCEL_REQUEST,null));
    }


    public interface OnActionListener{
        public void _showError();
    }

    private void stopTimer() {
        if (timer != null) {
            try{
                timer.cancel();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs 10 seconds with unused ticks. A running timer is cancelled first, so each send has only
     * one timeout, and it fires only if onEvent has not marked the request finished.
     */
    private void startTimer() {
        stopTimer();
        is_req_finish = false;
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if(!is_req_finish){
                    LoadingDialogUtils.dismissDialog_ios();
                    EventBusUtils.post(new RPActionBean(RPActionBean.CANCEL_REQUEST,null));
                    Toasts.show(activity,RpBridge.getErrorString("ERR_PARAM_TIME_OUT"));
                }
            }
        };
        timer.start();
    }

    /**
     * The host must forward RPActionBean events here. Success closes the dialogs and finishes the
     * screen without a result Intent. Failure stops the timer and, if the JSON has an error key,
     * turns it into a dialog or redirect.
     */
    public void onEvent(RPActionBean rpActionBean){
        if(rpActionBean.getAction()==RPActionBean.SEND_RP_SUCCESS){
            //收到结果
            if(inputPayPwdDialog!=null)inputPayPwdDialog.dismiss();
            is_req_finish=true;
            stopTimer();
            LoadingDialogUtils.dismissDialog_ios();
            activity.finish();
        }else if(rpActionBean.getAction()==RPActionBean.SEND_RP_FAIL){
            is_req_finish=true;
            stopTimer();
            LoadingDialogUtils.dismissDialog_ios();
            // An empty error key only closes the loading dialog and shows nothing.
            if(TextUtils.isEmpty(rpActionBean.getJsonObject().getString("error")))return;
            //处理错误
            String errorKey=rpActionBean.getJsonObject().getString("error");
            String errorTips=RpBridge.getErrorString(errorKey);

            if(errorKey.equals("ERR_PWD_COUNT")){
                //输入密码超过5次了
                oneSelectDialog = new OneSelectDialog(new OneSelectDialog.OneSelectListener() {
                    @Override
                    public void setOneSelectClick() {
                        //不处理
                        LoadingDialogUtils.dismissDialog_ios();
                        oneSelectDialog.dismiss();
                    }
                }, activity);
                Bundle bundle = new Bundle();
                bundle.putString("dialog_info", activity.getString(R.string.text_input_pwd_beyond_5));
                bundle.putString("dialog_confirm_btn", activity.getString(R.string.text_ok));
                mFragmentHelper.showDialog(bundle, oneSelectDialog);
                return;
            }

            //实名认证
            if(errorKey.equals("ERR_NEED_REAL_VERIFY")){
                StartActivity startActivity=new StartActivity(activity, CheckInActivity.class);
                startActivity.putExtra("user_id",user_id);
                startActivity.putExtra("from_where",from_where);
                startActivity.startActivity();
                return;
            }

            String okTips=null;
            String cancelTips=null;
            // Wrong-password keys get retry and forgot-password buttons; a missing password gets a
            // set-password button. Other keys keep the dialog's default labels.
            if(errorKey.equals("ERR_PAY_PASSWD_WRONG")||errorKey.equals("ERR_PWD_FOUR_COUNT")){
                //密码错误
                cancelTips= KXRedPacketClient.getString(R.string.pwd_is_forget);
                okTips=KXRedPacketClient.getString(R.string.again_et_input);
            }else if(errorKey.equals("ERR_NOT_PWD")){
                //设置密码
                okTips= KXRedPacketClient.getString(R.string.text_set_pay_psd);
            }

            // Uses contains, so a longer key such as one beginning with ERR_ACCOUNT also shows a
            // cancel button. The confirm and cancel switches below match only exact keys, so for
            // such a key the buttons do nothing.
            boolean showCancel=(errorKey.contains("ERR_ACCOUNT")||errorKey.contains("ERR_NOT_PWD")
                    ||errorKey.contains("ERR_PAY_PASSWD_WRONG")||errorKey.contains("ERR_PWD_FOUR_COUNT"))
                    ||errorKey.contains("ERR_PAY_PASSWD_WRONG")||errorKey.contains("ERR_PWD_FOUR_COUNT");

            LoadingDialogUtils loadingDialogUtils=new LoadingDialogUtils(activity);
            loadingDialogUtils.cancelTips(cancelTips);
            loadingDialogUtils.okTips(okTips);
            loadingDialogUtils.message(errorTips);
            loadingDialogUtils.showCancle(showCancel);
            loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                @Override
                public void onConfirm() {
                    // Wrong-password keys reopen typed password entry on the still-open pay
                    // dialog; account and missing-password keys open the wallet.
                    switch (errorKey){
                        case "ERR_ACCOUNT":
                            KXRedPacketClient.openWallet(activity,""+user_id,1);
                            break;
                        case "ERR_NOT_PWD":
                            //设置支付密码
                            KXRedPacketClient.openWallet(activity,""+user_id,2);
                            break;
                        case "ERR_PAY_PASSWD_WRONG":
                        case "ERR_PWD_FOUR_COUNT":
                            //打开输入密码
                            if(inputPayPwdDialog!=null)inputPayPwdDialog.usePwd(true);
                            break;
                    }
                }

                @Override
                public void onCancle() {
                    // Cancel only acts on wrong-password keys, where it means the password was
                    // forgotten: it closes the pay dialog and opens the wallet's password mode.
                    switch (errorKey){
                        case "ERR_PAY_PASSWD_WRONG":
                        case "ERR_PWD_FOUR_COUNT":
                            //忘记密码
                            if(inputPayPwdDialog!=null)inputPayPwdDialog.dismiss();
                            KXRedPacketClient.openWallet(activity,""+user_id,2);
                            break;
                    }
                }
            });
            loadingDialogUtils.show();
        }

    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * A class with a no-op method, so a caller overrides only what it needs.
     */
    public static class OnChangeListener{
        public void onConfigChange(){}
    }
}
