/*
 * Takes the SearchView from a menu item's action view, turns off the fullscreen extract editor,
 * and attaches the given query and close listeners.
 */
package com.lanvilin.gps_guidance.helpers;

import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.SearchView;

public class ActionBarSearchViewHelper {

	private SearchView searchView;

	public void init(MenuItem searchMenuItem,
					 SearchView.OnQueryTextListener onQueryTextListener, SearchView.OnCloseListener onCloseListener) {
		this.searchView = (SearchView) searchMenuItem.getActionView();
		searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		searchView.setOnQueryTextListener(onQueryTextListener);
		searchView.setOnCloseListener(onCloseListener);
	}

	public SearchView getSearchView() {
		// Null until init has been called.
		return this.searchView;
	}
}
