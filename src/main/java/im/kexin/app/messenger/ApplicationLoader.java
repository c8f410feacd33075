/*
 * At process start onCreate publishes the instance and context, initialises the shared libraries
 * in a fixed order and builds the sensitive-word filter on a background thread.
 * postInitApplication is a later one-time step that points the connection manager at the saved
 * account; the remaining static methods read or pass on account and token state.
 */
package im.kexin.app.messenger;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.quararia.base.BaseLibUtils;
import com.quararia.base.tl_api.TL_ApiUtils;

import im.kexin.app.messenger.bean.SensiveWordsBean;
import im.kexin.app.messenger.push.PushMessagesController;
import im.kexin.app.messenger.utils.FaceIdentityUtils;
import im.kexin.app.messenger.utils.PushManagerUtils;
import im.kexin.app.messenger.utils.SensitiveWordsUtils;
import im.kexin.app.messenger.utils.jrmf.RedUtils;

import org.litepal.LitePal;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.newapi.TL_NewApiImpl;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.ui_v3.ThemeUtils;

/**
 * The application: sets up the libraries and clients that the screens and services use.
 */
public class ApplicationLoader extends Application {

    /**
     * Set first in onCreate, before any init that may read them; volatile so threads started later
     * see them.
     */
    public static volatile Context applicationContext;
    public static volatile ApplicationLoader instance;

    /**
     * Whether the chat attachment grid offers the nudge.
     */
    public static boolean IS_SHOW_SHOCKED = true;

    private static volatile boolean applicationInited;
    private static volatile boolean showStore;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();

        // The debug flag comes from the application's debuggable bit.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        BaseLibUtils.init(applicationContext, debug);
        LitePal.initialize(this);
        // Requests made through TL_ApiUtils are set up with the fail-on-server-errors flag.
        TL_ApiUtils.init(new TL_NewApiImpl(), ConnectionsManager.RequestFlagFailOnServerErrors);
        ThemeUtils.init();
        RedUtils.init(applicationContext);
        com.quararia.base.utils.EventBusUtils.register(org.telegram.messenger.newapi.redapi.RedApiEvents.INSTANCE);
        FaceIdentityUtils.init(applicationContext);
        PushManagerUtils.init(this);
        PushMessagesController.init(applicationContext);

        // The words are read from the database on a separate thread, so onCreate does not wait for
        // them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                instance.initSensitiveWords();
            }
        }).start();
    }

    /**
     * The start that waits for a screen or a push: binds the connection to the saved account.
     * Runs once.
     */
    public static void postInitApplication() {
        if (applicationInited) {
            return;
        }
        // Set before the work, so later calls return at once.
        applicationInited = true;
        int userId = UserConfig.getClientUserId();
        // 0 means no saved account, and the connection keeps its current user.
        if (userId != 0) {
            ConnectionsManager.getInstance().setUserId(userId);
        }
    }

    /**
     * Builds the sensitive-word filter from the words stored in the database.
     */
    public synchronized void initSensitiveWords() {
        // synchronized on the instance, so two builds of the filter never run at once.
        SensitiveWordsUtils.init(SensiveWordsBean.getAllSet());
    }

    public static boolean isSelf(int id) {
        return id == UserConfig.getClientUserId();
    }

    public static void setKey_token(String token) {
        BaseLibUtils.setToken(token);
    }

    public static void setShowStore(boolean show) {
        showStore = show;
    }
}
