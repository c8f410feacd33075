/*
 * Limits a numeric EditText to whole numbers from 0 to 300 after each edit. Out-of-range values
 * are replaced with the nearest bound, and other values are rewritten in their parsed form, so
 * "450" becomes "300" and "007" becomes "7". The cursor is then moved to the end.
 */
package org.telegram.ui.ui_v3;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.Utilities;

class RangeTextWatcher implements TextWatcher {
    final ContactsActivity activity;
    final EditText editText;

    RangeTextWatcher(ContactsActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            String string = s.toString();
            // Empty text is left as it is, so the field can be cleared.
            if (string.length() == 0) return;
            int v = Utilities.parseInt(string);
            if (v < 0) {
                editText.setText(String.valueOf(0));
                editText.setSelection(editText.length());
            } else if (v > 300) {
                editText.setText(String.valueOf(300));
                editText.setSelection(editText.length());
            } else {
                // Rewriting the text fires this watcher again. The second pass finds the text
                // already normalized and does not set it again, which stops the loop.
                if (!string.equals("" + v)) {
                    editText.setText(String.valueOf(v));
                    editText.setSelection(editText.length());
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
