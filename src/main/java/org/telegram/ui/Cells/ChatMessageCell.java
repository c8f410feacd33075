package org.telegram.ui.Cells;

import android.content.Context;
import android.view.View;

/**
 * View of one chat message in a list. It measures and lays out as a plain View and draws
 * nothing of its own.
 */
public class ChatMessageCell extends View {

    public ChatMessageCell(Context context) {
        super(context);
    }
}
