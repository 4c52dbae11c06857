/*
 * Shows a configurable message in the empty-tasks layout. Epoxy generates the concrete model from
 * this abstract class.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.EmptyTasksListHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.view_tasks_list_empty)
abstract class EmptyTasksListModel : EpoxyModelWithHolder<EmptyTasksListHolder>() {
    @EpoxyAttribute
    var emptyListMessage: String? = null

    override fun bind(holder: EmptyTasksListHolder) {
        super.bind(holder)
        // A null message leaves the TextView showing empty text, because TextView treats null as
        // an empty string.
        holder.tvTracksListEmpty.text = emptyListMessage
    }
}
