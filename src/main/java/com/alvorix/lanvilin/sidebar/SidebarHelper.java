/*
 * Single-method contract that an implementer fulfils to close its sidebar.
 */
package com.alvorix.lanvilin.sidebar;

public interface SidebarHelper {
	public void closeSidebar();
	
}
