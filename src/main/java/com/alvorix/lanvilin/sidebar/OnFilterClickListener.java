/*
 * Callback invoked with the View that triggered a filter click.
 */
package com.alvorix.lanvilin.sidebar;

import android.view.View;

public interface OnFilterClickListener {

    public void onFilterClick(View view);
}
