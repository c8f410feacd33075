package org.telegram.ui;

import android.os.Bundle;

import java.util.ArrayList;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The chat list as the rest of the code names it; presenting it shows DialogsNewActivity, which
 * reports the picked dialogs to this delegate (FragmentReplaceUtils).
 */
public class DialogsActivity extends BaseFragment {

    public interface DialogsActivityDelegate {
        void didSelectDialogs(BaseFragment fragment, ArrayList<Long> dids, CharSequence message, boolean param);
    }

    private DialogsActivityDelegate delegate;

    public DialogsActivity(Bundle args) {
        super(args);
    }

    public void setDelegate(DialogsActivityDelegate delegate) {
        this.delegate = delegate;
    }

    public DialogsActivityDelegate getDelegate() {
        return delegate;
    }
}
