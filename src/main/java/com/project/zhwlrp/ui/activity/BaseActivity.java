package com.project.zhwlrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.quararia.base.http.HttpsClient;
import com.quararia.base.tl_api.TL_ApiUtils;
import com.quararia.base.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base of the wallet screens. Its classGuid tags the API requests it sends, which are
 * cancelled when it is destroyed; key presses go first to the registered listeners (its started
 * fragments).
 */
public class BaseActivity extends FragmentActivity {

    public interface KeyEventListener {
        /**
         * @return true when the key is consumed
         */
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    public int classGuid;
    private final List<KeyEventListener> keyEventListeners = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classGuid = TL_ApiUtils.getClassGuid();
    }

    public void registerKeyEventListener(KeyEventListener listener) {
        if (listener != null && !keyEventListeners.contains(listener)) {
            keyEventListeners.add(listener);
        }
    }

    public void unRegisterKeyEventListener(KeyEventListener listener) {
        keyEventListeners.remove(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (KeyEventListener listener : new ArrayList<>(keyEventListeners)) {
            if (listener.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        TL_ApiUtils.cancle(classGuid);
        HttpsClient.cancle(this);
        keyEventListeners.clear();
        super.onDestroy();
    }
}
