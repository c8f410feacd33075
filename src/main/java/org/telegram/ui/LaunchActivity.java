/*
 * Sends lifecycle, activity results, permission results and back presses on to its
 * ActionBarLayout. onCreate picks the first screen by whether a client user id is set, listens for
 * logout, and passes its start intent to handleIntent; onNewIntent does the same for later
 * intents. Push actions are handled only while logged in. Nudges arrive either as a JSON intent
 * extra, turned into a message by zhenMessage, or as an EventBus event on the main thread.
 */
package org.telegram.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.BaseLibUtils;
import com.quararia.base.utils.statusbar.StatusBarUtil;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.bean.ZYZBaseBean;
import im.kexin.app.messenger.utils.zhen.ZYZUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.base.BaseActivity;
import org.telegram.ui.test.Test1Activity;
import org.telegram.ui.test.Test2Activity;
import org.telegram.ui.test.Test3Activity;
import org.telegram.ui.ui_v3.DialogsNewActivity;
import org.telegram.ui.ui_v3.ThemeUtils;
import org.zaldedex.android.update.UpdateManager;

/**
 * The activity that holds every screen: its ActionBarLayout starts with the login screen, or
 * with the main tabs when an account is saved. Opened from a push, it also opens a chat
 * (action com.tmessages.openchat…) or shows a nudge (com.tmessages.openzhenyizhen…).
 */
public class LaunchActivity extends BaseActivity implements NotificationCenter.NotificationCenterDelegate {

    /**
     * True from onCreate until onDestroy.
     */
    public static boolean loaded;

    private ActionBarLayout actionBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setTheme and super.onCreate so the application is initialised before any
        // window or fragment is built.
        ApplicationLoader.postInitApplication();
        // The theme is set before super.onCreate so that the window picks it up.
        setTheme(ThemeUtils.getTheme());
        super.onCreate(savedInstanceState);
        loaded = true;
        StatusBarUtil.setTranslucentForImageView(this);
        StatusBarUtil.setBarTextColor(this, ThemeUtils.isWhite());

        actionBarLayout = new ActionBarLayout(this);
        setContentView(actionBarLayout);
        // A client user id of 0 means no account is saved.
        if (UserConfig.getClientUserId() == 0) {
            actionBarLayout.presentFragment(new LoginActivity());
        } else {
            actionBarLayout.presentFragment(new MainTabsActivity(null));
        }
        // The observer is registered here and removed in onDestroy. appDidLogout is the only id it
        // observes, which is why didReceivedNotification does not check id.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.appDidLogout);
        UpdateManager.register(this);
        handleIntent(getIntent());
    }

    /** After a log out only the login screen stays. */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Removes the bottom fragment, at index 0, until one fragment is left, then presents the
        // login screen.
        while (actionBarLayout.fragmentsStack.size() > 1) {
            actionBarLayout.removeFragmentFromStack(actionBarLayout.fragmentsStack.get(0));
        }
        actionBarLayout.presentFragment(new LoginActivity(), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the launch
        // one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        // Pushes are ignored when there is no intent action or no account.
        if (action == null || UserConfig.getClientUserId() == 0) {
            return;
        }
        // Matches by prefix, so any action beginning with this string is handled.
        if (action.startsWith("com.tmessages.openchat")) {
            long dialogId = 0;
            int userId = intent.getIntExtra("userId", 0);
            int chatId = intent.getIntExtra("chatId", 0);
            int encId = intent.getIntExtra("encId", 0);
            // The id checks run in order: user, then chat, then encrypted chat. A user id is used
            // as is, a chat becomes negative (chatId 42 gives -42), and an encrypted id moves into
            // the high 32 bits (encId 5 gives 21474836480).
            if (userId != 0) {
                dialogId = userId;
            } else if (chatId != 0) {
                dialogId = -chatId;
            } else if (encId != 0) {
                dialogId = ((long) encId) << 32;
            }
            // If all three extras are missing or 0, no chat is opened.
            if (dialogId != 0) {
                DialogsNewActivity.openChatActivity(getLastFragment(), dialogId);
            }
        } else if (action.startsWith("com.tmessages.openzhenyizhen")) {
            String zhenData = intent.getStringExtra("zhenData");
            if (zhenData != null) {
                ZYZUtils.showZhenyiZhen(this, zhenMessage(JSON.parseObject(zhenData)));
            }
        } else if (action.equals("im.kexin.app.messenger.DEBUG_SCREEN") && BaseLibUtils.isDebug()) {
            // A debuggable build's debug screens, by the extra "screen": 1, 2 or 3.
            int screen = intent.getIntExtra("screen", 1);
            // "screen" defaults to 1, and any value other than 2 or 3 opens the first test screen.
            presentFragment(screen == 3 ? new Test3Activity() : screen == 2 ? new Test2Activity() : new Test1Activity());
        }
    }

    /**
     * The nudge as a message: from_id sent it into peer_id, a user (peer_type 2, the chat is the
     * sender's), a group (3) or a channel (4); message is its text.
     */
    private static TLRPC.Message zhenMessage(JSONObject data) {
        TLRPC.Message message = new TLRPC.TL_message();
        message.from_id = data.getIntValue("from_id");
        message.message = data.getString("message");
        int peerId = data.getIntValue("peer_id");
        switch (data.getIntValue("peer_type")) {
            case 3:
                message.to_id = new TLRPC.TL_peerChat();
                message.to_id.chat_id = peerId;
                break;
            case 4:
                message.to_id = new TLRPC.TL_peerChat();
                message.to_id.channel_id = peerId;
                break;
            default:
                // peer_type 2 and any unknown type end up here; peer_id is not used.
                message.to_id = new TLRPC.TL_peerUser();
                message.to_id.user_id = message.from_id;
                break;
        }
        return message;
    }

    /** A nudge arrived through the connection's updates (MessagesController): its alert shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZYZBaseBean bean) {
        // Delivered on the main thread because it shows UI.
        ZYZUtils.showZhenyiZhen(this, bean.getData());
    }

    public BaseFragment getLastFragment() {
        return actionBarLayout.getLastFragment();
    }

    public boolean presentFragment(BaseFragment fragment) {
        return actionBarLayout.presentFragment(fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        actionBarLayout.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        actionBarLayout.onPause();
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before the layout is torn down, so a logout arriving during
        // destruction cannot touch a destroyed stack.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.appDidLogout);
        actionBarLayout.onDestroy();
        loaded = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        actionBarLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        actionBarLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment stack alone decides what the back press does.
        actionBarLayout.onBackPressed();
    }
}
