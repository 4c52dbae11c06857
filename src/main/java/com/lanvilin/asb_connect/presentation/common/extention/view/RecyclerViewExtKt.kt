/*
 * Scrolls an Epoxy recycler view to a position only when that position exists, and in two of the
 * helpers only when it is off screen. Each helper defers its work with post, so the checks read
 * the adapter and layout manager as they are when the queued block runs. If there is no adapter or
 * the position falls outside 0 until itemCount, nothing happens.
 */
package com.lanvilin.asb_connect.presentation.common.extention.view

import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView

fun EpoxyRecyclerView.scrollToPositionIfExists(position: Int) {
    post {
        adapter?.let { currentAdapter ->
            if (position in 0 until currentAdapter.itemCount) {
                this.scrollToPosition(position)
            }
        }
    }
}

fun EpoxyRecyclerView.scrollToPositionIfNotVisible(position: Int) {
    post {
        adapter?.let { currentAdapter ->
            if (position in 0 until currentAdapter.itemCount) {
                val currentLayoutManager = layoutManager
                // The visibility check needs a LinearLayoutManager, so with any other manager this
                // helper never scrolls.
                if (currentLayoutManager is LinearLayoutManager) {
                    val firstVisiblePosition = currentLayoutManager.findFirstVisibleItemPosition()
                    val lastVisiblePosition = currentLayoutManager.findLastVisibleItemPosition()
                    // The helper scrolls only when the target lies fully outside the visible
                    // range, for example position 2 with items 5 to 9 on screen.
                    if (firstVisiblePosition > position || position > lastVisiblePosition) {
                        this.scrollToPosition(position)
                    }
                }
            }
        }
    }
}

fun EpoxyRecyclerView.scrollToTheEndIfNotVisible() {
    post {
        adapter?.let { currentAdapter ->
            val currentLayoutManager = layoutManager
            if (currentLayoutManager is LinearLayoutManager) {
                // An empty adapter gives -1 here, and the next line returns without scrolling.
                val position = currentAdapter.itemCount - 1
                if (position < 0) return@post
                val lastVisiblePosition = currentLayoutManager.findLastVisibleItemPosition()
                if (lastVisiblePosition < position) {
                    scrollToPosition(position)
                }
            }
        }
    }
}
