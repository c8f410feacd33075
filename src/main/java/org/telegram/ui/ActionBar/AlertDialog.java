/*
 * Extends the platform alert dialog with a Builder that configures one dialog instance as each
 * setter is called instead of collecting options first; create and show both return that same
 * instance. Progress style 1 gives the dialog a padded spinner as its content view.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * The platform alert dialog; progressStyle 1 adds a spinner below the message.
 */
public class AlertDialog extends android.app.AlertDialog {

    public AlertDialog(Context context, int progressStyle) {
        super(context);
        // Any value other than 1 gives a plain dialog; the Builder always passes 0.
        if (progressStyle == 1) {
            ProgressBar progressBar = new ProgressBar(context);
            // 16 dp in pixels: at density 3.0 the padding is 48 px.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            progressBar.setPadding(padding, padding, padding, padding);
            setView(progressBar);
        }
    }

    public static class Builder {

        /**
         * Built in the constructor and changed by every setter at once, so repeated create calls
         * return the same dialog.
         */
        private final AlertDialog alertDialog;

        public Builder(Context context) {
            alertDialog = new AlertDialog(context, 0);
        }

        public Builder setTitle(CharSequence title) {
            alertDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            alertDialog.setMessage(message);
            return this;
        }

        public Builder setView(View view) {
            alertDialog.setView(view);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /**
         * A list of rows; a tap reports the row's index and closes the dialog.
         */
        public Builder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
            // The list becomes the dialog's custom view, so it replaces a view from setView, and a
            // later setView replaces it.
            ListView listView = new ListView(alertDialog.getContext());
            listView.setAdapter(new ArrayAdapter<>(alertDialog.getContext(), android.R.layout.simple_list_item_1, items));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        // The position is 0-based, so the third row reports 2; the dialog is
                        // dismissed even with no listener.
                        listener.onClick(alertDialog, position);
                    }
                    alertDialog.dismiss();
                }
            });
            alertDialog.setView(listView);
            return this;
        }

        /**
         * Nothing is built here, and the dialog may already be showing if show was called first.
         */
        public AlertDialog create() {
            return alertDialog;
        }

        public AlertDialog show() {
            alertDialog.show();
            return alertDialog;
        }
    }
}
