package com.selrivel.data.repository

import com.selrivel.data.model.StaticPosition
import kotlinx.coroutines.flow.Flow

/**
 * Stores named fixed points in domain form: a live list stream, one-shot reads by list or id, and
 * save, update and delete calls that take StaticPosition rather than Room entities.
 */
interface StaticPositionRepository : SelrivelDataRepository {
    fun getStaticPositionListStream(): Flow<List<StaticPosition>>

    suspend fun getStaticPositionList(): List<StaticPosition>

    suspend fun getStaticPositionById(id: Int): StaticPosition?

    suspend fun saveStaticPosition(staticPosition: StaticPosition): Long

    suspend fun updateStaticPosition(staticPosition: StaticPosition): Int

    suspend fun deleteStaticPosition(staticPosition: StaticPosition): Int
}
