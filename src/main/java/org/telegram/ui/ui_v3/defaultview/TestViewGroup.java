/*
 * A LinearLayout that adds a ChatMessageCell as a child and keeps a reference to it.
 */
package org.telegram.ui.ui_v3.defaultview;

import android.content.Context;
import android.widget.LinearLayout;

import org.telegram.ui.Cells.ChatMessageCell;

public class TestViewGroup extends LinearLayout {
    ChatMessageCell chatMessageCell;
    public TestViewGroup(Context context) {
        super(context);
    }

    /**
     * Each call adds another child, and the getter returns only the most recently added cell.
     */
    public void addChatView(ChatMessageCell chatMessageCell){
        this.chatMessageCell = chatMessageCell;
        addView(this.chatMessageCell);
    }

    public ChatMessageCell getChatMessageCell() {
        return chatMessageCell;
    }
}
