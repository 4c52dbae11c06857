/*
 * Caches the date label and two app widgets of the task header row: a name input and a status
 * control. Epoxy calls bindView once per inflated row, and a model then fills these fields.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.lanvilin.task_manager.tasks.task_edit.widget.TaskOperationAutocomplit
import com.lanvilin.task_manager.tasks.task_edit.widget.TaskStatusSelectControl
import com.alvorix.lanvilin.R

class TaskHeaderHolder : EpoxyHolder() {

    lateinit var tvTaskDate: TextView

    lateinit var toTaskName: TaskOperationAutocomplit

    lateinit var taskStatusControl: TaskStatusSelectControl

    override fun bindView(view: View) {
        tvTaskDate = view.findViewById(R.id.tv_task_date)
        // The view under this id must be a TaskOperationAutocomplit or a subclass of it; any other
        // type fails with a cast error on this assignment.
        toTaskName = view.findViewById(R.id.to_task_name)
        taskStatusControl = view.findViewById(R.id.task_status_control)
    }
}
