/*
 * Calls loadMoreItems once the last item is on screen, and the isLoading and isLastPage flags,
 * which the owner manages, keep it from firing again.
 */
package com.lanvilin.gps_guidance.ui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Requests more items from [scrollEndListener] when the list is scrolled to its end.
 */
class PaginationScrollListener(val layoutManager: LinearLayoutManager,
                               val scrollEndListener: ScrollEndListener
                               )
    : RecyclerView.OnScrollListener() {

    /**
     * Set to true here just before the request; the owner must set it back to false when loading
     * ends, or no further pages are requested.
     */
    var isLoading = false
    var isLastPage = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (!isLoading and !isLastPage) {
            // With 10 items shown from position 40 of 50, 40 + 10 >= 50 fires. With no items laid
            // out, the first position is -1, so nothing fires.
            if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) and (firstVisibleItemPosition >= 0)) {
                isLoading = true
                scrollEndListener.loadMoreItems()
            }
        }
    }
}
