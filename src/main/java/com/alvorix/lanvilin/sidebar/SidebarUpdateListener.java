/*
 * Callback that passes a flag saying whether the sidebar may be opened.
 */
package com.alvorix.lanvilin.sidebar;

public interface SidebarUpdateListener {

    public void onSidebarSlide(boolean canOpenSidebar);
}
