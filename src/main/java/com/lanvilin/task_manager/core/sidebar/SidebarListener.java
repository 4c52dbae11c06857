package com.lanvilin.task_manager.core.sidebar;

/**
 * A screen with the sidebar menu: rebuilds the menu and handles the menu's back item.
 */
public interface SidebarListener {

    void updateSidebarMenu();

    void onBackMenuPress();
}
