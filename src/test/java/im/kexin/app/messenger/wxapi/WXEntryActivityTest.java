/*
 * Resolves WXEntryActivity through the package manager to check that the manifest declares it
 * exported, then starts it with a WeChat command-type extra and expects it to be finishing once
 * setup ends.
 */
package im.kexin.app.messenger.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's callback: the exported entry of the manifest starts and closes once it has its data. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void theWeChatEntryStartsAndCloses() {
        // The class is set explicitly, so resolution comes from the manifest entry and not from an
        // intent filter.
        Intent callback = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName())
                .putExtra("_wxapi_command_type", 1);
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0);
        assertEquals(WXEntryActivity.class.getName(), entry.activityInfo.name);
        assertTrue(entry.activityInfo.exported);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get().isFinishing());
    }
}
