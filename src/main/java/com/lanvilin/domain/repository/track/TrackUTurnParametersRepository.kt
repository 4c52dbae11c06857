/*
 * Upserts, reads and deletes a track's U-turn parameters, one at a time or by track id, with every
 * answer wrapped in Result.
 */
package com.lanvilin.domain.repository.track

import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity

interface TrackUTurnParametersRepository {
    suspend fun upsert(trackUTurnParametersEntity: TrackUTurnParametersEntity): Result<Int>
    suspend fun read(trackId: Int): Result<TrackUTurnParametersEntity>
    suspend fun delete(trackUTurnParametersEntity: TrackUTurnParametersEntity): Result<Int>
    suspend fun deleteByTrackId(trackId: Int): Result<Int>
}
