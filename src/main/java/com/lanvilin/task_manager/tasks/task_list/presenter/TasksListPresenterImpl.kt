/*
 * Loads task entities from the database, either through a filter saved in default shared
 * preferences or for a single field, and groups them into an ordered map from header text to tasks
 * using the saved sort type and direction. A load starts when the view attaches, and its result is
 * handled on the Android main thread, where the shared map is cleared and rebuilt. Search,
 * selection and deletion all read that same map, so they act on the latest load. Toggling the
 * direction saves it but does not reorder anything until the next load.
 */
package com.lanvilin.task_manager.tasks.task_list.presenter

import android.content.Context
import android.preference.PreferenceManager
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.tasks.task_list.view.TasksListView
import com.lanvilin.task_manager.utils.sort_list.SortDirection
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.Localization
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import mobi.lanvilin.sync.exception.DocumentProccessException
import java.util.Calendar
import java.util.LinkedHashMap

class TasksListPresenterImpl(private val context: Context,
                             private val taskStatus: Int,
                             private val searchText : String?,
                             private val fieldId : Int = -1)
    : BasePresenter<TasksListView>(),
        TasksListPresenter {

    /**
     * Keys are group headers in first-seen order, so header order follows the sorted task order.
     */
    private var tasks : LinkedHashMap<String, MutableList<TaskEntity>> = LinkedHashMap()
    private var taskList : List<TaskEntity> = listOf()
    /**
     * Both values hold enum ordinals; filter mode overwrites both from preferences on every load,
     * field mode only the sort type.
     */
    private var sortType = SortItems.DATE_CREATE.ordinal
    private var sortDirection = SortDirection.DESCENDING.ordinal

    override fun onAttachView(view: TasksListView) {
        super.onAttachView(view)
        loadTasks()
    }

    override fun loadTasks(blinkingItems : List<String>) {
        // fieldId == -1 means the list is built from the saved filter instead of a single field
        val single : Single<List<TaskEntity>> = if(fieldId == -1){
            loadTasksByFilter()
        }else {
            getTaskFieldList()
        }

        disposables.add(
               single.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ list ->
                            tasks.clear()
                            taskList = list
                            when(sortType){
                                SortItems.DATE_CREATE.ordinal -> sortByDate()
                                SortItems.TYPE.ordinal -> sortByType()
                                SortItems.NAME.ordinal -> sortByName()
                            }

                            if(searchText.isNullOrEmpty()){
                                // The view gets a shallow copy of the map, so a later clear() here
                                // does not empty its map, though the task lists inside are still
                                // shared.
                                mvpView?.onTasksLoad(LinkedHashMap(tasks), sortType, sortDirection, blinkingItems)
                            }else{
                                // With search text, the filtered result is sent instead and
                                // blinkingItems are not passed on.
                                searchTask(searchText)
                            }

                        }, { throwable -> mvpView?.onTaskLoadError(throwable.localizedMessage) }))
    }

    private fun getTaskFieldList() : Single<List<TaskEntity>> {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Only the sort type is read here; sortDirection keeps its current in-memory value.
        sortType = prefs.getInt("TASK_SORT", SortItems.DATE_CREATE.ordinal)
        return TaskDBHelper.getTaskFieldCardListSingle(context.contentResolver, fieldId)
    }

    private fun sortByDate(){
        when (sortDirection) {
            SortDirection.ASCENDING.ordinal -> taskList.sortedBy { it.taskStartDate.time }
            SortDirection.DESCENDING.ordinal -> taskList.sortedByDescending { it.taskStartDate.time }
            else -> taskList.sortedBy { it.taskOperationEntityType }
        }.forEach {
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(it.taskStartDate.time)
            // Header is the localized month name plus year, e.g. a task starting in March 2024
            // lands under "March 2024"; a descending sort therefore lists the newest month first.
            val mounth = "${calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Localization.getLocale(lanviLinSettings.getAppLocalization()))} ${calendar.get(Calendar.YEAR)}"
            addTaskToMap(mounth, it)
        }
    }

    /**
     * Appends to an existing group or starts a new one, keeping the sorted order inside each
     * group.
     */
    private fun addTaskToMap(key : String, taskEntity: TaskEntity){
        if(tasks.containsKey(key)) {
            tasks[key]?.add(taskEntity)
        } else {
            val list = mutableListOf<TaskEntity>()
            list.add(taskEntity)
            tasks[key] = list
        }
    }

    private fun sortByName() {
        when (sortDirection) {
            SortDirection.ASCENDING.ordinal -> taskList.sortedBy { it.getDisplayTaskName(context) }
            SortDirection.DESCENDING.ordinal -> taskList.sortedByDescending { it.getDisplayTaskName(context) }
            else -> taskList.sortedBy { it.taskOperationEntityType }
        }.forEach {
                // all tasks sorted by name share a single header
                val name = context.getString(R.string.a_z).translate()
                addTaskToMap(name, it)
            }
    }

    private fun sortByType() {
        when (sortDirection) {
            SortDirection.ASCENDING.ordinal -> taskList.sortedBy { it.taskOperationEntityType }
            SortDirection.DESCENDING.ordinal -> taskList.sortedByDescending { it.taskOperationEntityType }
            else -> taskList.sortedBy { it.taskOperationEntityType }
        }.forEach {
            // Grouping uses the type name while ordering uses taskOperationEntityType.
            addTaskToMap(it.taskOperationTypeName.toString(), it)
        }
    }

    private fun loadTasksByFilter() : Single<List<TaskEntity>>{
        val calendarDefStart = Calendar.getInstance()
        // Default range is from one year ago until now, used when a saved bound is -1.
        calendarDefStart.add(Calendar.YEAR, -1)

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // This local Long shadows the constructor's fieldId; -1 values are passed to the query
        // unchanged for unset ids.
        val fieldId = prefs.getLong("TASK_FIELD_ID", -1)
        val workerId = prefs.getInt("TASK_WORKER_ID", -1)
        val typeId = prefs.getInt("TASK_TYPE_ID", -1)
        var startDate = prefs.getLong("TASK_START_DATE", -1)
        var endDate = prefs.getLong("TASK_END_DATE", -1)

        if(startDate == -1L){
            startDate = calendarDefStart.timeInMillis
        }
        if(endDate == -1L){
            endDate = Calendar.getInstance().timeInMillis
        }

        sortType = prefs.getInt("TASK_SORT", SortItems.DATE_CREATE.ordinal)
        sortDirection = prefs.getInt("TASK_SORT_DIRECTION", SortDirection.DESCENDING.ordinal)

        return TaskDBHelper.getFilteredTaskByStatusEntitiesSingle(context.contentResolver,
            taskStatus, fieldId, workerId, startDate, endDate, typeId)
    }

    override fun searchTask(searchText: String) {
        val filteredTask = LinkedHashMap<String, MutableList<TaskEntity>>()

        for((key, value) in tasks){
            // Case-insensitive match on either the raw name or the display name; groups with no
            // match are dropped and group order is kept.
            val listTasks = value.filter { it.taskName.contains(searchText, true) || it.getDisplayTaskName(context).contains(searchText, true) }
            if(listTasks.isNotEmpty()){
                filteredTask[key] = listTasks.toMutableList()
            }
        }

        // Runs on the map from the last load, so before any load it yields an empty map.
        mvpView?.onTasksLoad(LinkedHashMap(filteredTask), sortType, sortDirection)
    }

    override fun updateSortDirection() {
        // Any unknown value resets to ascending.
        sortDirection =  when (sortDirection) {
            SortDirection.ASCENDING.ordinal-> SortDirection.DESCENDING.ordinal
            SortDirection.DESCENDING.ordinal -> SortDirection.ASCENDING.ordinal
            else ->  SortDirection.ASCENDING.ordinal
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        editor.putInt("TASK_SORT_DIRECTION", sortDirection)
        // Only persisted; the caller must reload to see the new order, and in filter mode the next
        // load reads this value back.
        editor.apply()
    }

    override fun deleteTasks() {
        try {
            // Only selected tasks are deleted. If one delete throws, earlier deletes stay and the
            // list is reloaded.
            tasks.flatMap { map ->
                map.value.filter { it.isSelect }
            }.forEach {
                TaskDBHelper.deleteTask(context, it)
                // One change event is logged per deleted task.
                AppboyHelper.logEntityChange(context, "Task", "Delete")
            }
            loadTasks()
        } catch (ex: DocumentProccessException) {
            CrashlyticsUtils.logThrowable(ex)
            LOG.d(lanviLinHelper.LOGTAG, ex.toString())
            ex.printStackTrace()
            // After a failure the error is shown and the list is still reloaded so it matches what
            // was actually deleted.
            mvpView?.onTaskLoadError(ex.localizedMessage)
            loadTasks()
        }
    }

    override fun selectTask(taskId: Int) {
        var isNeedToReload = false
        tasks.entries.forEach {
            // Toggles the first task with a matching foId in each group; a task is added to just
            // one group per load.
            it.value.firstOrNull { item -> item.foId == taskId }?.let { task ->
                task.isSelect = !task.isSelect
                isNeedToReload = true
            }
        }

        if(isNeedToReload){
            // The current map is re-sent without querying the database, with no blinking items.
            mvpView?.onTasksLoad(LinkedHashMap(tasks), sortType, sortDirection, emptyList())
        }
    }
}
