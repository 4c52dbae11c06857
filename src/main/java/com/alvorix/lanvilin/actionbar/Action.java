package com.alvorix.lanvilin.actionbar;

/**
 * An entry of the bottom bar: its id, icon, label, layout type and the click action it names.
 */
public interface Action {
    int getId();

    int getDrawable();

    String getText();

    int getType();

    String getClickAction();
}
