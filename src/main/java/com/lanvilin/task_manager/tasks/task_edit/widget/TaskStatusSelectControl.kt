/*
 * Three-button selector for the task status OPEN, IN_WORK_ON_FO or EXECUTED. The chosen button
 * gets the divider_color background and bold text. The other two get colour 0, which is fully
 * transparent, and normal text. setStatus takes an int that is matched against TaskStatus
 * ordinals. Any match routes through onClick, the same path as a user tap, so onTaskStatusChange
 * fires for programmatic updates too. The one exception is -1, which draws Open directly without
 * notifying.
 */
package com.lanvilin.task_manager.tasks.task_edit.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.enums.TaskStatus

class TaskStatusSelectControl @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(ctx, attrs, defStyle), View.OnClickListener {

    private val btnOpen: Button
    private val btnInProgress: Button
    private val btnDone: Button
    /**
     * Assigned only by setStatus(-1) or by one of the three onClick branches; reading it before
     * either has run throws.
     */
    private lateinit var taskStatus: TaskStatus
    /**
     * Holds the raw value last passed to setStatus; taps on the buttons do not update it.
     */
    var taskStatusId = -1

    init {
        LayoutInflater.from(ctx).inflate(R.layout.task_status_change, this, true)
        btnOpen = findViewById(R.id.btn_open)
        btnInProgress = findViewById(R.id.btn_in_progress)
        btnDone = findViewById(R.id.btn_done)
        btnOpen.setOnClickListener(this)
        btnInProgress.setOnClickListener(this)
        btnDone.setOnClickListener(this)
    }

    /**
     * UpdateData status
     * @param status
     */
    fun setStatus(status: Int) {
        // The value is stored before the branch, so updateTaskStatus reads the new id.
        taskStatusId = status
        // For -1 only the Open button is highlighted and bolded, and onTaskStatusChange is not
        // called.
        if (taskStatusId == -1) {
            taskStatus = TaskStatus.OPEN
            val gradientDrawable = btnOpen.background as GradientDrawable
            gradientDrawable.setColor(resources.getColor(R.color.divider_color))
            (btnInProgress.background as GradientDrawable).setColor(0)
            (btnDone.background as GradientDrawable).setColor(0)
            btnDone.setTypeface(null, Typeface.NORMAL)
            btnInProgress.setTypeface(null, Typeface.NORMAL)
            btnOpen.setTypeface(null, Typeface.BOLD)
        } else {
            updateTaskStatus()
        }
    }

    /**
     * Update task status view
     */
    private fun updateTaskStatus() {
        // A button is pressed only when the ordinal equal to taskStatusId belongs to one of the
        // three shown statuses. Any other ordinal, or a value outside the range such as 99, leaves
        // the buttons and taskStatus unchanged and fires no callback.
        val statusCount = TaskStatus.values().size
        for (m in 0 until statusCount) {
            if (TaskStatus.values()[m].ordinal == taskStatusId) {
                if (TaskStatus.values()[m].name == TaskStatus.OPEN.name) {
                    onClick(btnOpen)
                } else if (TaskStatus.values()[m].name == TaskStatus.IN_WORK_ON_FO.name) {
                    onClick(btnInProgress)
                } else if (TaskStatus.values()[m].name == TaskStatus.EXECUTED.name) {
                    onClick(btnDone)
                }
            }
        }
    }

    /**
     * Shared by the three buttons and by updateTaskStatus. Each branch repaints all three buttons,
     * so exactly one stays highlighted.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_done -> {
                val gradientDrawable = btnDone.background as GradientDrawable
                (btnInProgress.background as GradientDrawable).setColor(0)
                (btnOpen.background as GradientDrawable).setColor(0)
                gradientDrawable.setColor(resources.getColor(R.color.divider_color))
                btnDone.setTypeface(null, Typeface.BOLD)
                btnInProgress.setTypeface(null, Typeface.NORMAL)
                btnOpen.setTypeface(null, Typeface.NORMAL)
                taskStatus = TaskStatus.EXECUTED
            }
            R.id.btn_in_progress -> {
                val gradientDrawable = btnInProgress.background as GradientDrawable
                gradientDrawable.setColor(resources.getColor(R.color.divider_color))
                (btnOpen.background as GradientDrawable).setColor(0)
                (btnDone.background as GradientDrawable).setColor(0)
                btnDone.setTypeface(null, Typeface.NORMAL)
                btnInProgress.setTypeface(null, Typeface.BOLD)
                btnOpen.setTypeface(null, Typeface.NORMAL)
                taskStatus = TaskStatus.IN_WORK_ON_FO
            }
            R.id.btn_open -> {
                val gradientDrawable = btnOpen.background as GradientDrawable
                gradientDrawable.setColor(resources.getColor(R.color.divider_color))
                (btnInProgress.background as GradientDrawable).setColor(0)
                (btnDone.background as GradientDrawable).setColor(0)
                btnDone.setTypeface(null, Typeface.NORMAL)
                btnInProgress.setTypeface(null, Typeface.NORMAL)
                btnOpen.setTypeface(null, Typeface.BOLD)
                taskStatus = TaskStatus.OPEN
            }
        }
        // Runs after taskStatus is set, so the listener always gets the status that has just been
        // drawn.
        if (onTaskStatusChange != null) {
            onTaskStatusChange!!.onStatusChange(taskStatus)
        }
    }

    /** Task status change callback  */
    var onTaskStatusChange: OnTaskChange? = null

}
