package com.project.zhwlrp.utils;

import android.widget.EditText;

public class EditTextUtil {

    /**
     * Keeps an amount field a plain decimal: at most {@code decimals} digits after the point, a
     * leading point becomes "0." and a leading zero is dropped before another digit. The text is
     * only set again when it changes, so calling this from a TextWatcher ends.
     */
    public static void setPoint(EditText editText, int decimals) {
        String text = editText.getText().toString();
        String fixed = text;
        int dot = fixed.indexOf('.');
        if (dot >= 0 && fixed.length() - dot - 1 > decimals) {
            fixed = fixed.substring(0, dot + decimals + 1);
        }
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        if (!fixed.equals(text)) {
            editText.setText(fixed);
            editText.setSelection(fixed.length());
        }
    }
}
