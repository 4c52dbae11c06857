/*
 * Builds an Epoxy list of task rows grouped under sort headers from four inputs: an ordered map of
 * group name to tasks, the sort type, the sort direction and check mode. Each map entry yields a
 * header model followed by one row model per task, and row clicks, checks and deletes are
 * forwarded to optional listeners. An empty map gets a single placeholder: a start prompt, or a
 * message naming the chosen field. context, emptyTasksListModel and letsStartModel are lateinit
 * and must be set before a build runs.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter

import android.content.Context
import android.text.Html

import com.airbnb.epoxy.Typed4EpoxyController
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.EmptyTasksListModel_
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.LetsStartModel_
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.TaskModel_
import com.lanvilin.task_manager.utils.sort_list.SortDirection
import com.lanvilin.task_manager.utils.sort_list.SortModel_
import com.lanvilin.task_manager.utils.sort_list.SortOrientationClickListener
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.helper.DBHelper

class TasksController() :
        Typed4EpoxyController<LinkedHashMap<String, List<TaskEntity>>, Int, Int, Boolean>() {

    lateinit var context: Context
    lateinit var emptyTasksListModel: EmptyTasksListModel_
    lateinit var letsStartModel: LetsStartModel_
    var selectListener: SelectListener? = null
    var sortOrientationClickListener: SortOrientationClickListener? = null
    var taskDeleteClickListener: TaskDeleteClickListener? = null
    /**
     * A value of -1 means no field is chosen, so rows show loadFieldsInfo text and an empty list
     * shows the start prompt; any other value is used as a field id.
     */
    var fieldId = -1
    /**
     * Rows whose uri is in this list are built with needToBlink set; the list is read at build
     * time, so a new list only shows on the next build.
     */
    var blinkingItems: List<String> = emptyList()

    override fun buildModels(data: LinkedHashMap<String, List<TaskEntity>>, sortType: Int, sortDirection: Int, isCheckMode: Boolean) {
        val converter = MetricConverter.getArea(context)
        // fromAtoZ is true only when sortDirection equals the ASCENDING ordinal, so any other int
        // is shown as descending.
        data.entries.forEachIndexed { index, entry ->
            SortModel_()
                    .id(entry.key)
                    .sortHeaderName(entry.key)
                    .sortTypeName(getSortTypeName(sortType))
                    .fieldId(fieldId)
                    .fromAtoZ(sortDirection == SortDirection.ASCENDING.ordinal)
                    .apply {
                        // only the first group header toggles the sort direction
                        if (index == 0)
                            onSortClick {
                                // Without a listener the click does nothing.
                                sortOrientationClickListener?.onSortChange()
                            }
                    }
                    .addTo(this)

            // Each row's id is its foId, which Epoxy uses to match rows between builds, so foIds
            // must differ across all groups.
            entry.value.forEachIndexed { taskIndex, taskEntity ->
                TaskModel_()
                        .id(taskEntity.foId as Number)
                        .isCheckMode(isCheckMode)
                        .taskName(taskEntity.getDisplayTaskName(context))
                        .actualProgress(taskEntity.getActualProgress(context))
                        .plannedProgress(taskEntity.getPlannedProgress(context))
                        .fieldCount(taskEntity.getFieldCount())
                        .actualProgressStr(converter.toUserSystemStr(taskEntity.getActual()))
                        .taskProgress(if (fieldId == -1) taskEntity.loadFieldsInfo(context)
                        else Html.fromHtml(taskEntity.getTaskFieldCard(context, taskEntity.getFoId(), fieldId, taskEntity.uri)).toString())
                        .taskOperationImageRes(taskEntity.icon)
                        .taskOperationColor(taskEntity.getColor(context))
                        .isLast(data.entries.toList()[index].value.size - 1 == taskIndex && data.size - 1 == index)
                        .onTaskRowClick {
                            // A row click and a row check both send the same foId to
                            // selectListener.
                            selectListener?.onSelect(taskEntity.foId)
                        }
                        .onTaskRowCheck { _, _ ->
                            selectListener?.onSelect(taskEntity.foId)
                        }
                        .onDeleteClicked {
                            // Delete reports taskId, not the foId used for selection.
                            taskDeleteClickListener?.onTaskDeleteClicked(taskEntity.taskId)
                        }
                        .needToBlink(blinkingItems.contains(taskEntity.uri))
                        .isSelected(taskEntity.isSelect)
                        .addTo(this)
            }
        }
        // An empty map adds no headers or rows, so the placeholder is the only model.
        if (data.isEmpty()) {
            if (fieldId == -1)
                letsStartModel.letsStartHeader(context.getString(R.string.lets_start_add_task))
                        .letsStartBody(context.getString(R.string.just_tap))
                        .letsStartImageRes(R.drawable.ic_lets_start_tasks)
                        .addTo(this)
            else {
                // If no field is found for this id, the message ends with the create_new_field
                // text instead of a field name.
                with(DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId.toLong())) {
                    emptyTasksListModel.emptyListMessage(context.getString(R.string.empty_tasks_list_msg) +
                            " " + (this?.name ?: context.getString(R.string.create_new_field))).addTo(this@TasksController)
                }
            }
        }

    }

    /**
     * Any sort type not listed falls back to the date-created label.
     */
    private fun getSortTypeName(sortType: Int): String {
        return when (sortType) {
            SortItems.DATE_CREATE.ordinal -> context.getString(R.string.date_create)
            SortItems.NAME.ordinal -> context.getString(R.string.common_name)
            SortItems.TYPE.ordinal -> context.getString(R.string.common_type)
            else -> context.getString(R.string.date_create)
        }
    }

}
