/*
 * Declares loading, deleting and saving a field's points of interest; savePoi returns an Int.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity

interface PoiRepository {
    fun loadPoiByField(fieldId: Int): List<PointOfInterestEntity>
    fun deletePoi(poiId: Int)
    fun savePoi(poiEntity: PointOfInterestEntity): Int
}
