/*
 * Binds a task's header row in an Epoxy list: the operation name widget, the date text and the
 * status control. The full bind writes every attribute into the holder and gives the same
 * onTaskChange callback to both the name widget and the status control. The diff bind against a
 * previous model rewrites only the name, date and status that differ. Unbind detaches the date
 * click listener and both change callbacks.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskHeaderHolder
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange
import com.lanvilin.task_manager.tasks.task_edit.widget.SelectTaskOperationCallback
import com.alvorix.lanvilin.R

/**
 * Header model that holds task name, date and status.
 */
@EpoxyModelClass(layout = R.layout.edit_task_header_model)
abstract class TaskHeaderModel : EpoxyModelWithHolder<TaskHeaderHolder>() {

    @EpoxyAttribute
    var taskName: String = ""

    /**
     * Date of task.
     */
    @EpoxyAttribute
    var taskDate: String = ""

    /**
     * Task status id.
     */
    @EpoxyAttribute
    var taskStatusId: Int = -1

    /**
     * Task operation type id.
     */
    @EpoxyAttribute
    var taskOperationTypeId: Int = -1

    /**
     * Passed to the name widget together with the operation type before its dropdown loads; -1 by
     * default.
     */
    @EpoxyAttribute
    var taskId: Int = -1

    /**
     * Callback which fires then date of task will be clicked.
     */
    @EpoxyAttribute
    var onDateClick: View.OnClickListener? = null

    /**
     * Callback which fires then task will be changed.
     */
    @EpoxyAttribute
    var onTaskChange: OnTaskChange? = null

    /**
     * Assigned to the name widget only in the full bind.
     */
    @EpoxyAttribute
    var selectTaskOperationCallback: SelectTaskOperationCallback? = null

    /**
     * Bind model to holder.
     */
    override fun bind(holder: TaskHeaderHolder) {
        super.bind(holder)
        // The id, operation type and dropdown callback are assigned before loadOperationDropDown
        // is called, so that call sees this model's values.
        holder.toTaskName.setOperationName(taskName)
        holder.toTaskName.taskOperationTypeInt = taskOperationTypeId
        holder.toTaskName.taskId = taskId
        holder.toTaskName.selectTaskOperationCallback = selectTaskOperationCallback
        holder.toTaskName.loadOperationDropDown()
        holder.tvTaskDate.text = taskDate
        holder.taskStatusControl.setStatus(taskStatusId)
        holder.taskStatusControl.onTaskStatusChange = onTaskChange
        // The listener wraps onDateClick, so when the callback is null a click on the date does
        // nothing.
        holder.tvTaskDate.setOnClickListener { onDateClick?.onClick(it) }
        holder.toTaskName.onTaskChange = onTaskChange
    }

    /**
     * Casting the previous model throws ClassCastException if it is not a TaskHeaderModel. Only
     * name, date and status are compared, so a change in ids, operation type or callbacks alone
     * updates no view here.
     */
    override fun bind(holder: TaskHeaderHolder, previouslyBoundModel: EpoxyModel<*>) {
        previouslyBoundModel.also { lastModel ->
            if (this.taskName != (lastModel as TaskHeaderModel).taskName) {
                holder.toTaskName.setOperationName(taskName)
            }
            if (this.taskDate != lastModel.taskDate) {
                holder.tvTaskDate.text = taskDate
            }
            if (this.taskStatusId != lastModel.taskStatusId) {
                holder.taskStatusControl.setStatus(taskStatusId)
            }
        }
    }

    /**
     * Clear model from holder.
     */
    override fun unbind(holder: TaskHeaderHolder) {
        super.unbind(holder)
        // Removing these listeners keeps a recycled holder from calling into this model's
        // callbacks.
        holder.tvTaskDate.setOnClickListener(null)
        holder.toTaskName.onTaskChange = null
        holder.taskStatusControl.onTaskStatusChange = null
    }
}
