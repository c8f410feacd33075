/*
 * Connects the push library to the messenger. init and getRegId pass straight through to
 * PushTargetManager. bindRegId and unBindRegId register or drop the device token with
 * MessagesController under a numeric channel code from getType. toSomeThing turns a push payload's
 * extra JSON into a launch of LaunchActivity: the payload type decides between opening a chat,
 * passing the data on, or a plain launch, and any parse failure ends in the plain launch.
 */
package im.kexin.app.messenger.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bearever.push.PushTargetManager;
import com.bearever.push.model.PushTargetEnum;
import com.quararia.base.utils.encry.SignCheck;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.bean.PushExtraBean;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.LaunchActivity;

public class PushManagerUtils {
    public static void init(Application application){
        PushTargetManager.getInstance().init(application);
    }
    /**
     * 获取 regId
     */

    public static void getRegId(){
        PushTargetManager.getInstance().getRegId();
    }

    /**
     * 绑定regId
     * @param regId
     */
    public static void bindRegId(String regId){
        // 只有登录之后才提交 regId
        if (UserConfig.getClientUserId() != 0) {
            PushTargetEnum pushTargetEnum = PushTargetManager.getInstance().getPushTarget();
            // The server learns which push channel the regId belongs to from the numeric code
            // returned by getType.
            MessagesController.getInstance().registerForPush(getType(pushTargetEnum),regId);
        }

    }

    /**
     * 取消绑定regId;
     */
    public static void unBindRegId(){
        PushTargetEnum pushTargetEnum = PushTargetManager.getInstance().getPushTarget();
        MessagesController.getInstance().unregisteredPush(getType(pushTargetEnum));
    }

    /**
     * The five brands tested map to 2, 3, 4, 5 and 6 in the order they are checked. Any other
     * brand gives 0.
     */
    public static int  getType(PushTargetEnum pushTargetEnum){
        String now = pushTargetEnum.brand;
        if (now.equals(PushTargetEnum.XIAOMI.brand)) {
            return 2;
        } else if (now.equals(PushTargetEnum.HUAWEI.brand)) {
            return 3;
        } else if (now.equals(PushTargetEnum.OPPO.brand)) {
            return 4;
        } else if (now.equals(PushTargetEnum.VIVO.brand)) {
            return 5;
        } else if (now.equals(PushTargetEnum.JPUSH.brand)) {
            return 6;
        }
        return 0;
    }




    public static void toSomeThing(Context context,String extra){
        // An extra that is not valid JSON just opens LaunchActivity with no action.
        if(!SignCheck.isJSONValid(extra)){
            go(context);
            return;
        }
        // Application setup is finished before the payload is parsed and the user id is checked.
        ApplicationLoader.postInitApplication();
        final PushExtraBean pushExtraBean = JSON.parseObject(extra, PushExtraBean.class);
        // Type 99 opens a chat and type 27 passes the raw data on; both do nothing at all when no
        // user is logged in. Any other type just opens LaunchActivity.
        if (pushExtraBean.getType() == 99) {
            if(UserConfig.getClientUserId() == 0){
                return;
            }
            PushManagerUtils.go(context,"com.tmessages.openchat",pushExtraBean.getData());
        }else if(pushExtraBean.getType() == 27){
            if(UserConfig.getClientUserId() == 0){
                return;
            }
            PushManagerUtils.go(context,"com.tmessages.openzhenyizhen",pushExtraBean.getData());
        }else {
            go(context);
        }
    }


    private static void go(Context ctx,String action,String data){
        Intent intent = new Intent(ctx, LaunchActivity.class);
        // The random suffix makes each action string different. The checks below use contains(),
        // so the original prefix still matches.
        intent.setAction(action + Math.random() + "" + Integer.MAX_VALUE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            if(action.contains("com.tmessages.openchat")){
                long dialog_id = jsonObject.getLongValue("dialog_id");
                // A dialog_id whose low 32 bits are zero carries encId in its high half; for
                // example, 5L << 32 gives encId 5. A dialog_id of 0 also takes this branch and
                // gives encId 0.
                if (dialog_id << 32 == 0) {
                    intent.putExtra("encId", (int)(dialog_id >> 32));
                } else {
                    // Otherwise a positive id goes to userId, and a negative id goes to chatId as
                    // its absolute value; for example, -123 gives chatId 123.
                    if (dialog_id > 0) {
                        intent.putExtra("userId", (int)dialog_id);
                    } else if (dialog_id < 0) {
                        intent.putExtra("chatId", (int)-dialog_id);
                    }
                }
            }else if(action.contains("com.tmessages.openzhenyizhen")){
                intent.putExtra("zhenData",data);
            }

            // A failure to start the activity is only logged. It is caught separately from the
            // outer catch, so it does not lead to a second launch.
            try {
                ctx.startActivity(intent);
            } catch (Exception ex){
                ex.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
            go(ctx);
        }


    }

    /**
     * Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
     */
    private static void go(Context ctx){
        Intent intent = new Intent(ctx, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }


}
