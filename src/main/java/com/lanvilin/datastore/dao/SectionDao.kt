/*
 * Declares the section queries. Status 1 marks a soft-deleted row: updateForDelete sets it for a
 * whole vehicle, and getSectionsByVehicle hides it.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.section.Section

@Dao
abstract class SectionDao : BaseDao<Section>() {

    @Query("UPDATE section SET status = 1 WHERE vehicle_id = :vehicleId")
    abstract fun updateForDelete(vehicleId: Int)

    @Query("SELECT * FROM section WHERE id = :id")
    abstract fun getById(id: Int): Section

    /**
     * getById and getSectionByUri do not filter on status, so soft-deleted sections are still
     * found there.
     */
    @Query("SELECT * FROM section WHERE vehicle_id = :vehicleId AND status != 1 ORDER BY section_number")
    abstract fun getSectionsByVehicle(vehicleId: Int): List<Section>

    @Query("SELECT * FROM section WHERE uri = :uri")
    abstract fun getSectionByUri(uri: String): Section?
}
