/*
 * Declares the domain-side contract for reading tracks by task and field, updating and deleting
 * them, and fetching or loading their section control matrix files.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.alvorix.lanvilin.db.entity.TrackEntity

interface TrackEntityRepository {
    fun getTrackWithOperation(taskId: Int, fieldId: Int, isSortDataAscending: Boolean): List<TrackEntity>
    fun getTrackSectionControlMatrixFile(trackId: Int): String
    fun loadTrackSectionControlMatrixFile(trackIds: List<Int>): Boolean
    fun updateTrack(trackEntity: TrackEntity)
    fun deleteTrack(trackId: Int)
}
