/*
 * Shows a call screen while VoIPService has a shared instance: a title, a status line and a
 * hang-up button. The service side reaches the visible screen through the static current. It calls
 * connectionStateChanged to refresh the status and callEnded to close the screen. showState
 * re-posts itself each second while the call is connected. isResume is true only between onResume
 * and onPause.
 */
package org.telegram.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.kexin.app.messenger.R;

import java.util.Locale;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.voip.VoIPService;

/**
 * The screen of a running call: it shows that a call is on, "Connecting" until it connects and then
 * its running time, hangs it up, and closes when the call ends. isResume tells the splash screen
 * that a call screen is in front.
 */
public class VoIPActivity extends Activity {

    public static boolean isResume;

    /**
     * Holds the instance last created with a live service. onDestroy clears it only if it still
     * points to this screen, so destroying an older screen doesn't drop a newer one.
     */
    private static VoIPActivity current;

    private TextView status;
    private final Runnable tick = this::showState;

    /** The call service has ended: the call's screen closes. */
    public static void callEnded() {
        if (current != null) {
            current.finish();
        }
    }

    /** The call's connection state changed. */
    public static void connectionStateChanged() {
        if (current != null) {
            current.showState();
        }
    }

    private void showState() {
        VoIPService service = VoIPService.getSharedInstance();
        long millis = service == null ? -1 : service.getConnectDuration();
        // Drops any pending tick first, so repeated calls from connectionStateChanged never stack
        // several one-second loops.
        status.removeCallbacks(tick);
        if (millis < 0) {
            status.setText(LocaleController.getString("Connecting", R.string.Connecting));
        } else {
            // Minutes are not wrapped: 125000 ms gives 2 and 5, shown as "02:05", and 3700000 ms
            // shows "61:40".
            status.setText(String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60));
            status.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a running call there is nothing to show, so the screen closes before current or
        // any view is set.
        if (VoIPService.getSharedInstance() == null) {
            finish();
            return;
        }
        current = this;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(LocaleController.getString("Call", R.string.Call));
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);
        status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        layout.addView(status);
        showState();
        Button hangUp = new Button(this);
        hangUp.setText(LocaleController.getString("HangUp", R.string.HangUp));
        hangUp.setOnClickListener(v -> {
            VoIPService service = VoIPService.getSharedInstance();
            if (service != null) {
                service.hangUp();
            }
            finish();
        });
        layout.addView(hangUp);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }
}
