package com.project.zhwlrp.ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows dialogs in the fragment manager of one screen.
 */
public class FragmentHelper {
    private final FragmentManager fragmentManager;

    public FragmentHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * @param args arguments of the dialog, or null to keep those it has
     */
    public void showDialog(Bundle args, DialogFragment dialog) {
        if (dialog == null || dialog.isAdded() || fragmentManager.isStateSaved()) {
            return;
        }
        if (args != null) {
            dialog.setArguments(args);
        }
        dialog.show(fragmentManager, dialog.getClass().getName());
    }
}
