/*
 * Three menu categories; SidebarMenuListData holds one per entry, or null if no constructor
 * argument set it.
 */
package com.alvorix.lanvilin.sidebar;

public enum MenuType {
	MAIN, EXTRA, SETTINGS;
}
