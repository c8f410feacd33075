/*
 * Runs the app-to-app authorization flow as a process-wide singleton. onCreate parses and checks a
 * JSON request from the launching intent. check then sends the requester's app id, package and MD5
 * signing info to the server, and auth requests a code once the user agrees. A code, a cancel, a
 * timeout or bad parameters all go back as a JSON extra in an intent to the result activity named
 * in the request, and the screen is then finished. The request bean, request guid, byHand flag and
 * timer are shared fields; a new onCreate overwrites them, and a 15-second CountDownTimer bounds
 * each network step.
 */
package org.telegram.ui.ui_v3.auth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quararia.base.bean.Messages;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.encry.SignCheck;

import im.kexin.app.messenger.bean.AppAuthInfoBean;
import im.kexin.app.messenger.bean.KXActionBean;
import im.kexin.app.messenger.bean.KXResultBean;
import im.kexin.app.messenger.utils.AppSignInfoUtils;
import im.kexin.app.messenger.utils.http.HttpModle;

import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.LaunchActivity;

public class KXAuthClient {

    /**
     * Values stored in the result's error_code. With NORMAL the data field carries the server
     * response; with any other value the message goes to error_msg.
     */
    public static final int NORMAL = 0;
    public static final int ERROR_CANCLE = 1;
    public static final int ERROR_NOT_INSTALL = 2;
    public static final int ERROR_TIME_OUT = 3;
    public static final int ERROR_PARAM = 4;
    public static final int ERROR_OTHER = 99;


    private static final int TYPE_CHECK_APPID = 0;
    private static final int TYPE_GET_CODE = 1;
    /**
     * Timeout length in seconds for each network step.
     */
    private static final int max_time = 15;
    /**
     * Intent extra keys: the request JSON is read from the first one, and the result JSON is
     * written to the second.
     */
    public static final  String KEY_REQEST_PARAM="kx_auth_req";
    public static final  String KEY_RESULT_PARAM="kx_auth_res";

    // 静态变量mSingleton引用了类的唯一实例
    private static volatile KXAuthClient mSingleton;

    //私有的默认构造函数
    private KXAuthClient() {
    }

    //以公共的，静态的方法返回该类的实例
    public static  KXAuthClient getInstance() {
        // Double-checked locking; with the volatile field, the instance is created at most once
        // across threads.
        if (mSingleton == null) {
            synchronized (KXAuthClient.class) {
                if (mSingleton == null) {
                    //实例化该类
                    mSingleton = new KXAuthClient();
                }
            }
        }
        return mSingleton;
    }


    private int current_req_type;
    /**
     * Becomes true once a result intent has been sent. While it is false, onStop closes the screen
     * without telling the requester; onCreate resets it.
     */
    private boolean byHand;
    CountDownTimer timer;
    private  KXActionBean kxActionBean;
    /**
     * Tags this flow's server requests so that onDestory can cancel them all at once.
     */
    private int classGuid;

    /**
     * Needs kxActionBean to be set by onCreate, and the activity must be an AuthInfoActivity
     * because of the casts below.
     */
    public void check(final Activity activity) {
        LoadingDialogUtils.showNoText(activity,false);
         HttpModle.checkAuth(classGuid, kxActionBean.getAppId(),kxActionBean.getPackage_name(), AppSignInfoUtils.getSignInfo(activity,kxActionBean.getPackage_name(), "MD5"), new HttpModle.OnCheckAuthListener() {
            @Override
            public void onSuccess(AppAuthInfoBean bean) {
                LoadingDialogUtils.dismissDialog_ios();
                stopTimer();
                ((AuthInfoActivity)activity).setInfo(bean);
            }

            @Override
            public void onFail(int errorcode, String msg) {
                LoadingDialogUtils.dismissDialog_ios();
                stopTimer();
                // Server messages that mention app_id or invalid_ mean a bad request and end the
                // flow with ERROR_PARAM; any other failure shows the retry dialog through
                // setInfo(null).
                if(!TextUtils.isEmpty(msg)&&(msg.contains("app_id")||msg.contains("invalid_"))){
                    errorFinish(activity,ERROR_PARAM,TextUtils.isEmpty(msg)?"please check your appId,package,app Sign":msg);
                }else{
                    ((AuthInfoActivity)activity).setInfo(null);
                }


            }
        });

    }


    /**
     * The code-request timer starts before the request, so a server that never answers ends the
     * flow with ERROR_TIME_OUT after 15 seconds.
     */
    public void auth(final  Activity activity){
        LoadingDialogUtils.showNoText(activity,false);
        startTimer(activity, TYPE_GET_CODE);
        HttpModle.getAuthCode(classGuid, kxActionBean.getAppId(), new OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LoadingDialogUtils.dismissDialog_ios();
                stopTimer();
                // Set before the activity leaves the screen, which marks that a result was
                // delivered.
                byHand=true;
                Intent intent = new Intent();
                intent.putExtra(KEY_RESULT_PARAM, JSON.toJSONString(getKXResultBean(0, s)));
                // The result activity lives in the requesting package, so it is addressed by an
                // explicit package and class name from the request.
                intent.setComponent(new ComponentName(kxActionBean.getPackage_name(), kxActionBean.getResultClassName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }

            @Override
            public void onFailure(String s, Messages messages, int i) {
                LoadingDialogUtils.dismissDialog_ios();
                stopTimer();

                // A null error code, or one containing neither app-id code, gives ERROR_OTHER
                // (99). "invalid_app_id_error" gives ERROR_PARAM (4).
                if(messages.getError_code()==null||(!messages.getError_code().contains("invalid_app_id_error")&&!messages.getError_code().contains("app_id_nil_error"))){
                    errorFinish(activity, ERROR_OTHER,s);
                }else{
                    errorFinish(activity, ERROR_PARAM,s);
                }
            }
        });
    }
    /**
     * Copies action and randomId back from the request so the requester can match the reply. For
     * example, (3, "time out") gives error_code 3 and error_msg "time out", with data left unset.
     */
    private KXResultBean getKXResultBean(int errorCode,String msg){
        KXResultBean resultBean=new KXResultBean();
        resultBean.setAction(kxActionBean.getAction());
        resultBean.setError_code(errorCode);
        resultBean.setRandomId(kxActionBean.getRandomId());
        if(errorCode==NORMAL){
            resultBean.setData(msg);
        }else{
            resultBean.setError_msg(msg);
        }
        return resultBean;
    }

    public void onCreate(Activity activity,Intent intent){
        Theme.createDialogsResources(activity);
        // A fresh guid for each flow keeps cancellation limited to this flow's requests.
        classGuid = ConnectionsManager.getInstance().generateClassGuid();
        byHand=false;
        String v=intent==null?null:intent.getStringExtra(KEY_REQEST_PARAM);
        // A missing or malformed request gives no target to reply to, so the screen closes with no
        // result.
        if(intent==null||!SignCheck.isJSONValid(v)){
            activity.finish();
            activity.overridePendingTransition(0,0);
            return;
        }
        // With no signed-in user, the launcher screen opens instead, and no result is sent.
        if(UserConfig.getClientUserId()==0){
            activity.startActivity(new Intent(activity, LaunchActivity.class));
            activity.finish();
            return;
        }

         kxActionBean = JSON.parseObject(v, KXActionBean.class);

        // Fields are checked in order and the first failure is reported; a randomId of 0 counts as
        // missing.
        if(kxActionBean==null){
            errorFinish(activity,ERROR_PARAM,"intent is empty");
            return;
        }else if(TextUtils.isEmpty(kxActionBean.getAppId())){
            errorFinish(activity,ERROR_PARAM,"appId is empty");
            return;
        }else if(kxActionBean.getRandomId()==0){
            errorFinish(activity,ERROR_PARAM,"RandomId is empty");
            return;
        }else if(TextUtils.isEmpty(kxActionBean.getPackage_name())){
            errorFinish(activity,ERROR_PARAM,"package_name is empty");
            return;
        }else if(TextUtils.isEmpty(kxActionBean.getResultClassName())){
            errorFinish(activity,ERROR_PARAM,"resultClassName is empty");
            return;
        }


        // A check that gets no answer within 15 seconds leads to the retry dialog instead of an
        // endless wait.
        startTimer(activity,TYPE_CHECK_APPID);
        check(activity);


    }

    /**
     * Always returns false after sending the cancel result.
     */
    public boolean onBackPressed(Activity activity) {
        errorFinish(activity,ERROR_CANCLE,"user is cancel");
        return false;
    }

    public void onStop(Activity activity) {
        // Reached when the user leaves the screen before any result was sent; the screen is
        // finished without replying.
        if(!byHand){
            activity.finish();
            activity.overridePendingTransition(0,0);
        }

    }
    /**
     * byHand is set first so the onStop that follows the finish does not treat this as an
     * unanswered exit.
     */
    public  void errorFinish(Activity activity,int errorcode,String msg) {
        byHand=true;
        try {
            Intent intent = new Intent();
            intent.putExtra(KEY_RESULT_PARAM, JSON.toJSONString(getKXResultBean(errorcode, msg)));
            intent.setComponent(new ComponentName(kxActionBean.getPackage_name(), kxActionBean.getResultClassName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Also called by the timer when it expires, which drops the dialog and the still-pending
     * request before the timeout is handled.
     */
    public void onDestory() {
        LoadingDialogUtils.dismissDialog_ios();
        stopTimer();
        ConnectionsManager.getInstance().cancelRequestsForGuid(classGuid);
    }

    private void stopTimer(){
        if(timer!=null)
            timer.cancel();
    }
    private void startTimer(final  Activity activity,final int type){
        current_req_type=type;
        // 15 × 1000 = 15000 ms in total, ticking every 1000 ms; the ticks are ignored.
        timer=new CountDownTimer(max_time*1000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // A check timeout leads to the retry dialog through setInfo(null); a code-request
                // timeout returns ERROR_TIME_OUT (3) to the requester.
                if(type==TYPE_CHECK_APPID){
                    onDestory();
                    ((AuthInfoActivity)activity).setInfo(null);
                }else{
                    onDestory();
                    errorFinish(activity, ERROR_TIME_OUT, "time out");
                }
            }
        };
        timer.start();

    }
}
