/*
 * A LinearLayout that hosts a ChatMessageCell and remembers it, so callers can get the cell back.
 * It has the usual three view constructors for code and XML use.
 */
package org.telegram.ui.ui_v3.defaultview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import org.telegram.ui.Cells.ChatMessageCell;

public class TranslateContentLayout extends LinearLayout {
    private ChatMessageCell chatMessageCell;
    public TranslateContentLayout(Context context) {
        super(context);
    }

    public TranslateContentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the cell as a child with default layout params. A second call adds another child, and
     * the stored reference then points to the newest one. The reference stays null until the first
     * call.
     */
    public void addChatView(ChatMessageCell chatMessageCell){
        this.chatMessageCell = chatMessageCell;
        addView(this.chatMessageCell);
    }

    public ChatMessageCell getChatMessageCell() {
        return chatMessageCell;
    }
}
