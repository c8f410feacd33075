/*
 * Wraps the app's server calls as static methods that send requests and hand back results. Most
 * methods build a TL_ApiUtils from a class guid and an integer request code, attach parameters
 * with add, put or setJsonObject, and call request with a listener. loginAuth, jrmf_send and
 * getUrl instead post a single form field named data through HttpsClient to a UrlAddress endpoint.
 * Static flags make the login, show-flag and sensitive-word fetches run once, and mapGroupInfo
 * tracks group info requests in flight per chat id. Many public methods only forward to a variant
 * with a 2 suffix, which does the work.
 */
package im.kexin.app.messenger.utils.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.bean.Messages;
import com.quararia.base.http.HttpsClient;
import com.quararia.base.http.UrlAddress;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;
import com.quararia.base.utils.AppUtils;
import com.quararia.base.utils.EventBusUtils;
import com.quararia.base.utils.LoadingDialogUtils;
import com.quararia.base.utils.SPUtils;
import com.quararia.base.utils.Toasts;
import com.quararia.base.utils.encry.AESUtil;
import com.quararia.base.utils.encry.JsonObjectSign;
import com.quararia.base.utils.encry.RSAUtils;
import com.quararia.base.utils.encry.SignCheck;
import com.beltarix.lib_rp.bean.EnvelopeBean;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.R;
import im.kexin.app.messenger.bean.AppAuthInfoBean;
import im.kexin.app.messenger.bean.GroupInfoBean;
import im.kexin.app.messenger.bean.GroupInviteConfirmBean;
import im.kexin.app.messenger.bean.GroupJoinPassEvent;
import im.kexin.app.messenger.bean.ImageResponseBean;
import im.kexin.app.messenger.bean.LoginBean;
import im.kexin.app.messenger.bean.NoSayEventBean;
import im.kexin.app.messenger.bean.SensiveRecordBean;
import im.kexin.app.messenger.bean.SensiveWordsBean;
import im.kexin.app.messenger.bean.ShowRedBean;
import im.kexin.app.messenger.bean.ShowWalletBean;
import im.kexin.app.messenger.bean.UrlResponseBean;
import im.kexin.app.messenger.bean.UserInfoSmall;
import im.kexin.app.messenger.bean.VersionBean;
import im.kexin.app.messenger.service.UploadUtils;
import im.kexin.app.messenger.utils.DateUtils;
import im.kexin.app.messenger.utils.MatchesUtils;
import im.kexin.app.messenger.utils.PhotoUploadTools;
import im.kexin.app.messenger.utils.redpacket.RedPacketUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

public class HttpModle {
    /**
     * Set to true just before the login request is sent, and set back to false only by the failure
     * callback. loginAuth returns at once while it is true, so it also blocks a second login while
     * one is pending.
     */
    public static boolean isLogin_ing = false;
    /**
     * 是否获取过敏感词
     */
    public static boolean is_getted = false;
    /**
     * 是否正在获取敏感词
     */
    public static boolean is_getting = false;
    /**
     * Keyed by chat id. The value is true while a getGroupInfo request for that chat is in flight
     * and false once it has answered, either way. It is read only for calls that pass no listener.
     */
    private static Map<Integer, Boolean> mapGroupInfo = new HashMap<>();

    /**
     * Returns quietly when phone or uid is empty. Otherwise it puts phone, uid and the RSA public
     * key from RSAUtils into a LoginBean, serializes it with fastjson and AES-encodes the JSON.
     * The result is posted as form field data to the login address, and on success the token field
     * of the response is stored through ApplicationLoader.setKey_token.
     */
    public static void loginAuth(String phone, String uid) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(uid)) return;
        if(isLogin_ing) return;
        // create runs on every attempt, before getPubKey is read into the bean below.
        RSAUtils.create();
        LoginBean bean = new LoginBean();
        bean.setPhone(phone);
        bean.setRsaPub(RSAUtils.formatPubKey(RSAUtils.getPubKey()));
        bean.setUid(uid);
        String json = JSON.toJSONString(bean);

        FileLog.e("HttpsClient-----------：\n" + UrlAddress.LOGIN + "登陆AES加密前数据：" + json);

        // Only this AES-encoded text goes into the request; the JSON above is not sent as it is.
        String data = AESUtil.encode(json);

        OnResultListener onResultListener = new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // The flag stays true after success, so every later loginAuth call returns at the
                // guard above; only a failure or a log out lets login run again.
                isLogin_ing = true;
                JSONObject object = JSON.parseObject(data);
                // fastjson's getString returns null for a missing key, so a response without token
                // stores null as the token.
                String token = object.getString("token");
                ApplicationLoader.setKey_token(token);
            }

            @Override
            public void onFailure(String msg, int code) {
                isLogin_ing = false;
            }
        };

        // The flag is set before the request is dispatched, so a call made while this one is
        // pending returns at the guard.
        isLogin_ing = true;
        HttpsClient httpsClient = new HttpsClient();
        httpsClient.url(UrlAddress.LOGIN);
        httpsClient.param("data", data);
        httpsClient.form();
        httpsClient.request(onResultListener);
    }

    /**
     * 是否已获取 / 正在获取红包显示标志
     */
    public static boolean isGetShowSuccess = false, isGetShow_ing = false;

    /**
     * Fetches the feature-visibility list at most once, guarded by isGetShowSuccess and
     * isGetShow_ing. Each ShowWalletBean entry is handled by its id: id 1 sets red packet
     * visibility, posts a ShowRedBean event and tells the listener, and id 2 sets store visibility
     * in ApplicationLoader. Other ids are ignored. If the list has no id 1 entry, the listener is
     * never called.
     */
    public static void showRedPacket(Object guid, OnIsShowPacketListener onIsShowPacketListener) {
        if (isGetShowSuccess) {
            return;
        }
        if (isGetShow_ing) {
            return;
        }
        isGetShow_ing = true;
        getShow(guid, new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) return;
                isGetShowSuccess = true;
                isGetShow_ing = false;
                // The response body must be a JSON array of ShowWalletBean objects, each with an
                // id and an is_show value.
                List<ShowWalletBean> logistics = JSON.parseArray(data, ShowWalletBean.class);

                for (ShowWalletBean showWalletBean : logistics) {
                    switch (showWalletBean.getId()) {
                        case 1:
                            // is_show equal to 1 means show; any other value, such as 0 or 2,
                            // hides the red packet.
                            if (showWalletBean.getIs_show() == 1) {
                                RedPacketUtils.setShowRed(true);
                            } else {
                                RedPacketUtils.setShowRed(false);
                            }
                            // The event and the listener both get RedPacketUtils.SHOW_RED as read
                            // after setShowRed, not the raw is_show value.
                            EventBusUtils.post(new ShowRedBean(RedPacketUtils.SHOW_RED));
                            if (onIsShowPacketListener != null)
                                onIsShowPacketListener.show(RedPacketUtils.SHOW_RED);
                            break;
                        case 2:
                            // Store visibility is true only when is_show is 1.
                            ApplicationLoader.setShowStore(showWalletBean.getIs_show() == 1);

                            break;
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                // Failure also sets isGetShowSuccess, so both guards stop later calls and the
                // fetch is not retried in this process. The values already held by RedPacketUtils
                // and ApplicationLoader are left as they are.
                isGetShow_ing = false;
                isGetShowSuccess = true;
            }
        });
    }

    /**
     * Receives RedPacketUtils.SHOW_RED right after it is set from the entry with id 1.
     */
    public static interface OnIsShowPacketListener {
        public void show(boolean is_show);
    }

    /**
     * Sends request code 10104 with no parameters, using the guid after getClassGuid has turned it
     * into an int.
     */
    public static void getShow2(Object guid, OnResultListener onResultListener) {
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(getClassGuid(guid), 10104);
        tl_apiUtils.request(onResultListener);
    }


    /**
     * Forwards unchanged to getShow2. The other paired public and 2-suffixed methods below follow
     * the same forwarding pattern.
     */
    public static void getShow(Object guid, OnResultListener onResultListener) {
        getShow2(guid, onResultListener);
    }


    /**
     * The Object argument is cast to EnvelopeBean, so passing any other type throws
     * ClassCastException. The method reports an envelope only when MatchesUtils.isNumeric rejects
     * its ID. It sends the envelope's name, wish, type, count and total amount together with the
     * current user id, and passes no listener, so the result is not seen.
     */
    public static void jrmf_send(Object guid, Object o) {
        EnvelopeBean envelopeBean = (EnvelopeBean) o;
        if (MatchesUtils.isNumeric(envelopeBean.getEnvelopesID())) {
            return;
        }

        String type = "group";
        // The envelope type maps to text: 2 becomes "single", 1 becomes "luck", and any other
        // value, such as 0 or 3, stays "group".
        if (envelopeBean.getEnvelopeType() == 2) {
            type = "single";
        } else if (envelopeBean.getEnvelopeType() == 1) {
            type = "luck";
        }
        JsonObjectSign apiObj = new JsonObjectSign();
        apiObj.add("id", "" + envelopeBean.getEnvelopesID());
        apiObj.add("user_id", "" + UserConfig.getClientUserId());
        apiObj.add("envelop_name", envelopeBean.getEnvelopeName());
        apiObj.add("envelop_wish", envelopeBean.getEnvelopeMessage());
        apiObj.add("envelop_type", type);
        // The count and amount arrive as strings. Text that is not a number, such as "", throws
        // here before any request is built.
        apiObj.add("number", Integer.parseInt(envelopeBean.getEnvelopeNumber()));
        apiObj.add("total_amount", Float.parseFloat(envelopeBean.getEnvelopeAmount()));
        // The string returned by all() is what is sent as the form field data.
        String json = apiObj.all();

        // HttpsClient is given the guid as passed, not the int from getClassGuid that the
        // TL_ApiUtils calls use.
        HttpsClient httpsClient = new HttpsClient(guid);
        httpsClient.url(UrlAddress.JRMF_SEND);
        httpsClient.param("data", json);
        httpsClient.form();

        httpsClient.request(null);
    }


    /**
     * Returns the value only when the guid is a boxed Integer; null and every other type give 0.
     * For example, Integer 12 gives 12, but the String "12" gives 0.
     */
    private static int getClassGuid(Object guid) {
        if (guid == null) return 0;
        if (guid instanceof Integer) {
            return (int) guid;
        }
        return 0;
    }


    /**
     * 获取举报的原因列表
     */
    public static void get_report_type2(Object guid, OnResultListener onResultListener) {
        // Sends request code 10006 with no parameters.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(getClassGuid(guid), 10006);
        tl_apiUtils.request(onResultListener);
    }


    public static void get_report_type(Object guid, OnResultListener onResultListener) {
        get_report_type2(guid, onResultListener);
    }

    public static void post_report2(Object guid, JSONObject jsonObject, OnResultListener onResultListener) {
        // Sends request code 10007, with the caller's JSONObject as the request body.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(getClassGuid(guid), 10007);
        tl_apiUtils.setJsonObject(jsonObject);

        tl_apiUtils.request(onResultListener);
    }


    public static void post_report(Object guid, JSONObject jsonObject, OnResultListener onResultListener) {
        post_report2(guid, jsonObject, onResultListener);
    }

    public static void post_feed_back2(Object guid, JSONObject jsonObject, OnResultListener onResultListener) {
        // Sends request code 10011 with the caller's JSONObject as the body.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(getClassGuid(guid), 10011);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(onResultListener);
    }

    public static void post_feed_back(Object guid, JSONObject jsonObject, OnResultListener onResultListener) {
        post_feed_back2(guid, jsonObject, onResultListener);
    }

    public static void post_faq2(Object guid, JSONObject jsonObject, OnResultListener onResultListener) {
        // Sends request code 10003 with the caller's JSONObject as the body.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(getClassGuid(guid), 10003);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(onResultListener);
    }

    public static void post_faq(Object guid, JSONObject jsonObject, OnResultListener onResultListener) {
        post_faq2(guid, jsonObject, onResultListener);
    }

    /**
     * Syncs the sensitive-word list at most once per process: the two flags stop repeat calls, and
     * a failure also sets is_getted. On success, the add_sensitive and del_sensitive arrays and
     * the server's now value go to SensiveWordsBean.saveWords2Dao, which keeps the local store.
     */
    public static void get_all_sensive_words() {
        if (is_getting) return;
        if (is_getted) return;
        is_getting = true;

        get_all_sensive_words(new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                is_getted = true;
                is_getting = false;
                JSONObject object = JSON.parseObject(data);
                String add_sensitive = object.getString("add_sensitive");
                String del_sensitive = object.getString("del_sensitive");
                // now starts at 0 and keeps that value when getLong throws. For example, a missing
                // now key gives a null Long, and unboxing it throws NullPointerException, which
                // the catch below swallows.
                long now = 0;
                try {
                    now = object.getLong("now");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensiveWordsBean.saveWords2Dao(JSON.parseArray(add_sensitive, SensiveWordsBean.class),
                        JSON.parseArray(del_sensitive, SensiveWordsBean.class), now);
            }

            @Override
            public void onFailure(String msg, int code) {
                is_getting = false;
                is_getted = true;
            }
        });
    }

    private static void get_all_sensive_words2(OnResultListener onResultListener) {
        // Sends request code 10009 without a guid, with the locally stored max id and max time as
        // max_id and per_time.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(10009);
        tl_apiUtils.add("max_id", SensiveWordsBean.getMaxId());
        tl_apiUtils.add("per_time", SensiveWordsBean.getMaxTime());
        tl_apiUtils.request(onResultListener);
    }

    private static void get_all_sensive_words(OnResultListener onResultListener) {
        get_all_sensive_words2(onResultListener);
    }

    /**
     * Does the local word lookup on a new background thread, so the caller is not blocked by
     * getExist. A record is sent only when at least one stored word is found in the text. When
     * nothing matches, no request is made and the listener is never called.
     */
    public static void sensive_record(String text, OnResultListener onResultListener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List exist = SensiveWordsBean.getExist(text);
                if (exist.size() == 0) return;
                // The SensiveRecordBean argument selects the private overload below, not this
                // method, so this is not recursion.
                HttpModle.sensive_record(new SensiveRecordBean("" + UserConfig.getClientUserId(), exist, text), onResultListener);
            }
        });
        thread.start();
    }

    private static void sensive_record2(SensiveRecordBean sensiveRecordBean, OnResultListener onResultListener) {
        // Sends request code 10010 with the record bean as the body.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(10010);
        tl_apiUtils.setJsonObject(sensiveRecordBean);
        tl_apiUtils.request(onResultListener);
    }


    private static void sensive_record(SensiveRecordBean sensiveRecordBean, OnResultListener onResultListener) {
        sensive_record2(sensiveRecordBean, onResultListener);
    }


    /**
     * Uploads each local path in the list with PhotoUploadTools. Each uploaded InputFile is then
     * sent with request code 10008 to get back a photo_id. Every outcome adds one entry to
     * strPosted: the photo id, or null for any failure. The listener fires once the count equals
     * the list size. Entries are added as uploads finish, so their order can differ from the input
     * list. When the list is null or empty, nothing is uploaded and the listener is never called.
     */
    public static void upload_image2(Object guid, String description, final List<String> list, OnResultListener onResultListener) {
        ImageResponseBean imageResponseBean = new ImageResponseBean();

        final List<String> strPosted = new ArrayList<>();
        // 所有图片都有结果（成功或失败）后再回调
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Each completion sends a message, and this check runs on each one. For example,
                // with three paths the first two messages only raise the count to 1 and then 2,
                // and the third reaches 3 and sends ImageResponseBean, with the collected ids as
                // image_url, to the listener.
                if (strPosted.size() == list.size()) {
                    imageResponseBean.setImage_url(strPosted);
                    if (onResultListener != null)
                        onResultListener.onSuccess(JSON.toJSONString(imageResponseBean));
                }
            }
        };


        if (list != null && list.size() > 0) {
            for (String url : list) {
                PhotoUploadTools photoUploadTools = new PhotoUploadTools(url);
                photoUploadTools.setOnUploadPhotoListener(new PhotoUploadTools.OnUploadPhotoListener() {
                    @Override
                    public void onSuccess(boolean is_true, String e, TLRPC.InputFile file, TLRPC.PhotoSize photoSize, TLRPC.PhotoSize thumbSize) {
                        if (is_true) {
                            TL_ApiUtils tl_apiUtils = new TL_ApiUtils(getClassGuid(guid), 10008);
                            tl_apiUtils.setJsonObject(file);
                            tl_apiUtils.request(new OnResultListener() {
                                @Override
                                public void onSuccess(String data) {
                                    String photo_id = null;

                                    // photo_id stays null when the body is empty, is not valid
                                    // JSON, or has no photo_id field. It is still added, so the
                                    // count can reach the list size.
                                    if (!TextUtils.isEmpty(data) && SignCheck.isJSONValid(data)) {
                                        JSONObject jsonObject = JSON.parseObject(data);
                                        if (jsonObject != null) {
                                            photo_id = jsonObject.getString("photo_id");
                                        }
                                    }
                                    strPosted.add(photo_id);
                                    handler.sendEmptyMessage(0);
                                }

                                @Override
                                public void onFailure(String msg, int code) {
                                    super.onFailure(msg, code);
                                    // A null placeholder keeps the count moving toward
                                    // list.size(), so one failure does not stop the final
                                    // callback.
                                    strPosted.add(null);
                                    handler.sendEmptyMessage(0);
                                }
                            });
                        } else {
                            // When the upload tool reports is_true as false, no request is made,
                            // and a null entry stands in for that image.
                            strPosted.add(null);
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
                // All uploads are started inside the loop, one after another, without waiting for
                // earlier ones to finish.
                photoUploadTools.uploadFile();
            }
        }
    }


    public static void upload_image(Object guid, String description, List<String> list, OnResultListener onResultListener) {
        upload_image2(guid, description, list, onResultListener);
    }

    public static void version(FragmentActivity context, Object tag) {
        // Does nothing while the client user id is 0. Otherwise it checks for a newer version, and
        // failures are ignored.
        if (UserConfig.getClientUserId() == 0) return;
        OnResultListener onResultListener = new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                VersionBean versionBean = JSON.parseObject(data, VersionBean.class);
                // The update prompt needs both is_update and a non-empty app_url. If either is
                // missing, the method goes to the no-update branch.
                if (versionBean.isIs_update() && !TextUtils.isEmpty(versionBean.getApp_url())) {//版本不同
                    String content = versionBean.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        // Turns the escaped text sequences into real control characters. For
                        // example, content a\nb sent with a literal backslash and n becomes two
                        // lines, a and b.
                        content = content.replace("\\n", "\n").replace("\\r", "\r");
                    }
                    // Saves the formatted current time under the key update_time before the prompt
                    // is shown.
                    SPUtils.setDatas("update_time", DateUtils.getDateString(System.currentTimeMillis()));
                    // Sets up the shared UploadUtils instance with the download url, notes, forced
                    // flag and version, and then shows it on the given activity.
                    UploadUtils uploadUtils = UploadUtils.getInstance();
                    uploadUtils.url(versionBean.getApp_url());
                    uploadUtils.msg(content);
                    uploadUtils.is_must(versionBean.isForce_update());
                    uploadUtils.version_num(versionBean.getVersion());
                    uploadUtils.show(context);
                } else {
                    // Only calls made with a non-null tag show the no-update toast; calls with a
                    // null tag stay silent.
                    if (tag != null) {
                        Toasts.show(context, LocaleController.formatString("version_no_update", R.string.version_no_update), true);
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        };
        checkVersion(tag, onResultListener);
    }


    private static void checkVersion2(Object tag, OnResultListener onResultListener) {
        // Sends request code 10000 with the installed version code, the version name and the
        // platform string android.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(getClassGuid(tag), 10000);
        tl_apiUtils.add("version_level", AppUtils.getVersionCode(ApplicationLoader.applicationContext));
        tl_apiUtils.add("version", AppUtils.getVersionName(ApplicationLoader.applicationContext));
        tl_apiUtils.add("type", "android");
        tl_apiUtils.request(onResultListener);
    }


    private static void checkVersion(Object tag, OnResultListener onResultListener) {
        checkVersion2(tag, onResultListener);
    }

    /**
     * 获取app store地址
     *
     * @param onGetUrlListener
     */
    public static void getStoreUrl(Object object, HttpModle.OnGetUrlListener onGetUrlListener) {
        // Fixes url_type to "store", and the listener gets that same "store" back next to the url.
        getUrl(object, "store", onGetUrlListener);
    }


    /**
     * 获取地址
     *
     * @param url_type
     * @param onGetUrlListener
     */
    public static void getUrl(Object object, final String url_type, final HttpModle.OnGetUrlListener onGetUrlListener) {
        // Sends url_type in a JsonObjectSign as form field data to the GET_URL address, through an
        // HttpsClient tagged with the given object. On success it parses a UrlResponseBean and
        // passes its url on, along with the url_type that was requested. Failures are ignored, and
        // the listener is not told.
        JsonObjectSign apiObj = new JsonObjectSign();
        apiObj.add("url_type", url_type);
        String json = apiObj.all();

        HttpsClient httpsClient = new HttpsClient(object);
        httpsClient.url(UrlAddress.GET_URL);
        httpsClient.param("data", json);
        httpsClient.form();
        httpsClient.request(new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // The response is parsed only when a listener exists; with a null listener the
                // body is dropped.
                if (onGetUrlListener != null) {
                    UrlResponseBean urlResponseBean = JSON.parseObject(data, UrlResponseBean.class);
                    onGetUrlListener.getUrl(urlResponseBean.getUrl(), url_type);
                }
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });
    }


    /**
     * url_type repeats the type that was requested, so one listener can tell apart the answers to
     * several getUrl calls.
     */
    public interface OnGetUrlListener {
        public void getUrl(String url, String url_type);
    }

    /**
     * 获取用户信息
     *
     * @param tag
     * @param type
     * @param value
     * @param onResultListener
     */
    public static void getUserInfos2(Object tag, int type, String value, OnResultListener onResultListener) {
        // Sends request code 10012 with the lookup type and value as given.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(getClassGuid(tag), 10012);
        tl_apiUtils.add("type", type);
        tl_apiUtils.add("value", value);
        tl_apiUtils.request(onResultListener);
    }


    public static void getUserInfos(Object tag, int type, String value, OnResultListener onResultListener) {
        getUserInfos2(tag, type, value, onResultListener);
    }

    /**
     * 通过id获取用户信息
     *
     * @param tag
     * @param value
     * @param onResultListener
     */
    public static void getUserInfoById(Object tag, String value, OnResultListener onResultListener) {
        // Passes type 1 to getUserInfos, the type this method uses for a lookup by id.
        getUserInfos(tag, 1, value, onResultListener);
    }

    /**
     * 修改用户信息
     *
     * @param userInfoSmall
     * @param onResultListener
     */
    public static void alert_user2(UserInfoSmall userInfoSmall, OnResultListener onResultListener) {
        // Sends request code 10013 with the whole UserInfoSmall as the body.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(10013);
        tl_apiUtils.setJsonObject(userInfoSmall);
        tl_apiUtils.request(onResultListener);
    }

    public static void alert_user(UserInfoSmall userInfoSmall, OnResultListener onResultListener) {
        alert_user2(userInfoSmall, onResultListener);
    }

    /**
     * 修改用户生日信息
     *
     * @param birth
     * @param onResultListener
     */
    public static void alert_user_birth2(long birth, OnResultListener onResultListener) {
        // Uses the same code 10013 as alert_user2, but sends only the current user id and birth,
        // written as decimal text; for example, 123 becomes "123".
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(10013);
        tl_apiUtils.add("user_id", UserConfig.getClientUserId());
        tl_apiUtils.add("birth", birth + "");
        tl_apiUtils.request(onResultListener);
    }

    public static void alert_user_birth(long birth, OnResultListener onResultListener) {
        alert_user_birth2(birth, onResultListener);
    }

    /**
     * 修改客信ID
     *
     * @param kxuuid
     */
    public static void alert_kxname2(int kxuuid) {
        // Sends request code 10014 with kxuuid under the key user_id. The listener is null, so the
        // caller never learns the outcome.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(10014);
        tl_apiUtils.add("user_id", kxuuid);
        tl_apiUtils.request(null);
    }

    public static void alert_kxname(int kxuuid) {
        alert_kxname2(kxuuid);
    }

    /**
     * 群加好友验证
     *
     * @param chat_id
     * @param guid
     * @param onResultListener
     */
    public static void getGroupAddFriend(int chat_id, int guid, OnResultListener onResultListener) {
        // Reads the group setting with request code 10002; setGroupAddFriend below writes it with
        // code 10001.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10002);
        tl_apiUtils.put("chat_id", chat_id);
        tl_apiUtils.request(onResultListener);
    }

    public static void setGroupAddFriend(int chat_id, int guid, boolean is_add_friend, OnResultListener onResultListener) {
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10001);
        tl_apiUtils.put("chat_id", chat_id);
        // The boolean is sent as a number: true becomes 1 and false becomes 0.
        tl_apiUtils.put("is_add_friend", is_add_friend ? 1 : 0);
        tl_apiUtils.request(onResultListener);
    }

    /**
     * 直接添加好友设置
     *
     * @param tag
     * @param is_add
     */
    public static void addFriendDirectly(Object tag, int is_add, OnResultListener onResultListener) {
        // addFriendDirectly and getAddFriendStatus share request code 10015. The setter sends
        // add_friend_directly, while the read sends no parameters.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(getClassGuid(tag), 10015);
        tl_apiUtils.add("add_friend_directly", is_add);
        tl_apiUtils.request(onResultListener);
    }

    public static void getAddFriendStatus(Object tag, OnResultListener onResultListener) {
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(getClassGuid(tag), 10015);
        tl_apiUtils.request(onResultListener);
    }


    /**
     * addFriendWay, unaddFriendWay and getAddFriendWayState all use request code 10016. The body
     * key decides the call: add_type, del_type, or no body at all for the read.
     */
    public static void addFriendWay(int guid, String[] array, OnResultListener onResultListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("add_type", array);
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10016);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(onResultListener);
    }

    public static void unaddFriendWay(int guid, String[] array, OnResultListener onResultListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("del_type", array);
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10016);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(onResultListener);
    }

    public static void getAddFriendWayState(int guid, OnResultListener onResultListener) {
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10016);
        tl_apiUtils.request(onResultListener);
    }

    /**
     * 禁抢红包
     *
     * @param guid
     * @param peer_id
     * @param user_ids
     * @param onResultListener
     */
    public static void banGetRp(int guid, int peer_id, String[] user_ids, OnResultListener onResultListener) {
        // banGetRp, getBanGetRp and unbanGetRp share request code 10113, and each sends peer_id as
        // a string. The ban call adds add_user_ids, the read sends only peer_id, and the unban
        // call sends del_user_ids.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("peer_id", peer_id + "");
        jsonObject.put("add_user_ids", user_ids);
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10113);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(onResultListener);
    }

    public static void getBanGetRp(int guid, int peer_id, OnResultListener onResultListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("peer_id", peer_id + "");
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10113);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(onResultListener);
    }

    public static void unbanGetRp(int guid, int peer_id, int user_id, OnResultListener onResultListener) {
        JSONObject jsonObject = new JSONObject();
        // The single id is wrapped in a one-element string array; for example, user 42 becomes
        // ["42"].
        String[] user_ids = new String[]{user_id + ""};
        jsonObject.put("peer_id", peer_id + "");
        jsonObject.put("del_user_ids", user_ids);
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10113);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(onResultListener);
    }


    /**
     * 获取群信息
     *
     * @param guid
     * @param chat_id
     */
    public static void getGroupInfo(int guid, int chat_id, OnGetGroupInfoListener onGetGroupInfoListener) {
        // Requests are de-duplicated only when there is no listener: such a call returns while one
        // for the same chat is still in flight. Calls with a listener are always sent. On success
        // the group data is saved, a NoSayEventBean is posted with the muted state worked out from
        // is_banned and banned_time, and then the listener is called.
        if (onGetGroupInfoListener == null) {
            if (mapGroupInfo != null && mapGroupInfo.get(chat_id) != null) {
                if (mapGroupInfo.get(chat_id)) {
                    return;
                }
            }
        }
        // The chat is marked in flight before the request goes out, so an overlapping call without
        // a listener returns early.
        mapGroupInfo.put(chat_id, true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("peer_id", chat_id + "");
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10301);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // The chat is marked as no longer in flight as soon as the request answers, so
                // later calls can fetch again.
                mapGroupInfo.put(chat_id, false);
                GroupInfoBean groupInfoBean = JSON.parseObject(data, GroupInfoBean.class);
                if (groupInfoBean != null) {
                    GroupInfoBean.saveGroupDatas(groupInfoBean);
                    EventBusUtils.post(new NoSayEventBean(GroupInfoBean.isBanned(groupInfoBean.getIs_banned(), groupInfoBean.getBanned_time()), groupInfoBean.getPeer_id(), groupInfoBean));
                }
                // The listener gets the parsed bean even when it is null; in that case nothing is
                // saved and no event is posted.
                if (onGetGroupInfoListener != null) {
                    onGetGroupInfoListener.onSuccess(groupInfoBean);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                super.onFailure(msg, code);
                // On failure only the flag is reset. OnGetGroupInfoListener has no failure method,
                // so the listener is not called.
                mapGroupInfo.put(chat_id, false);
            }
        });
    }

    public static void setGroupNotify(int guid, int peer_id, String notify, OnResultListener onResultListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("peer_id", peer_id + "");
        jsonObject.put("notice", notify);
        // Sends request code 10300 with peer_id as a string and the notice text.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10300);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(onResultListener);
    }

    /**
     * 禁言
     *
     * @param guid
     * @param peer_id
     * @param user_ids
     * @param type     禁言时间类型
     * @param o
     */
    public static void banNoSpeak(int guid, int peer_id, String[] user_ids, int type, OnResultListener o) {
        // Always asks for a mute, with ban set to true, and forwards the time type as given.
        banNoSpeaks(guid, peer_id, user_ids, true, type, o);
    }

    public static void getBanNoSpeak(int guid, int peer_id, OnResultListener onResultListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("peer_id", peer_id + "");
        // Uses the same request code 10302 as banNoSpeaks, but sends only peer_id.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10302);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(onResultListener);
    }

    /**
     * 禁言与解禁
     *
     * @param guid
     * @param peer_id
     * @param user_ids
     * @param ban
     * @param type     禁言时间类型
     * @param o
     */
    private static void banNoSpeaks(int guid, int peer_id, String[] user_ids, boolean ban, int type, OnResultListener o) {
//        chat_opera | user_opera
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("peer_id", peer_id + "");
        // A null user_ids means the whole chat: chat_opera gets opera 1 to mute or 2 to lift, plus
        // the time type. Otherwise user_opera lists the ids under add_user_ids to mute or
        // del_user_ids to lift. For example, unbanNoSpeak(g, 5, null, o) sends peer_id "5" with
        // chat_opera holding opera 2 and banned_time_type 0.
        if (user_ids == null) {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("opera", ban ? 1 : 2);
            jsonObject2.put("banned_time_type", type);
            jsonObject.put("chat_opera", jsonObject2);
        } else {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("banned_time_type", type);
            if (ban) {
                jsonObject2.put("add_user_ids", user_ids);
            } else {
                jsonObject2.put("del_user_ids", user_ids);
            }
            jsonObject.put("user_opera", jsonObject2);
        }
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10302);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(o);
    }

    public static void unbanNoSpeak(int guid, int peer_id, String user_id, OnResultListener o) {
        String[] user_ids = null;
        // A null user_id lifts the mute for the whole chat; any other value becomes a one-element
        // array.
        if (user_id != null) {
            user_ids = new String[]{user_id + ""};
        }

        // Lifts always pass time type 0.
        banNoSpeaks(guid, peer_id, user_ids, false, 0, o);
    }

    public static void checkChatNeedVerify(int guid, int chat_id, String uuid, OncheckChatNeedVerifyListener o) {

        // Reads the invite setting through getgroup_inv_confirm. An invite_confirm of 1 means
        // verification is needed, and any other number means it is not. A response without that
        // key, a body that cannot be parsed, or a failed request all call onFail.
        getgroup_inv_confirm(guid, chat_id, uuid, new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSON.parseObject(data);
                if (object != null && object.containsKey("invite_confirm")) {
                    // fastjson's getIntValue turns a null value into 0, so a null invite_confirm
                    // gives false.
                    int invite_confirm = object.getIntValue("invite_confirm");
                    if (o != null) {
                        o.onResult(invite_confirm == 1);
                    }
                } else {
                    if (o != null) {
                        o.onFail();
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                if (o != null) {
                    o.onFail();
                }
            }
        });
    }

    public interface OncheckChatNeedVerifyListener {
        public void onResult(boolean need_verify);

        public void onFail();
    }

    public static void setgroup_inv_confirm(int guid, int chat_id, String uuid, OnResultListener o) {
        // Forwards null as the invite code, and its own uuid argument as the invite_confirm value.
        setgroup_inv_confirm(guid, chat_id, null, uuid, o);
    }

    public static void setgroup_inv_confirm(int guid, int chat_id, String uuid, String invite_confirm, OnResultListener o) {
        // Reads and writes share request code 10303. A chat_id of 0 is sent as a null peer_id, and
        // a null invite_confirm is what getgroup_inv_confirm relies on for a read.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10303);
        tl_apiUtils.put("peer_id", chat_id == 0 ? null : chat_id + "");
        tl_apiUtils.put("invita_code", uuid);
        tl_apiUtils.put("invite_confirm", invite_confirm);
        tl_apiUtils.request(o);
    }

    private static void getgroup_inv_confirm(int guid, int chat_id, String uuid, OnResultListener o) {
        // Passing null for invite_confirm makes the shared request a read of the current setting.
        setgroup_inv_confirm(guid, chat_id, uuid, null, o);
    }

    public static void invite_apply(int guid, int chat_id, String uuid, int type, String reason, int[] user_ids, OnResultListener o) {
        // Sends request code 10304. The keys invita_code and intive_type are sent exactly as
        // spelled.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10304);
        tl_apiUtils.put("peer_id", chat_id);
        tl_apiUtils.put("invita_code", uuid);
        tl_apiUtils.put("intive_type", type);
        tl_apiUtils.put("reason", reason);
        tl_apiUtils.put("user_ids", user_ids);
        tl_apiUtils.request(o);
    }

    public static void get_invite_detail(int guid, String invite_id, OnResultListener o) {
        // Sends request code 10305 with the invite id converted to text.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10305);
        tl_apiUtils.put("invite_id", invite_id + "");
        tl_apiUtils.request(o);
    }

    public static void getInviteList(int guid, int chat_id, OnResultListener o) {
        // Sends request code 10306 with the chat id as peer_id.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10306);
        tl_apiUtils.put("peer_id", chat_id);
        tl_apiUtils.request(o);
    }

    public static interface OnPassListener {
        public void onSuccess();

        public void onFail();
    }


    public static void passinvite(BaseFragment baseFragment, int chat_id, String invite_id, int user_id, OnPassListener onPassListener) {
        // Wraps one invite id and one user in a GroupInviteConfirmBean and passes it to the full
        // overload.
        passinvite(baseFragment,
                GroupInviteConfirmBean.getGroupInviteConfirmBean(chat_id,
                        GroupInviteConfirmBean.getConfirmUserInfoBean(invite_id, user_id)), onPassListener);
    }

    public static void passinvite(final BaseFragment baseFragment, GroupInviteConfirmBean groupInviteConfirmBean, OnPassListener onPassListener) {
        // Returns at once for a null fragment, without calling the listener. Otherwise it shows a
        // loading dialog on the fragment's activity and sends request code 10307 with the
        // fragment's classGuid. Both outcomes close the dialog before anything else. On success, a
        // GroupJoinPassEvent is posted before the listener is called.
        if (baseFragment == null) return;
        LoadingDialogUtils.showNoText(baseFragment.getParentActivity());
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(baseFragment.classGuid, 10307);
        tl_apiUtils.setJsonObject(groupInviteConfirmBean);
        tl_apiUtils.request(new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LoadingDialogUtils.dismissDialog_ios();
                String confirm_user_info_id = "";
                int user_id = 0;
                // The event carries real values only when there is exactly one confirm entry with
                // exactly one user id. For example, one entry with ids [7] gives its invite id and
                // user 7, while two entries give "" and 0.
                if (groupInviteConfirmBean.getConfirm_user_info() != null && groupInviteConfirmBean.getConfirm_user_info().size() == 1) {
                    GroupInviteConfirmBean.ConfirmUserInfoBean confirmUserInfoBean = groupInviteConfirmBean.getConfirm_user_info().get(0);

                    confirm_user_info_id = confirmUserInfoBean.getInvite_id();
                    if (confirmUserInfoBean.getUser_ids() != null && confirmUserInfoBean.getUser_ids().size() == 1) {
                        user_id = confirmUserInfoBean.getUser_ids().get(0);
                    }
                }
                EventBusUtils.post(new GroupJoinPassEvent(confirm_user_info_id, user_id, groupInviteConfirmBean.getPeer_id()));

                if (onPassListener != null) {
                    onPassListener.onSuccess();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                LoadingDialogUtils.dismissDialog_ios();
                if (onPassListener != null) {
                    onPassListener.onFail();
                }
            }
        });
    }

    public static void bann_number(int guid, int user_id, boolean is_ban, int type, OnResultListener o) {
        // Sends request code 10201 with opera 1 to ban or 2 to lift, plus the time type.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_id", user_id);
        jsonObject.put("opera", is_ban ? 1 : 2);
        jsonObject.put("banned_time_type", type);
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10201);
        tl_apiUtils.setJsonObject(jsonObject);
        tl_apiUtils.request(o);
    }

    /**
     * 转移群主
     *
     * @param guid
     * @param toChatId
     * @param user_id
     * @param onResultListener
     */
    public static void groupOnwerToUser(int guid, int toChatId, int user_id, OnResultListener onResultListener) {
        // Sends request code 10308 with the chat as peer_id and the new owner as user_id.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10308);
        tl_apiUtils.put("peer_id", toChatId);
        tl_apiUtils.put("user_id", user_id);
        tl_apiUtils.request(onResultListener);
    }

    /**
     * 获取动态密钥
     *
     * @param guid
     * @param onResultListener
     */
    public static void getAccessKey(int guid, OnResultListener onResultListener) {
        // Sends request code 10400 with no parameters.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10400);
        tl_apiUtils.request(onResultListener);
    }

    /**
     * Sends request code 10309 without a guid. On success it deletes the local dialog, which is
     * addressed by the negated chat id; for example, chat 123 maps to dialog -123. Only onSuccess
     * is overridden here.
     */
    public static void dissGroup(final int chat_id) {
        OnResultListener onResultListener = new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                MessagesController.getInstance().deleteDialog(-chat_id, 0);
            }
        };


        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(10309);
        tl_apiUtils.add("chat_id", chat_id);
        tl_apiUtils.request(onResultListener);
    }

    public static void getNewFriendPoint(final OnResultListener onResultListener) {
        // Sends request code 10017 with red_tip_type fixed at 1.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(10017);
        tl_apiUtils.add("red_tip_type", 1);
        tl_apiUtils.request(onResultListener);
    }

    public static void getAuthCode(int guid, String app_id, OnResultListener onResultListener) {
        // Sends request code 10018 with the app id.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(guid, 10018);
        tl_apiUtils.add("app_id", app_id);
        tl_apiUtils.request(onResultListener);
    }

    public static void checkAuth(int classGuid, String app_id, String android_package_name, String android_app_sign
            , final OnCheckAuthListener onCheckAuthListener) {
        // Sends request code 10019 with the app id, platform android, package name and app
        // signature. A success body is parsed into an AppAuthInfoBean.
        TL_ApiUtils tl_apiUtils = new TL_ApiUtils(classGuid, 10019);
        tl_apiUtils.add("app_id", app_id);
        tl_apiUtils.add("platform", "android");
        tl_apiUtils.add("android_package_name", android_package_name);
        tl_apiUtils.add("android_app_sign", android_app_sign);
        tl_apiUtils.request(new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                if (onCheckAuthListener != null) {
                    onCheckAuthListener.onSuccess(JSON.parseObject(data, AppAuthInfoBean.class));
                }
            }

            @Override
            public void onFailure(String msg, Messages bean, int code) {
                if (onCheckAuthListener != null) {
                    onCheckAuthListener.onFail(-1, bean.getError_code());
                }
            }
        });
    }

    /**
     * Within checkAuth, onFail always receives -1 as its first argument.
     */
    public static interface OnCheckAuthListener {
        public void onSuccess(AppAuthInfoBean appAuthInfoBean);

        public void onFail(int error_code, String msg);
    }

    /**
     * Called only after a successful response, and possibly with a null bean.
     */
    public interface OnGetGroupInfoListener {
        public void onSuccess(GroupInfoBean groupInfoBean);
    }

}
