/*
 * A track-parameter row for choosing a task. It starts as a placeholder with a task caption and a
 * prompt to select one. It then shows either an existing task, as a single line with the task's
 * colour behind its icon, or a new task type, as a caption and detail pair.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.graphics.Color
import android.view.View

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity

class TaskTrackParamWidget(
    binding: WidgetTrackParamBinding,
    val isVisible: Boolean = true
) : TrackParamWidget(binding, isVisible) {
    /**
     * Caption and detail set together put the row in two-line mode until setTask switches it to a
     * single line.
     */
    init {
        this.setImage(R.drawable.ic_new_track_task)
        this.setCaption(R.string.task)
        this.setDetail(R.string.select_task)
        binding.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * setText hides the caption and the detail, so the row ends in single-line mode showing the
     * task's display name.
     */
    fun setTask(task: TaskEntity) {
        this.setImage(task.icon)
        this.setImageBackgroundSelectedColor(task.getColor(binding.root.context))
        this.setText(task.getDisplayTaskName(binding.root.context))
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the type's colour string cannot be
     * parsed.
     */
    fun setNewTask(newTask: EntityType) {
        this.setImage(newTask.icon)
        this.setImageBackgroundSelectedColor(Color.parseColor(newTask.entityTypeColor))
        this.setCaption(R.string.new_task)
        this.setDetail(binding.root.context.getString(newTask.stringName))
        // The detail is forced to black because the prompt text and the new type's name share this
        // view.
        binding.textDetail.setTextColor(binding.root.context.resources.getColor(R.color.widget_track_param_text_black))
    }
}
