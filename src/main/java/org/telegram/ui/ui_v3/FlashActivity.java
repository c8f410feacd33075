/*
 * Splash screen that shows the start-up layout with locale-dependent fonts and, two seconds later,
 * hands off to LaunchActivity. If a call screen is resumed when the delay ends, the hand-off is
 * deferred until this activity resumes again. The incoming intent is reused so its contents reach
 * LaunchActivity, and pending delayed work is cancelled on destroy.
 */
package org.telegram.ui.ui_v3;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.quararia.base.utils.LanguageUtil;
import com.quararia.base.utils.statusbar.StatusBarUtil;

import im.kexin.app.messenger.R;

import java.util.Locale;

import org.telegram.ui.LaunchActivity;
import org.telegram.ui.VoIPActivity;
import org.telegram.ui.base.BaseActivity;

public class FlashActivity extends BaseActivity {

    /**
     * Set when the timed hand-off was skipped because a call screen was in front; onResume then
     * performs it.
     */
    private boolean isNotGo = false;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_start_up);
        isNotGo = false;
        TextView descriptionView = findViewById(R.id.iv_kexin_discription);
        TextView logoView = findViewById(R.id.iv_kexin_logo);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DIN-LightItalic.ttf");
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DIN Alternate Bold.ttf");
        Typeface start_up = Typeface.createFromAsset(getAssets(), "fonts/start_up.ttf");
        Locale locale = LanguageUtil.getCurrentLocale(this.getApplicationContext());
        // Only the exact locale en and locales containing zh, such as zh_CN, change fonts; all
        // other locales keep the layout's fonts.
        if (locale.toString().equals("en")) {
            logoView.setTypeface(typeface);
            descriptionView.setTypeface(tf);
        } else if (locale.toString().contains("zh")) {
            descriptionView.setTypeface(start_up);
        }
        StatusBarUtil.setTranslucentForImageView(this);
        StatusBarUtil.setBarTextColor(this, true);
        initData();
    }

    private void initData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VoIPActivity.isResume) {
                    isNotGo = true;
                } else goLaunch();
            }
        }, 2000);
    }

    private void goLaunch() {
        // When LaunchActivity is already loaded, the splash just closes instead of starting it
        // again.
        if (LaunchActivity.loaded) {
            finish();
        } else {
            Intent intent = getIntent();
            if (intent == null)
                intent = new Intent();
            // Retargeting the incoming intent keeps its action and extras for LaunchActivity.
            intent.setClass(FlashActivity.this, LaunchActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNotGo)
            goLaunch();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks stops the delayed hand-off from starting LaunchActivity after
        // this activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
