/*
 * Supplies what a spinner needs: an adapter built from a Context, an item-selection listener, and
 * an int gravity value.
 */
package com.alvorix.lanvilin.sidebar;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public interface ShowSpinnerActionBarListener {
    public BaseAdapter getAdapter(Context context);

    public AdapterView.OnItemSelectedListener OnItemSelectedListener();

    public int getGravitySpinner();
}
