/*
 * Stretches a Toolbar's first child, treated as the container of the menu items, across the full
 * width with no insets or padding. It then requests a new layout so the change takes effect.
 */
package com.alvorix.lanvilin.helper;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class ToolbarHelper {
    public static void distributeMenuItemsEvenly(Toolbar toolbar) {
        toolbar.setContentInsetsAbsolute(0, 0);
        View menuItemsParent = toolbar.getChildAt(0);
        menuItemsParent.setPadding(0, 0, 0, 0);
        menuItemsParent.getLayoutParams().width = Toolbar.LayoutParams.MATCH_PARENT;
        toolbar.requestLayout();

    }
}
