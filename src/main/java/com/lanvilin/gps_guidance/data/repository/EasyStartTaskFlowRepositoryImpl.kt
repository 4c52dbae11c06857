/*
 * Marks tasks as executed for an easy-start flow and works out the cutoff date for doing so.
 * getDateForTaskMovement derives that cutoff from the quick-start preference, while the other two
 * methods count or update the tasks that TaskDBHelper selects for a given date. Each updated task
 * has its change queued for document sync before its local row is written.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.ContentResolver
import android.content.Context
import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import mobi.lanvilin.sync.document.DocumentChange
import java.util.Calendar

class EasyStartTaskFlowRepositoryImpl(
    val context: Context
) : EasyStartTaskFlowRepository {

    override suspend fun getOldTaskForDoneCount(date: Long): Int =
        TaskDBHelper.getTaskForDoneCount(context.contentResolver, date)

    override suspend fun setOldTaskAsDone(date: Long) {
        val contentResolver: ContentResolver = context.contentResolver
        // The !! throws a NullPointerException if the helper returns null for this date, which
        // aborts the whole batch.
        TaskDBHelper.getTaskForDone(contentResolver, date)!!.forEach { task ->
            task.fillMoData(contentResolver)

            // The status change sits between startModification and endModification so that the
            // change record captures the move to EXECUTED.
            val taskChange = DocumentChange.startModification(task)
            task.taskStatus = TaskStatus.EXECUTED
            taskChange.endModification(task)
            DocumentSync.offer(taskChange!!)

            // The change is offered to sync before the local update, so each task is queued first
            // and then persisted.
            TaskDBHelper.updateTask(contentResolver, task)
        }
    }

    override fun getDateForTaskMovement(): Long {
        val calendar = Calendar.getInstance()
        val modeQuickStart = lanviLinSettings.getPref(
            "quick_start_mode",
            false,
        )
        // With quick-start mode on, the cutoff is one day before now; with it off (the default),
        // it is 30 days before now. Calendar.add rolls over month and year boundaries.
        val days = if (modeQuickStart) -1 else -30
        calendar.add(Calendar.DAY_OF_YEAR, days)
        return calendar.timeInMillis
    }
}
