/*
 * Builds a vertical dialog in code: the group_join_check title, one text field and a right-aligned
 * Cancel/OK row. It uses the Context handed to the constructor rather than the fragment's own. The
 * listener also comes only through the constructor. A null listener is allowed and just means both
 * buttons only close the dialog. Each button dismisses before it calls the listener.
 */
package org.telegram.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import im.kexin.app.messenger.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;

/**
 * Asks for the reason sent with a request to join a group. OK hands the trimmed text to the
 * listener, Cancel only tells it; both close the dialog.
 */
public class GroupInviteSureDialog extends DialogFragment {

    private final OperationListener listener;
    private final Context context;

    public GroupInviteSureDialog(OperationListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int padding = AndroidUtilities.dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is half the side padding, 8dp against 16dp, which leaves the button
        // row close to the lower edge.
        root.setPadding(padding, padding, padding, AndroidUtilities.dp(8));

        TextView title = new TextView(context);
        title.setText(LocaleController.getString("group_join_check", R.string.group_join_check));
        title.setTextSize(17);
        root.addView(title);

        final EditText input = new EditText(context);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = AndroidUtilities.dp(12);
        root.addView(input, inputParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity END pushes Cancel and then OK to the trailing side, in that order.
        buttons.setGravity(Gravity.END);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createButton(LocaleController.getString("Cancel", R.string.Cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.setNegativeAction();
                }
            }
        });
        buttons.addView(cancel);

        TextView ok = createButton(LocaleController.getString("OK", R.string.OK));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before dismiss, so it comes from the live field. Surrounding
                // spaces are dropped: "  hello " arrives as "hello", and an all-blank entry
                // arrives as an empty string.
                String content = input.getText().toString().trim();
                dismiss();
                if (listener != null) {
                    listener.setPositiveAction(content);
                }
            }
        });
        buttons.addView(ok);
        return root;
    }

    /**
     * Buttons are plain TextViews with 12dp padding on every side and 15sp text, which gives a tap
     * area larger than the text alone.
     */
    private TextView createButton(String text) {
        TextView button = new TextView(context);
        int padding = AndroidUtilities.dp(12);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextSize(15);
        return button;
    }

    /**
     * Implemented by the caller to learn the outcome. setPositiveAction may receive an empty
     * string, since OK does not check the content.
     */
    public interface OperationListener {
        void setPositiveAction(String content);

        void setNegativeAction();
    }
}
