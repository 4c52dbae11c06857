package com.lanvilin.task_manager.core.floating_menu;

/**
 * Told which floating-menu entry was picked, or that the menu's items should be loaded again.
 */
public interface FloatingMenuClickListener {

    void onFloatingMenuClick(FloatingMenuData menuData);

    void onFloatingMenuReload();
}
