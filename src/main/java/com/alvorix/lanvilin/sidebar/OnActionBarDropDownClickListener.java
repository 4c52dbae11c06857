/*
 * Callback that reports a dropdown selection as its position and id.
 */
package com.alvorix.lanvilin.sidebar;

public interface OnActionBarDropDownClickListener {

    public void OnDropDownClick(int position, long id);
}
