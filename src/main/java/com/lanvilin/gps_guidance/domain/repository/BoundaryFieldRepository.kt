/*
 * Declares blocking lookups of a crop and a group by id, a duplicate-name check, and a field save
 * that returns a Long.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity

interface BoundaryFieldRepository {
    fun getCropEntityById(id: Int): CropEntity
    fun getGroupEntityById(id: Int): HandbookCategoryEntity
    /**
     * isFieldNameDuplicated is a separate call, so checking the name and saving the field are two
     * steps.
     */
    fun saveFieldEntity(fieldName: String, description: String, geometrySource: FieldEntity.GeometrySource, polygonBuilder: PolygonBuilder, groupId: Int, cropId: Int, area: Double): Long
    fun isFieldNameDuplicated(fieldName: String): Boolean
}
