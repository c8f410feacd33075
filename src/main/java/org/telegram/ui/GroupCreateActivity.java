package org.telegram.ui;

import java.util.ArrayList;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The group member picker as the rest of the code names it; presenting it shows ContactsActivity
 * in group-creation mode, which reports the picked users to this delegate (FragmentReplaceUtils).
 */
public class GroupCreateActivity extends BaseFragment {

    public interface GroupCreateActivityDelegate {
        void didSelectUsers(ArrayList<Integer> ids);
    }

    private GroupCreateActivityDelegate delegate;

    public GroupCreateActivityDelegate getDelegate() {
        return delegate;
    }
}
