/*
 * A static utility with no state. localizeMenu walks the items in order and recurses into each
 * sub-menu, so nested titles are translated in the same pass.
 */
package com.alvorix.lanvilin.helper;

import android.view.Menu;
import android.view.MenuItem;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;

/**
 * Puts every title of an inflated menu (sub-menus included) through the app's translation.
 */
public final class MenuLocalizer {

    /**
     * The private constructor means no instance can be created outside the class.
     */
    private MenuLocalizer() {
    }

    public static void localizeMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Items without a title are left as they are.
            if (item.getTitle() != null) {
                item.setTitle(LocalizationUtilKt.translate(item.getTitle()));
            }
            if (item.hasSubMenu()) {
                localizeMenu(item.getSubMenu());
            }
        }
    }
}
