/*
 * Declares one suspend lookup that loads a field's data by id.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.headland.FieldData

interface FieldRepository {
    suspend fun obtainFieldData(fieldId: Int): FieldData
}
