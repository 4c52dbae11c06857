/*
 * Binds one task row in an Epoxy list by copying the model's attributes into a TaskRowHolder's
 * views when Epoxy calls bind. Check mode swaps the overflow menu for a selection checkbox, and
 * the last row shows its own splitter. Row, checkbox and menu clicks are passed on to the listener
 * attributes. The progress bar takes its max and value from the planned and actual figures, and
 * the ratio of those two picks its colour drawable.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupMenu
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.TaskRowHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.task_list_row_n)
abstract class TaskModel : EpoxyModelWithHolder<TaskRowHolder>() {

    /**
     * Boundaries on the ratio of actual to planned progress that choose the bar's colour drawable.
     */
    companion object {
        private const val LOW_PROGRESS = 0.33
        private const val MEDIUM_PROGRESS = 0.67
        private const val FULL_PROGRESS = 1.0
        private const val EMPTY_PROGRESS = 0.0
    }

    @EpoxyAttribute
    var taskName: String = ""

    @EpoxyAttribute
    var taskProgress: String = ""

    /**
     * A value of -1 here and in taskOperationColor means unset, so bind skips updating the image
     * or its background colour.
     */
    @EpoxyAttribute
    @DrawableRes
    var taskOperationImageRes: Int = -1

    @EpoxyAttribute
    @ColorInt
    var taskOperationColor: Int = -1

    @EpoxyAttribute
    var actualProgress: Double = 0.0

    @EpoxyAttribute
    var plannedProgress: Double = 0.0

    /**
     * Zero switches the row to text mode, which shows actualProgressStr next to a full bar instead
     * of taskProgress.
     */
    @EpoxyAttribute
    var fieldCount: Int = 0

    @EpoxyAttribute
    var actualProgressStr: String = ""

    @EpoxyAttribute
    var needToBlink: Boolean = false

    @EpoxyAttribute
    var onTaskRowClick: View.OnClickListener? = null

    @EpoxyAttribute
    var onTaskRowCheck: CompoundButton.OnCheckedChangeListener? = null

    @EpoxyAttribute
    var onDeleteClicked: (() -> Unit)? = null

    @EpoxyAttribute
    @JvmField
    var isCheckMode: Boolean = false

    @EpoxyAttribute
    @JvmField
    var isLast: Boolean = false

    @EpoxyAttribute
    @JvmField
    var isSelected: Boolean = false

    override fun bind(holder: TaskRowHolder) {
        holder.apply {
            tvTaskName.text = taskName
            if (taskOperationImageRes != -1) {
                ivTaskOperation.setImageDrawable(
                    ContextCompat.getDrawable(
                        ivTaskOperation.context,
                        taskOperationImageRes
                    )
                )
            }
            // The cast requires the image view's background to be a GradientDrawable, so the
            // colour fills that shape.
            if (taskOperationColor != -1) {
                (ivTaskOperation.background as GradientDrawable).setColor(taskOperationColor)
            }
            cbTaskSelect.visibility = if (isCheckMode) View.VISIBLE else View.GONE
            ivMenu.visibility = if (isCheckMode) View.GONE else View.VISIBLE
            vSplitter.visibility = if (isLast) View.GONE else View.VISIBLE
            vSplitterLast.visibility = if (isLast) View.VISIBLE else View.GONE
            cbTaskSelect.isChecked = isSelected

            llTaskRow.setOnClickListener {
                onTaskRowClick?.onClick(it)
            }

            // The listener receives the negation of the model's isSelected, not the checkbox's own
            // state, so it gets the state the model should move to. The checkbox is set back to
            // isSelected on the next bind.
            cbTaskSelect.setOnClickListener { view ->
                onTaskRowCheck?.onCheckedChanged(view as CompoundButton, !isSelected)
            }

            ivMenu.setOnClickListener {
                val menu = PopupMenu(it.context, it)
                menu.menuInflater.inflate(R.menu.menu_delete_field, menu.menu)

                // Each menu title is passed through translate() before the menu is shown.
                for (i in 0 until menu.menu.size()) {
                    val item = menu.menu.getItem(i)
                    item.title = item.title.toString().translate()
                }

                // Every item calls the delete callback, and returning true marks the click as
                // handled.
                menu.setOnMenuItemClickListener {
                    onDeleteClicked?.invoke()
                    return@setOnMenuItemClickListener true
                }
                menu.show()
            }

            if (fieldCount != 0) {
                holder.tvTaskInfo.text = taskProgress
                // Both values are truncated to Int. For example, planned 12.8 and actual 5.5 give
                // max 12 and progress 5.
                holder.progressBar.max = plannedProgress.toInt()
                holder.progressBar.progress = actualProgress.toInt()
            } else {
                holder.tvTaskInfo.text = actualProgressStr
                holder.progressBar.max = 1
                holder.progressBar.progress = 1
            }
            val context = progressBar.context
            // The ranges are checked in order, so a boundary value such as 0.33 goes to low. For
            // example, 5 of 10 gives 0.5, which is medium. A planned value of zero gives NaN or
            // infinity, and a negative ratio is below every range. All of these match no range and
            // get the low drawable.
            val progress = actualProgress / plannedProgress
            holder.progressBar.progressDrawable = when (progress) {
                in EMPTY_PROGRESS..LOW_PROGRESS -> ContextCompat.getDrawable(
                    context,
                    R.drawable.low_progress_task
                )
                in LOW_PROGRESS..MEDIUM_PROGRESS -> ContextCompat.getDrawable(
                    context,
                    R.drawable.medium_progress_task
                )
                in MEDIUM_PROGRESS..Double.MAX_VALUE -> ContextCompat.getDrawable(
                    context,
                    R.drawable.high_progress_task
                )
                else -> ContextCompat.getDrawable(context, R.drawable.low_progress_task)
            }

            // Sets the row background to a one-shot resource and starts it. The cast needs that
            // resource to inflate as an AnimationDrawable.
            if (needToBlink) {
                llTaskRow.setBackgroundResource(R.drawable.blink_once)
                val blinkAnimation = llTaskRow.background as AnimationDrawable
                blinkAnimation.start()
            }
        }
    }
}
