/*
 * Callback that receives an Android Menu so the implementer can fill it.
 */
package com.alvorix.lanvilin.sidebar;

import android.view.Menu;

public interface DynamicMenuListener {

	public void createMenu(Menu m);
}
