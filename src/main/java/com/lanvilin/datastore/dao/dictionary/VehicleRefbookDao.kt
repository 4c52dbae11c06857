/*
 * Declares Room queries over vehicle_refbook for removing all rows of one refbook and for browsing
 * rows by brand, by model within a brand, and by id.
 */
package com.lanvilin.datastore.dao.dictionary

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.dictionary.VehicleRefbook

@Dao
abstract class VehicleRefbookDao : BaseDao<VehicleRefbook>() {

    @Query("DELETE FROM vehicle_refbook WHERE refbook_id = :refbookId")
    abstract fun deleteVehicleRefbookByRefbook(refbookId: Int)

    /**
     * GROUP BY brand gives one row per brand; the other columns come from an arbitrary row of that
     * brand.
     */
    @Query("SELECT * FROM vehicle_refbook GROUP BY brand ORDER BY brand")
    abstract fun getBrands(): List<VehicleRefbook>

    @Query("SELECT * FROM vehicle_refbook WHERE brand = :brand ORDER BY model")
    abstract fun getModelsByBrand(brand: String): List<VehicleRefbook>

    @Query("SELECT * FROM vehicle_refbook WHERE id = :id")
    abstract fun getVehicleRefbookById(id: Int): VehicleRefbook
}
