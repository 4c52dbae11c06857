/*
 * Shows a task's processed field area against its total area, using a progress bar and two labels.
 * Values are formatted in the user's area units through MetricConverter. A total of 0 is treated
 * as unknown: the bar is drawn full and only the processed value is shown.
 */
package com.lanvilin.task_manager.tasks.task_edit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity

/**
 * View with task progress
 */
class TaskProgressControl @JvmOverloads constructor(ctx: Context, attr: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(ctx, attr, defStyle) {

    private val tvTaskProgress: TextView
    private val pbTaskProgress: ProgressBar
    private val tvTaskTotal: TextView

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.task_progress_header, this, true)
        tvTaskProgress = findViewById(R.id.tv_task_progress)
        pbTaskProgress = findViewById(R.id.pb_task_field_progress)
        tvTaskTotal = findViewById(R.id.tv_task_total)
    }

    /**
     * Show the processed area against the total area of the task fields
     * @param fieldsArea total area; when 0 only the progress value is shown
     * @param fieldsProgress processed area
     */
    fun setProgress(fieldsArea: Double = 0.0, fieldsProgress: Double = 0.0) {
        if (fieldsArea == 0.0) {
            // Max and progress are both 1, so the bar is full whatever fieldsProgress is; for
            // example, 0 total and 3.5 processed shows a full bar and only the 3.5 label.
            pbTaskProgress.max = 1
            pbTaskProgress.progress = 1

            tvTaskProgress.text = MetricConverter.getArea(context).toUserSystemStr(fieldsProgress)
            tvTaskTotal.text = ""
        } else {
            // Both values are truncated to Int; for example, 12.7 total and 5.9 processed gives
            // max 12 and progress 5.
            pbTaskProgress.max = fieldsArea.toInt()
            pbTaskProgress.progress = fieldsProgress.toInt()

            // This branch uses the short form for the processed value, because the total follows
            // it in its own label after a "/".
            tvTaskProgress.text = MetricConverter.getArea(context).toUserSystemShort(fieldsProgress)
            val value = "/" + MetricConverter.getArea(context).toUserSystemStr(fieldsArea)
            tvTaskTotal.text = value
        }
    }

    fun setProgress(taskEntity: TaskEntity) {
        // plan is used as the total area and actual as the processed area.
        setProgress(taskEntity.plan, taskEntity.actual)
    }
}
