/*
 * Two parameterless callbacks, one for save and one for delete.
 */
package com.alvorix.lanvilin.sidebar;

public interface SidebarOnClickListener {

    public void onSaveClick();

    public void onDeleteClick();
}
