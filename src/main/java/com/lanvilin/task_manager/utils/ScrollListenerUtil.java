package com.lanvilin.task_manager.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes the scroll state of a list (idle, dragging, settling) on to the screen that hosts it, so
 * the host can react to the list being scrolled (hide or show its buttons).
 */
public class ScrollListenerUtil extends RecyclerView.OnScrollListener {

    public interface VerticalScrollListener {
        void onListVerticalScroll(int scrollState);
    }

    private final VerticalScrollListener verticalScrollListener;

    public ScrollListenerUtil(VerticalScrollListener verticalScrollListener) {
        this.verticalScrollListener = verticalScrollListener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        verticalScrollListener.onListVerticalScroll(newState);
    }
}
