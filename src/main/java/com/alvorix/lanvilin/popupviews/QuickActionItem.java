package com.alvorix.lanvilin.popupviews;

import android.graphics.drawable.Drawable;

/**
 * One entry of a quick-action menu: an id, a title, an icon, its kind (0 radio, 1 check box,
 * 2 button row), whether it is selected and whether it is shown.
 */
public class QuickActionItem {
    private final int id;
    private String title;
    private Drawable icon;
    private int type;
    private boolean select;
    private boolean visible = true;

    public QuickActionItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
