package com.alvorix.lanvilin.popupviews;

/**
 * A group of quick-action items of one kind (0 radio group, 1 check boxes, 2 buttons,
 * 3 delimiter). Each instance is its own key in a menu.
 */
public class QuickActionContener {
    private final int type;
    private boolean visible = true;

    public QuickActionContener(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
