/*
 * Maps a fragment that is about to be shown onto its replacement screen, carrying over its
 * arguments and callbacks. get checks the runtime type of src and builds the matching new fragment
 * from the original's argument bundle. Where the old fragment has a delegate, it installs a
 * delegate on the new fragment that forwards each callback to the old fragment's current delegate.
 * Fragments of other types, and null, come back unchanged, so callers can pass any fragment
 * through it.
 */
package org.telegram.ui.ui_v3;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.AddressBookActivity;
import org.telegram.ui.CountrySelectActivity;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.GroupCreateActivity;
import org.telegram.ui.LoginActivity;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.ui_v3.login.RegisterNewActivity;
import org.telegram.ui.ui_v3.login.login_new.Login2Activity;
import org.telegram.ui.ui_v3.login.login_new.Register2Activity;
import org.telegram.ui.ui_v3.user_or_group_deatil.GroupDeatilActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.UserDeatilActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.GroupDeatilNewActivity;
import org.telegram.ui.ui_v3.user_or_group_deatil.newdeatil.UserDeatilNewActivity;

public class FragmentReplaceUtils {

    public static final boolean replaceLoginActivity = true;
    public static final boolean replaceProfileActivity = true;
    public static final boolean replaceDialogsActivity = true;
    public static final boolean replaceRegisterActivity = true;
    public static final boolean replaceContactsActivity = true;
    public static final boolean replaceGroupCreateActivity = true;
    public static final boolean replaceCountrySelectActivity = true;

    /**
     * Returns either src itself or a new fragment. The two leading checks run independently of
     * each other; after them, at most one branch of the if/else chain applies, chosen by whatever
     * src has become by then.
     */
    public static BaseFragment get(BaseFragment src) {
        if (src == null)
            return src;

        // The bundle is read once from the original fragment before any replacement, so every
        // branch below builds from the source's arguments even after src is reassigned.
        Bundle mBundle = src.getArguments();
        // A profile becomes a user detail screen when user_id is non-zero, and otherwise a group
        // detail screen when chat_id is non-zero. For example, user_id 0 and chat_id 5 yields
        // GroupDeatilNewActivity, while both ids zero, or no bundle at all, keeps the
        // ProfileActivity.
        if (src instanceof ProfileActivity) {
            if (mBundle != null) {
                int user_id = mBundle.getInt("user_id", 0);
                if (user_id != 0) {
                    src = new UserDeatilNewActivity(mBundle);
                } else {
                    int chat_id = mBundle.getInt("chat_id", 0);
                    if (chat_id != 0) {
                        src = new GroupDeatilNewActivity(mBundle);
                    }
                }
            }
        }

        // An old detail screen is swapped only when it carries arguments; without a bundle it is
        // returned as it is.
        if (src instanceof UserDeatilActivity) {
            if (mBundle != null) {
                src = new UserDeatilNewActivity(mBundle);
            }
        }

        if (src instanceof GroupDeatilActivity) {
            if (mBundle != null) {
                src = new GroupDeatilNewActivity(mBundle);
            }
        } else if (src instanceof DialogsActivity) {
            final DialogsActivity mDialogsActivity = (DialogsActivity) src;
            src = new DialogsNewActivity(mBundle);
            final DialogsNewActivity mDialogsNewActivity = (DialogsNewActivity) src;
            // The forwarding delegate looks up the old fragment's delegate at callback time. It
            // passes the new DialogsNewActivity, not the old fragment, as the source of the
            // selection.
            if (mDialogsActivity.getDelegate() != null) {
                mDialogsNewActivity.setDelegate(new DialogsNewActivity.DialogsActivityDelegate() {
                    @Override
                    public void didSelectDialogs(BaseFragment fragment, ArrayList<Long> dialogs, CharSequence message, boolean param) {
                        mDialogsActivity.getDelegate().didSelectDialogs(mDialogsNewActivity, dialogs, message, param);
                    }
                });
            }
        } else if (src instanceof LoginActivity) {
            // A password-only login (is_only_pwd true) keeps the original LoginActivity. Any other
            // login is replaced by Login2Activity, which receives none of the original arguments.
            if (src.getArguments() != null && src.getArguments().getBoolean("is_only_pwd", false)) {
                return src;
            }

            src = new Login2Activity();
        } else if (src instanceof RegisterNewActivity) {
            src = new Register2Activity(src.getArguments());
        } else if (src instanceof AddressBookActivity) {
            final AddressBookActivity mAddressBookActivity = (AddressBookActivity) src;
            final ContactsActivity mContactsActivity = new ContactsActivity(mBundle);
            src = mContactsActivity;
            // The finish-animation setting is copied so the contacts screen closes the same way
            // the address book was set to.
            src.setNeedFinishFragmentAnim(mAddressBookActivity.isNeedFinishFragmentAnim());
            if (mAddressBookActivity.getDelegate() != null) {
                mContactsActivity.setDelegate(new ContactsActivity.ContactsActivityDelegate() {
                    @Override
                    public void didSelectContact(List<TLRPC.User> users, TLRPC.User user, String param, BaseFragment fragment) {
                        // Unlike the dialogs case, this callback reports the old
                        // AddressBookActivity as the fragment, not the ContactsActivity that
                        // produced the selection.
                        mAddressBookActivity.getDelegate().didSelectContact(users, user, param, mAddressBookActivity);
                    }
                });
            }
            if (mAddressBookActivity.getIgnoreUsers() != null) {
                mContactsActivity.setIgnoreUsers(mAddressBookActivity.getIgnoreUsers());
            }
        } else if (src instanceof GroupCreateActivity) {
            final GroupCreateActivity mGroupCreateActivity = (GroupCreateActivity) src;
            // These two flags put ContactsActivity into group-create selection mode. A bundle is
            // created when the source had none, so the flags have somewhere to be stored.
            if (mBundle == null)
                mBundle = new Bundle();
            mBundle.putBoolean("is_group_create_activity", true);
            mBundle.putBoolean("is_select", true);
            final ContactsActivity mContactsActivity = new ContactsActivity(mBundle);
            src = mContactsActivity;
            if (mGroupCreateActivity.getDelegate() != null) {
                mContactsActivity.setGroupCreateActivityDelegate(new ContactsActivity.GroupCreateActivityDelegate() {
                    @Override
                    public void didSelectUsers(ArrayList<Integer> ids) {
                        mGroupCreateActivity.getDelegate().didSelectUsers(ids);
                    }
                });

            }
        } else if (src instanceof CountrySelectActivity) {
            final CountrySelectActivity mCountrySelectActivity = (CountrySelectActivity) src;
            // The country picker is built without arguments; only the selection callback is
            // carried over.
            final CountrySelectNewActivity mCountrySelectNewActivity = new CountrySelectNewActivity();
            src = mCountrySelectNewActivity;
            if (mCountrySelectActivity.getDelegate() != null) {
                mCountrySelectNewActivity.setDelegate(new CountrySelectNewActivity.CountrySelectActivityDelegate() {
                    @Override
                    public void didSelectCountry(String name, String shortName) {
                        mCountrySelectActivity.getDelegate().didSelectCountry(name, shortName);
                    }
                });
            }
        }
        return src;
    }
}
