/*
 * Each factory turns width and height into pixels through getSize; the margin overload converts
 * every margin with AndroidUtilities.dp. Gravity goes to the FrameLayout.LayoutParams constructor,
 * or into the gravity field for linear params.
 */
package org.telegram.ui.Components;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

/**
 * Builds layout params from sizes and margins in dp. MATCH_PARENT and WRAP_CONTENT pass through
 * unchanged.
 */
public class LayoutHelper {

    /**
     * These equal the Android ViewGroup.LayoutParams values -1 and -2, so getSize can hand them
     * straight to the platform constructors.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    /**
     * Any negative size is cast rather than scaled, so -1 and -2 keep their meaning, and a
     * fractional negative such as -1.5f truncates to -1. Zero and positive sizes are scaled by
     * AndroidUtilities.dp.
     */
    private static int getSize(float size) {
        return size < 0 ? (int) size : AndroidUtilities.dp(size);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
        // Margins get no negative check, so a negative margin is scaled like any other value.
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return layoutParams;
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height));
        // The two-argument LinearLayout constructor takes no gravity, so it is set on the field
        // afterwards.
        layoutParams.gravity = gravity;
        return layoutParams;
    }
}
