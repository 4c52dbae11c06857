package com.lanvilin.task_manager.core;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A host (activity) that takes over a list's pull-to-refresh layout and reloads the list when asked.
 */
public interface RefreshLayoutListener {

    void addSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout);

    void refreshListAdapter();
}
