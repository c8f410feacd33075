package org.telegram.ui;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The contact picker as the rest of the code names it; presenting it shows ContactsActivity,
 * which gets this picker's ignored users and reports picks to this delegate
 * (FragmentReplaceUtils).
 */
public class AddressBookActivity extends BaseFragment {

    public interface ContactsActivityDelegate {
        void didSelectContact(List<TLRPC.User> users, TLRPC.User user, String param, AddressBookActivity activity);
    }

    private ContactsActivityDelegate delegate;
    private HashMap<Integer, TLRPC.User> ignoreUsers;

    public AddressBookActivity(Bundle args) {
        super(args);
    }

    public void setDelegate(ContactsActivityDelegate delegate) {
        this.delegate = delegate;
    }

    public ContactsActivityDelegate getDelegate() {
        return delegate;
    }

    public void setIgnoreUsers(HashMap<Integer, TLRPC.User> users) {
        ignoreUsers = users;
    }

    public HashMap<Integer, TLRPC.User> getIgnoreUsers() {
        return ignoreUsers;
    }
}
