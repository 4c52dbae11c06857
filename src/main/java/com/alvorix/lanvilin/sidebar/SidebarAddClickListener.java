/*
 * Parameterless callback for an add action, so no data is passed.
 */
package com.alvorix.lanvilin.sidebar;

public interface SidebarAddClickListener {

	public void onAddClick();
}
