package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;

/**
 * Letter avatar: a filled circle in the colour derived from the id, with the name's initials in
 * the middle.
 */
public class AvatarDrawable extends Drawable {

    private static final int[] COLORS = {
            0xffe56555, 0xfff28c48, 0xff8e85ee, 0xff76c84d,
            0xff5fbed5, 0xff549cdd, 0xfff2749a
    };

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String initials = "";

    /**
     * profile only marks the big profile variant; it draws the same way.
     */
    public AvatarDrawable(TLRPC.User user, boolean profile) {
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (user != null) {
            circlePaint.setColor(getColorForId(user.id));
            initials = getName(UserObject.getUserName(user));
        } else {
            circlePaint.setColor(COLORS[0]);
        }
    }

    /**
     * The same id always gives the same colour, negative ids included.
     */
    public static int getColorForId(int id) {
        return COLORS[Math.abs(id % COLORS.length)];
    }

    /**
     * Initials: the first character of the first word, plus the first character of the last word
     * when there are several. "anna maria smith" gives "AS"; null or blank gives "".
     */
    public static String getName(String name) {
        if (name == null) {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        if (words.length == 0 || words[0].length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(firstChar(words[0]));
        if (words.length > 1) {
            sb.append(firstChar(words[words.length - 1]));
        }
        return sb.toString().toUpperCase();
    }

    private static String firstChar(String word) {
        return word.substring(0, word.offsetByCodePoints(0, 1));
    }

    public void setColor(int color) {
        circlePaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        canvas.drawCircle(cx, cy, size / 2f, circlePaint);
        if (initials.length() > 0) {
            textPaint.setTextSize(size * 0.4f);
            // Centres the text vertically on the circle's middle.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(initials, cx, baseline, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
