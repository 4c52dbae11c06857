/*
 * Wraps the static position DAO so every query and write runs on an injected dispatcher,
 * Dispatchers.IO by default, and each result passes back unchanged.
 */
package com.selrivel.data.db.source

import com.selrivel.data.db.dao.StaticPositionDao
import com.selrivel.data.db.entity.StaticPositionEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class StaticPositionLocalDataSource(
    private val dao: StaticPositionDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Unlike the allStream property of the NTRIP source, this builds a new flow on each call, so
     * every caller gets its own chain.
     */
    fun getAllStream(): Flow<List<StaticPositionEntity>> = dao.getAllStream().flowOn(ioDispatcher)

    suspend fun getAll(): List<StaticPositionEntity> = withContext(ioDispatcher) { dao.getAll() }

    suspend fun getById(id: Int): StaticPositionEntity? = withContext(ioDispatcher) { dao.getById(id) }

    suspend fun savePosition(entity: StaticPositionEntity): Long =
        withContext(ioDispatcher) { dao.insert(entity) }

    suspend fun updatePosition(entity: StaticPositionEntity): Int =
        withContext(ioDispatcher) { dao.update(entity) }

    suspend fun deletePosition(entity: StaticPositionEntity): Int =
        withContext(ioDispatcher) { dao.delete(entity) }
}
