package org.telegram.ui.popwindow;

/**
 * One row of a pop-up list: its text, a tag telling rows apart, and an image resource (-1 for
 * none).
 */
public interface PopListObject {
    String getText();

    String getTag();

    int getImage();
}
