/*
 * Drives the app from its launcher entry to the screen it settles on, then saves that screen as a
 * PNG and as a text dump. start() first starts the test server and binds its permission bridge. It
 * then resolves the launcher activity through the package manager and builds it with Robolectric.
 * After that it keeps building whichever activity the current one started, as nextStarted()
 * reports, until none is left. Only then does it draw the last decor view and walk its views with
 * texts().
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.TestServer;

/**
 * The app's start (README): `mvn -B test -Dtest=StartApp` starts the stub server, opens the
 * manifest's launcher activity as a phone would, follows each activity it starts, and writes the
 * screen it ends on to target/start/screen.png and its texts to target/start/screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        TestServer.bindPermissionBridge();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher match; if the manifest has no launcher activity, the
        // list is empty and this throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The resolved component is set on the intent because start() loads the activity class
        // from intent.getComponent(), which is null for the implicit launcher intent.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = start(launcher);
        // Each pass replaces the current activity with the one it started. The loop ends when an
        // activity starts nothing besides the skipped permission screens.
        for (Intent next; (next = nextStarted(activity)) != null; ) {
            activity = start(next);
        }
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. The class's NATIVE graphics mode makes
        // draw() paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"))) {
            // screen.txt begins with the final activity's class name, followed by one line per
            // visible, non-empty text.
            out.println(activity.getClass().getName());
            texts(root, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + ", written to " + dir.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through creation to a resumed, visible state.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Advances the main looper by three seconds of simulated time, so that delayed posts run
        // before nextStarted() looks for a started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /** The next screen that the activity started; AndPermission's prompt host is skipped. */
    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity() removes each intent it returns, so intents without a component
        // or from the permission package are dropped as the loop passes them.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && !next.getComponent().getClassName().startsWith("com.yanzhenjie.permission")) {
                return next;
            }
        }
        return null;
    }

    private static void texts(View view, PrintWriter out) {
        // An invisible or gone view hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. EditText and Button extend TextView, so their texts are written
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, depth first, so the lines follow the view
            // tree's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
