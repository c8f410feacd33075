/*
 * Holds one list entry's display data, set only through a constructor and read through getters.
 * There are no setters, so an entry cannot change after it is built.
 */
package im.kexin.app.messenger.bean;

import android.graphics.drawable.Drawable;

/** One entry of a grid or bottom list: a text, an optional icon and a tag naming the action. */
public class Model {

    private String name;
    private int iconRes;
    private Drawable drawable;
    private String tag;
    private int color;
    private int padding;

    /**
     * Short form for text-only entries: iconRes, color and padding stay 0 and drawable stays null,
     * so a view reading them sees no icon values.
     */
    public Model(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }

    public Model(String name, int iconRes, Drawable drawable, String tag, int color, int padding) {
        this.name = name;
        this.iconRes = iconRes;
        this.drawable = drawable;
        this.tag = tag;
        this.color = color;
        this.padding = padding;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getTag() {
        return tag;
    }

    public int getColor() {
        return color;
    }

    public int getPadding() {
        return padding;
    }
}
