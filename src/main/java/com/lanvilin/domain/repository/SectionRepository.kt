/*
 * Saves sections and reads or deletes them one at a time or by vehicle id; deleting one section
 * returns an Int.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.vehicle.SectionEntity

interface SectionRepository {
    suspend fun saveSections(sectionsEntities: List<SectionEntity>)
    suspend fun getSectionsByVehicleId(vehicleId: Int): List<SectionEntity>
    suspend fun deleteSection(sectionId: Int): Int
    suspend fun deleteSectionsByVehicleId(vehicleId: Int)
}
