/*
 * Loads tasks for the task picker using filter values saved in the default shared preferences, and
 * matches search text against either the stored or the displayed task name.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.preference.PreferenceManager
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import io.reactivex.Single
import java.util.Calendar
import java.util.Locale

class SelectTaskViewModel(application: Application) : SearchableEntitiesViewModel<TaskEntity>(application) {

    init {
        loadTasks()
    }

    fun loadTasks() {
        load()
    }

    override fun getEntitiesListSingle(): Single<List<TaskEntity>> {
        val startCalendar = Calendar.getInstance()
        startCalendar.add(Calendar.YEAR, -1)
        val preferences = PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
        // Unset field, worker and type ids read as -1 and are passed to the query unchanged.
        val fieldId = preferences.getLong("TASK_FIELD_ID", -1)
        val workerId = preferences.getInt("TASK_WORKER_ID", -1)
        val typeId = preferences.getInt("TASK_TYPE_ID", -1)
        // A missing start date becomes one year before now and a missing end date becomes now, so
        // loads without saved dates cover the past twelve months.
        var startDate = preferences.getLong("TASK_START_DATE", -1)
        var endDate = preferences.getLong("TASK_END_DATE", -1)
        if (startDate == -1L) {
            startDate = startCalendar.timeInMillis
        }
        if (endDate == -1L) {
            endDate = Calendar.getInstance().timeInMillis
        }

        return TaskDBHelper.getFilteredTaskEntitiesSingle(
            getApplication<Application>().contentResolver,
            fieldId,
            workerId,
            startDate,
            endDate,
            typeId
        )
    }

    override fun searchFilter(searchText: String): (TaskEntity) -> Boolean =
        {
            if (it.taskName.lowercase(Locale.getDefault()).contains(searchText)) {
                true
            } else {
                it.getDisplayTaskName(getApplication<Application>()).lowercase(Locale.getDefault()).contains(searchText)
            }
        }
}
