/*
 * Keeps a reference to the empty-list message TextView from an inflated row, so a model can set
 * its text on every bind.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.holder

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class EmptyTasksListHolder : EpoxyHolder() {
    lateinit var tvTracksListEmpty: TextView

    override fun bindView(view: View) {
        tvTracksListEmpty = view.findViewById(R.id.tv_tracks_list_empty)
    }
}
