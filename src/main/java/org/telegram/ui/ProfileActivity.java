package org.telegram.ui;

import android.os.Bundle;

import org.telegram.ui.ActionBar.BaseFragment;

/**
 * A user's or a group's profile as the rest of the code names it; presenting it with a user_id
 * or chat_id argument shows UserDeatilNewActivity or GroupDeatilNewActivity
 * (FragmentReplaceUtils).
 */
public class ProfileActivity extends BaseFragment {

    private boolean playProfileAnimation;

    public ProfileActivity(Bundle args) {
        super(args);
    }

    /** Asked by the chat screen when it opens the profile of the chat's own user. */
    public void setPlayProfileAnimation(boolean value) {
        playProfileAnimation = value;
    }
}
