package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quararia.base.http.okhttps.OnResultListener;
import com.quararia.base.tl_api.TL_ApiUtils;
import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Who may see my last-seen time (type 0) or add me to groups (type 1): everybody, my contacts
 * or nobody. The rule is read from and saved on the server (API 10020 get, 10021 set; keys
 * "key" = last_seen | chat_invite, "value" = 0 everybody, 1 contacts, 2 nobody).
 */
public class PrivacyControlActivity extends BaseFragment {

    static final int TYPE_LAST_SEEN = 0;
    static final int TYPE_GROUPS = 1;
    private static final int API_GET_PRIVACY = 10020;
    private static final int API_SET_PRIVACY = 10021;

    private final int type;
    private int value = -1;
    private final LinearLayout[] rows = new LinearLayout[3];

    public PrivacyControlActivity(int type) {
        this.type = type;
    }

    private String key() {
        return type == TYPE_LAST_SEEN ? "last_seen" : "chat_invite";
    }

    @Override
    public View createView(Context context) {
        enableDefault(type == TYPE_LAST_SEEN
            ? LocaleController.getString("PrivacyLastSeen", R.string.PrivacyLastSeen)
            : LocaleController.getString("PrivacyGroups", R.string.PrivacyGroups));
        ScreenRows list = new ScreenRows(context);
        String[] titles = {
            LocaleController.getString("PrivacyEverybody", R.string.PrivacyEverybody),
            LocaleController.getString("PrivacyMyContacts", R.string.PrivacyMyContacts),
            LocaleController.getString("PrivacyNobody", R.string.PrivacyNobody)};
        for (int i = 0; i < titles.length; i++) {
            final int v = i;
            rows[i] = list.row(titles[i], "", view -> save(v));
        }
        return list.scrollView;
    }

    @Override
    protected void initData(android.os.Bundle savedInstanceState) {
        new TL_ApiUtils(classGuid, API_GET_PRIVACY).put("key", key()).request(new OnResultListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                show(json == null ? 0 : json.getIntValue("value"));
            }
        });
    }

    private void show(int newValue) {
        value = newValue;
        for (int i = 0; i < rows.length; i++) {
            ScreenRows.setValue(rows[i], i == value ? "\u2713" : "");
        }
    }

    private void save(int newValue) {
        if (newValue == value) {
            return;
        }
        new TL_ApiUtils(classGuid, API_SET_PRIVACY).put("key", key()).put("value", newValue)
            .request(new OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    show(newValue);
                }

                @Override
                public void onFailure(String msg, int code) {
                    Toasts.show(mContext, msg);
                }
            });
    }
}
