/*
 * Represents one row for an adapter that switches on getItemType. Each constructor fills either
 * the title or the content with its flag, so the other fields stay null or false.
 */
package im.kexin.app.messenger.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A row of a sectioned list: a title row (type 1) or a content row carrying an object. */
public class MultiItemBean implements MultiItemEntity {

    private int itemType;
    private String title;
    private Object content;
    private boolean showContent;

    public MultiItemBean(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    /**
     * Sets no title, so getTitle returns null for rows built this way.
     */
    public MultiItemBean(int itemType, Object content, boolean showContent) {
        this.itemType = itemType;
        this.content = content;
        this.showContent = showContent;
    }

    /**
     * Required by MultiItemEntity; the adapter uses this value to choose the row layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public Object getContent() {
        return content;
    }

    public boolean isShowContent() {
        return showContent;
    }
}
