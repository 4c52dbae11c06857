/*
 * Counts old tasks and marks them done against a Long date.
 */
package com.lanvilin.domain.repository.tasks

interface EasyStartTaskFlowRepository {
    suspend fun getOldTaskForDoneCount(date: Long): Int
    suspend fun setOldTaskAsDone(date: Long)
    fun getDateForTaskMovement(): Long
}
