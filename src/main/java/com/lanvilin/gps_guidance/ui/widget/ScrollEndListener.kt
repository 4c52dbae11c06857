package com.lanvilin.gps_guidance.ui.widget

/**
 * Told by PaginationScrollListener when the list reached its end and the next page is wanted.
 */
interface ScrollEndListener {
    fun loadMoreItems()
}
