/*
 * Finds the coefficient row for one implement and vehicle pair, and returns null when that pair
 * has none.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.track.ImplementVehicleCoefficient

@Dao
abstract class ImplementVehicleCoefficientDao : BaseDao<ImplementVehicleCoefficient>() {

    @Query("SELECT * FROM implement_vehicle_coefficient WHERE implement_id = :implementId AND vehicle_id = :vehicleId")
    abstract fun getImplementVehicleCoefficient(implementId: Int, vehicleId: Int): ImplementVehicleCoefficient?
}
