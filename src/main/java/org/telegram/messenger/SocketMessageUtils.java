/*
 * Wraps phone sign-in and a few profile edits around ConnectionsManager requests, turning each TL
 * reply into calls on an OnCodeActionListener. A sign-in starts with getSmsCode, which stores the
 * returned phone_code_hash per phone in shared preferences, then calls login with that hash. The
 * listener's noRegister and onNeedPassword hooks let a caller move on to register or
 * checkPassWord. Auth and password replies are reposted to the UI thread before they touch dialogs
 * or listeners, while profile updates cache the user on the reply thread and repost only the
 * listener call. Errors are shown through LoadingDialogUtils, and PHONE_NUMBER_BANNED gets its own
 * dialog from isBanned.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.SPUtils;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.UserInfoUpdateBean;
import im.kexin.app.messenger.utils.PushManagerUtils;
import im.kexin.app.messenger.utils.http.HttpModle;

import java.util.ArrayList;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.RequestDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LoginActivity;

public class SocketMessageUtils {
    /**
     * 获取验证码的hash
     */
    public static String getCodeHash(String phone){
        // The preference key is the phone with a fixed suffix appended, so each number keeps its
        // own hash, for example "+15550001111" maps to "+15550001111kx_code_hash".
        return SPUtils.getDatasString(phone+"kx_code_hash");
    }
    /**
     * Called from getSmsCode on success; a later send for the same phone overwrites the earlier
     * hash.
     */
    public static void setCodeHash(String phone,String phone_code_hash){
        SPUtils.setDatas(phone+"kx_code_hash",phone_code_hash);
    }
    /**
     * Called after a successful login or register, so a hash that has been used is not kept for
     * that phone.
     */
    public static void removeCodeHash(String phone){
        SPUtils.remove(phone+"kx_code_hash");
    }

    /**
     * 发送验证码
     */
    public static void getSmsCode(Context mContext,String phone,OnCodeActionListener listener){
        // Builds an auth.sendCode request with the app credentials from BuildVars; flash-call and
        // current-number options are off and flags stays 0.
        TLRPC.TL_auth_sendCode req = new TLRPC.TL_auth_sendCode();
        req.api_hash = BuildVars.APP_HASH;
        req.api_id = BuildVars.APP_ID;
        req.phone_number = phone;
        req.allow_flashcall = false;
        req.current_number = false;
        req.flags = 0;
        ConnectionsManager.getInstance().sendRequest(req,new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                // The reply arrives on the connection's callback thread, so the handler reposts to
                // the UI thread before it uses a dialog or the listener.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            TLRPC.TL_auth_sentCode res = (TLRPC.TL_auth_sentCode)response;
                            // The hash is saved before the listener is told, so a listener that
                            // reads getCodeHash(phone) right away gets the new value.
                            setCodeHash(phone,res.phone_code_hash);
                            if (listener!=null){
                                listener.onSendCodeSuccess(res);
                            }
                        } else {
                            // An error whose text is null is dropped: no listener call and no
                            // dialog.
                            if (error.text != null) {
                                // Unlike login and register, the failure listener fires before the
                                // ban check, so it is told even when the ban dialog replaces the
                                // generic one.
                                if (listener!=null){
                                    listener.onSendCodeFail(error);
                                }
                                if (isBanned(mContext,error.text)){
                                    return;
                                }
                               // ErrorMessageUtils.get turns the server error text into the
                               // message that is shown.
                               LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                                loadingDialogUtils.message(ErrorMessageUtils.get(error.text));
                                loadingDialogUtils.show();
                            }
                        }
                    }
                });
            }
        },27);
    }

    /**
     * 登录账户
     */
    public static void login(Context mContext, String phoneHash, String phone, String code,OnCodeActionListener listener){
        // phoneHash is used as given; this method never reads the stored hash itself.
        TLRPC.TL_auth_signIn req = new TLRPC.TL_auth_signIn();
        req.phone_number = phone;
        req.phone_code = code;
        req.phone_code_hash = phoneHash;
        // TextUtils.isEmpty is true for null as well as "", so these three checks end up replacing
        // null fields with empty strings.
        if (TextUtils.isEmpty(req.phone_number)){
            req.phone_number="";
        }
        if (TextUtils.isEmpty(req.phone_code)){
            req.phone_code="";
        }
        if (TextUtils.isEmpty(req.phone_code_hash)){
            req.phone_code_hash = "";
        }
        ConnectionsManager.getInstance().sendRequest(req,new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is dismissed on every reply, success or error, before
                        // anything else runs.
                        LoadingDialogUtils.dismissDialog_ios();
                        if (error == null) {
                            TLRPC.TL_auth_authorization res = (TLRPC.TL_auth_authorization)response;
                            // A successful sign-in rebuilds local session state: the connection
                            // user id is set and old config and controller state are cleared. The
                            // returned user, with its phone replaced by the number the caller
                            // passed, then becomes the current user and is saved and cached.
                            // Contacts, blocked users and data-center settings are refreshed after
                            // that.
                            ConnectionsManager.getInstance().setUserId(res.user.id);
                            UserConfig.clearConfig();
                            MessagesController.getInstance().cleanup();
                            res.user.phone = phone;
                            UserConfig.setCurrentUser(res.user);
                            UserConfig.saveConfig(true);
                            MessagesStorage.getInstance().cleanup(true);
                            ArrayList<TLRPC.User> users = new ArrayList<>();
                            users.add(res.user);
                            MessagesStorage.getInstance().putUsersAndChats(users, null, true, true);
                            MessagesController.getInstance().putUser(res.user, false);
                            ContactsController.getInstance().checkAppAccount();
                            MessagesController.getInstance().getBlockedUsers(true);
                            ConnectionsManager.getInstance().updateDcSettings();
                            // The stored hash is dropped only here, so a failed attempt keeps it
                            // for a retry with the same phone.
                            removeCodeHash(phone);
                            PushManagerUtils.getRegId();
                            if (listener!=null){
                                // The listener is told last, after the controllers and storage
                                // already hold the new user.
                                listener.onLoginSuccess(res);
                            }
                        } else {
                            if (error.text != null) {
                                // Error texts are matched with contains. These two cases hand the
                                // original hash, phone and code back to the listener and show no
                                // dialog.
                                if (error.text.contains("PHONE_NUMBER_UNOCCUPIED")) {
                                    if (listener!=null){
                                        listener.noRegister(phoneHash,phone,code);
                                    }
                                } else if (error.text.contains("SESSION_PASSWORD_NEEDED")) {
                                    if (listener!=null){
                                        listener.onNeedPassword(phoneHash,phone,code);
                                    }
                                } else {
                                    // A banned number shows only the ban dialog and returns before
                                    // onLoginFail, so the listener hears nothing of that failure.
                                    if (isBanned(mContext,error.text)){
                                        return;
                                    }
                                    if (listener!=null){
                                        listener.onLoginFail(error);
                                    }
                                    LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                                    loadingDialogUtils.message(ErrorMessageUtils.get(error.text));
                                    loadingDialogUtils.show();
                                }
                            }
                        }
                    }
                });
            }
        },10);
    }
    /**
     * 获取默认昵称（取手机号后四位）
     */
    public static String getDefaultNickName(String phone){
      // Worked example: "13812345678" has length 11, so substring(7) gives "5678". A phone of four
      // or fewer characters, such as "1234", is used whole. The result is then put into the
      // default_nickname string resource.
      String nickName ;
      if (phone.length() > 4) {
             nickName = phone.substring(phone.length() - 4);

      }else {
    	      nickName = phone;

      }
            nickName = LocaleController.formatString("", R.string.default_nickname, nickName);

      return nickName;
    }
    /**
     * 注册账户
     */
    public static void register(Context mContext,String phoneHash, String phone, String code,String firstName,OnCodeActionListener listener){
        // Sends phone, code and hash like login does, plus a first name that falls back to
        // getDefaultNickName when firstName is null or empty; last_name is always empty.
        TLRPC.TL_auth_signUp req = new TLRPC.TL_auth_signUp();
        req.phone_number = phone;
        req.phone_code = code;
        req.phone_code_hash = phoneHash;
        req.first_name = TextUtils.isEmpty(firstName) ? getDefaultNickName(phone) : firstName;
        req.last_name = "";
        if (TextUtils.isEmpty(req.phone_number)){
            req.phone_number = "";
        }
        if (TextUtils.isEmpty(req.phone_code)){
            req.phone_code = "";
        }
        if (TextUtils.isEmpty(req.phone_code_hash)){
            req.phone_code_hash = "";
        }
        ConnectionsManager.getInstance().sendRequest(req,new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The success path below repeats login step for step, so any change to
                        // post-sign-in setup has to be made in both places.
                        LoadingDialogUtils.dismissDialog_ios();
                        if (error == null) {
                            TLRPC.TL_auth_authorization res = (TLRPC.TL_auth_authorization) response;
                            ConnectionsManager.getInstance().setUserId(res.user.id);
                            UserConfig.clearConfig();
                            MessagesController.getInstance().cleanup();
                            res.user.phone = phone;
                            UserConfig.setCurrentUser(res.user);
                            UserConfig.saveConfig(true);
                            MessagesStorage.getInstance().cleanup(true);
                            ArrayList<TLRPC.User> users = new ArrayList<>();
                            users.add(res.user);
                            MessagesStorage.getInstance().putUsersAndChats(users, null, true, true);
                            MessagesController.getInstance().putUser(res.user, false);
                            ContactsController.getInstance().checkAppAccount();
                            MessagesController.getInstance().getBlockedUsers(true);
                            ConnectionsManager.getInstance().updateDcSettings();
                            removeCodeHash(phone);
                            PushManagerUtils.getRegId();
                            if (listener!=null){
                                listener.onLoginSuccess(res);
                            }
                        } else {
                            if (error.text != null) {
                                // On PHONE_NUMBER_OCCUPIED only goLogin is called, with no dialog
                                // and no onLoginFail.
                                if (error.text.contains("PHONE_NUMBER_OCCUPIED")) {
                                    if (listener!=null){
                                        listener.goLogin();
                                    }
                                } else {
                                    // As in login, a ban shows its own dialog and returns before
                                    // the listener is told of the failure.
                                    if (isBanned(mContext,error.text)){
                                        return;
                                    }
                                    if (listener!=null){
                                        listener.onLoginFail(error);
                                    }
                                    LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(mContext);
                                    loadingDialogUtils.message(ErrorMessageUtils.get(error.text));
                                    loadingDialogUtils.show();
                                }
                            }
                        }
                    }
                });
            }
        }, 10);
    }
    /**
     * 判断是否被封禁
     */
    public static boolean isBanned(final Context context, String errorText){
        // errorText must be non-null; each caller in this class checks error.text before calling.
        if (errorText.contains("PHONE_NUMBER_BANNED")){
            // Builds an alert with a close button, no cancel button, and a confirm button that
            // opens an appeal web page through ACTION_VIEW. Returning true once it is shown tells
            // callers to skip their generic error dialog.
            LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(context);
            loadingDialogUtils.message(LocaleController.formatString("", R.string.account_is_baned));
            loadingDialogUtils.title(LocaleController.formatString("", R.string.Alert));
            loadingDialogUtils.showClose(true);
            loadingDialogUtils.showCancle(false);
            loadingDialogUtils.confirmStr(LocaleController.formatString("", R.string.go_to_complain));
            loadingDialogUtils.listener(new LoadingDialogUtils.OnClickListener() {
                @Override
                public void onConfirm() {
                    Uri uri = Uri.parse("http://messenger.example/views/help/help.html?kind=appeal");
                    Intent web = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(web);
                }
            });
            loadingDialogUtils.show();
            return true;
        }
        return false;
    }
    public static void checkPassWord(final BaseFragment baseFragment, final String phoneHash, final String phone, final String code){
        // Fetches the account's password settings and, on success, opens LoginActivity with them
        // so sign-in can go on with a password.
        TLRPC.TL_account_getPassword req = new TLRPC.TL_account_getPassword();
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(final TLObject response, final TLRPC.TL_error error) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            TLRPC.TL_account_password currentPassword = (TLRPC.TL_account_password) response;
                            Bundle bundle = new Bundle();
                            // The salt bytes are stored as a hex string, and has_recovery below as
                            // an int 1 or 0 rather than a boolean, so the receiving screen has to
                            // read them with matching types.
                            bundle.putString("current_salt", Utilities.bytesToHex(currentPassword.current_salt));
                            bundle.putString("hint", currentPassword.hint);
                            bundle.putString("email_unconfirmed_pattern", currentPassword.email_unconfirmed_pattern);
                            // The phone, hash and code from the pending sign-in go along with the
                            // password data.
                            bundle.putString("phoneFormated",phone);
                            bundle.putString("phoneHash",phoneHash);
                            bundle.putString("code", code);

                            bundle.putBoolean("is_only_pwd",true);
                            bundle.putInt("has_recovery", currentPassword.has_recovery ? 1 : 0);

                            baseFragment.presentFragment(new LoginActivity( bundle));
                        } else {
                            // No listener is involved here; an error is shown only as a dialog on
                            // the fragment's context.
                            LoadingDialogUtils loadingDialogUtils = new LoadingDialogUtils(baseFragment.mContext);
                            loadingDialogUtils.message(ErrorMessageUtils.get(error.text));
                            loadingDialogUtils.show();
                        }
                    }
                });
            }
        }, 10);
    }
    public static void updateFirstName(final String first_name,final OnCodeActionListener listener){
        TLRPC.TL_account_updateProfile req = new TLRPC.TL_account_updateProfile();
        // flags is a bit mask: 3 is binary 11, setting bits 0 and 1 while both name fields are
        // filled; updateAbout uses 4, binary 100, with both names null.
        req.flags = 3;
        req.first_name = first_name;
        req.last_name ="";
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                // This reply is not moved to the UI thread, and on error it returns without
                // calling the listener, so callers get no failure signal.
                if (error != null) {
                    return;
                }
                // The event is posted and the returned user cached on the reply thread; only the
                // listener call is reposted to the UI thread.
                EventBusUtils.post(new UserInfoUpdateBean());
                TLRPC.User user = (TLRPC.User)response;
                MessagesController.getInstance().putUser(user, false);
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener!=null){
                            listener.onUpdateFirstNameSuccess();
                        }
                    }
                });
            }
        });
    }
    public static void updateAbout(final String about,final OnCodeActionListener listener){
        TLRPC.TL_account_updateProfile req = new TLRPC.TL_account_updateProfile();
        // Only bit 2 is set (4 is binary 100), with the name fields left null and only about
        // filled.
        req.flags =4;
        req.first_name = null;
        req.last_name = null;
        req.about = about;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error != null) {
                    return;
                }
                // Same order as updateFirstName: event, cache, then the listener on the UI thread;
                // errors are ignored.
                EventBusUtils.post(new UserInfoUpdateBean());
                TLRPC.User user = (TLRPC.User)response;

                MessagesController.getInstance().putUser(user, false);
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener!=null){
                            listener.onUpdateUserAboutSuccess();
                        }
                    }
                });
            }
        });
    }
    public static void updateUserName(final String username, final OnCodeActionListener listener){
        TLRPC.TL_account_updateUsername req = new TLRPC.TL_account_updateUsername();
        req.username = username;
        ConnectionsManager.getInstance().sendRequest(req, new RequestDelegate() {
            @Override
            public void run(TLObject response, TLRPC.TL_error error) {
                if (error == null) {
                    // On success the client's user id is passed to HttpModle.alert_kxname before
                    // the event is posted and the user cached.
                    HttpModle.alert_kxname(UserConfig.getClientUserId());
                    EventBusUtils.post(new UserInfoUpdateBean());
                    TLRPC.User user = (TLRPC.User) response;

                    MessagesController.getInstance().putUser(user, false);
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener!=null){
                                listener.onUpdateUserNameSuccess();
                            }
                        }
                    });
                } else {
                    // Unlike the other profile updates, a failure reaches the listener with the
                    // server's error text, posted to the UI thread.
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener!=null){
                                listener.onUpdateUserNameFail(error.text);
                            }
                        }
                    });
                }
            }
        });
    }
    public static void loadUserFull(){
        // Asks MessagesController for the current user's full data; nothing is returned here and
        // no listener is called.
        MessagesController.getInstance().loadFullUser(UserConfig.getCurrentUser(), 0, true);
    }

    /**
     * Each callback has an empty body, so callers subclass it and override only the events they
     * need; every method here checks for a null listener before calling it.
     */
    public static class OnCodeActionListener {
        /**
         * 发送验证码成功
         */
        public void onSendCodeSuccess(TLRPC.TL_auth_sentCode res){}

        /**
         * 发送验证码失败
         */
        public void onSendCodeFail(TLRPC.TL_error error){}

        /**
         * 登录成功
         */
        public void onLoginSuccess(TLRPC.TL_auth_authorization res){}

        /**
         * 登录失败
         */
        public void onLoginFail(TLRPC.TL_error error){}

        /**
         * 去登录
         */
        public void goLogin(){}

        /**
         * 修改名字成功
         */
        public void onUpdateFirstNameSuccess(){}

        /**
         * 修改个性签名成功
         */
        public void onUpdateUserAboutSuccess(){}

        /**
         * 修改用户名成功
         */
        public void onUpdateUserNameSuccess(){}

        /**
         * 修改用户名失败
         */
        public void onUpdateUserNameFail(String e){}

        /**
         * 账号需要密码
         */
        public void onNeedPassword(String phoneHash,String phone,String code){}

        /**
         * 未注册
         */
        public void noRegister(String phoneHash,String phone,String code){}
    }
}
