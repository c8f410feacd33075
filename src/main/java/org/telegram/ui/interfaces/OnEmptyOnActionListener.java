package org.telegram.ui.interfaces;

/**
 * Called when the user acts on an adapter's empty view; type tells which action.
 */
public interface OnEmptyOnActionListener {
    void onAction(int type);
}
