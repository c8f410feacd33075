package org.telegram.messenger;

import android.graphics.Paint;

/**
 * Emoji in texts. The app ships no emoji images: the system font draws them, so texts are shown
 * as they are.
 */
public class Emoji {

    /**
     * The text ready to show with its emoji; createNew asks for a copy even when nothing changes.
     */
    public static CharSequence replaceEmoji(CharSequence cs, Paint.FontMetricsInt fontMetrics, int size, boolean createNew) {
        if (cs == null) {
            return null;
        }
        return createNew ? new android.text.SpannableString(cs) : cs;
    }
}
