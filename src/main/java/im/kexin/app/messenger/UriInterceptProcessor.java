/*
 * Dispatches a link by its first two path segments: http or https links under "chatwith" look the
 * user up by name and open the profile, those under "joinchat" open the join dialog with the
 * invite code. Everything else, other schemes included, goes to the browser.
 */
package im.kexin.app.messenger;

import android.net.Uri;
import android.os.Bundle;

import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.bean.UserInfoBean;
import im.kexin.app.messenger.utils.ContactsUtils;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.browser.Browser;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.ui_v3.ContactsActivity;

/**
 * Opens the app's own links inside the app: .../chatwith/&lt;username&gt; (a user's QR code)
 * shows that user, .../joinchat/&lt;code&gt; (a group's invite link) asks to join the group. Any
 * other link goes to the browser.
 */
public class UriInterceptProcessor {

    public static void handleAppUri(final ActionBarLayout layout, Uri uri) {
        String scheme = uri.getScheme();
        List<String> segments = uri.getPathSegments();
        // Example: a path /chatwith/alice gives segments [chatwith, alice], so openUser("alice");
        // further segments are ignored, and a one-segment path falls through to the browser.
        if (("http".equals(scheme) || "https".equals(scheme)) && segments.size() >= 2) {
            String type = segments.get(0);
            String value = segments.get(1);
            if ("chatwith".equals(type)) {
                openUser(layout, value);
                return;
            } else if ("joinchat".equals(type)) {
                // A one-element list holding the current user's id is passed along with the code.
                ArrayList<Integer> self = new ArrayList<>();
                self.add(UserConfig.getClientUserId());
                // The server finds the group by its invite code.
                ContactsActivity.showJoinReason(layout.getLastFragment(), 0, value, self, true, false);
                return;
            }
        }
        Browser.openUrl(layout.parentActivity, uri.toString());
    }

    private static void openUser(final ActionBarLayout layout, String username) {
        // The lookup answers through a listener; a found user opens as a profile under "user_id",
        // and a miss shows the localized NoUsernameFound toast.
        ContactsUtils.getUserByUserName(username, new ContactsUtils.OnGetUserInfoListener() {
            @Override
            public void onSuccess(TLRPC.User user, UserInfoBean userInfoBean) {
                Bundle args = new Bundle();
                args.putInt("user_id", user.id);
                layout.presentFragment(new ProfileActivity(args));
            }

            @Override
            public void onFail() {
                Toasts.show(layout.parentActivity, LocaleController.getString("NoUsernameFound", R.string.NoUsernameFound));
            }
        });
    }
}
