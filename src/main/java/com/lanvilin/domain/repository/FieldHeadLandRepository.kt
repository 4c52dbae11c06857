/*
 * Stores, reads and deletes field headlands, looked up by their own id, their field or their
 * track. It also supplies a field's data and whether the headland tutorial should be shown; the
 * upsert returns an Int, and a single lookup by id is nullable.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.entity.headland.FieldHeadLand

interface FieldHeadLandRepository {
    suspend fun upsertFieldHeadLand(fieldHeadLand: FieldHeadLand): Int
    suspend fun deleteFieldHeadLand(fieldHeadLandId: Int)
    suspend fun deleteHeadLandByFieldId(fieldId: Int)
    suspend fun getFieldHeadLandById(id: Int): FieldHeadLand?
    suspend fun getHeadLandsByFieldId(fieldId: Int): List<FieldHeadLand>
    suspend fun obtainFieldData(fieldId: Int): FieldData
    suspend fun needShowTutorial(): Boolean
    suspend fun getHeadlandsByTrackId(trackId: Int): List<FieldHeadLand>
}
