/*
 * Wraps the local data source, converting between the StaticPosition model and its database entity
 * so callers never see entities. The stream method converts each list the source emits, while the
 * suspend methods convert single reads and writes and pass the source's counts and ids back
 * unchanged.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.db.entity.asExternalModel
import com.selrivel.data.db.source.StaticPositionLocalDataSource
import com.selrivel.data.model.StaticPosition
import com.selrivel.data.model.asEntity
import com.selrivel.data.repository.StaticPositionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class StaticPositionRepositoryImpl(
    private val dataSource: StaticPositionLocalDataSource
) : StaticPositionRepository {

    override fun getStaticPositionListStream(): Flow<List<StaticPosition>> {
        // The outer map transforms each emission and the inner map converts every entity in that
        // list.
        return dataSource.getAllStream()
            .map { entities ->
                entities.map { it.asExternalModel() }
            }
    }

    override suspend fun getStaticPositionList(): List<StaticPosition> {
        return dataSource.getAll().map { it.asExternalModel()}
    }

    override suspend fun getStaticPositionById(id: Int): StaticPosition? {
        // An unknown id yields null rather than an error; the safe call skips the conversion.
        return dataSource.getById(id)?.asExternalModel()
    }

    override suspend fun saveStaticPosition(staticPosition: StaticPosition): Long {
        return dataSource.savePosition(staticPosition.asEntity())
    }

    /**
     * The model is converted to an entity before the update, and the Int from the data source is
     * returned as is.
     */
    override suspend fun updateStaticPosition(staticPosition: StaticPosition): Int {
        return dataSource.updatePosition(staticPosition.asEntity())
    }

    override suspend fun deleteStaticPosition(staticPosition: StaticPosition): Int {
        return dataSource.deletePosition(staticPosition.asEntity())
    }
}
