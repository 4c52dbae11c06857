/*
 * Reads and writes rows of asb_installation, each linking a vehicle and an equipment stock item,
 * with an is_active flag and an installation type. The inherited BaseDao writes add or change
 * whole rows. The queries here look rows up by vehicle, stock item or id, and set is_active either
 * for all of a vehicle's rows or for one row.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.domain.entity.vehicle.InstallationType

@Dao
abstract class ASBInstallationDao : BaseDao<ASBInstallation>() {

    @Query("delete from asb_installation where id = :installationId")
    abstract fun deleteById(installationId: Int): Int

    /**
     * Clears is_active on every installation of the vehicle. Running this before
     * activateInstallation leaves only the chosen row active among that vehicle's rows.
     */
    @Query("UPDATE asb_installation SET is_active = 0 WHERE vehicle_id = :vehicleId")
    abstract fun deactivateVehicleInstallation(vehicleId: Int)

    /**
     * Returns the number of rows changed, which is 0 when no row has this id.
     */
    @Query("Update asb_installation set is_active = 1 where id = :installationId")
    abstract fun activateInstallation(installationId: Int): Int

    @Query("SELECT a.* FROM asb_installation a where a.equipment_stock_id = :equipmentStockId")
    abstract fun getSettingsByStockId(equipmentStockId: Int): List<ASBInstallation>

    @Query("SELECT a.* FROM asb_installation a where a.vehicle_id = :vehicleId and a.installation_type = :installationType")
    abstract fun getSettingsByVehicle(vehicleId: Int, installationType: InstallationType): List<ASBInstallation>

    @Query("SELECT a.* FROM asb_installation a where a.vehicle_id = :vehicleId")
    abstract fun getSettingsByVehicle(vehicleId: Int): List<ASBInstallation>

    /**
     * This has a single-row return, so when several rows of the vehicle and type are active, only
     * the first row read is returned.
     */
    @Query("SELECT a.* FROM asb_installation a where a.vehicle_id = :vehicleId and a.is_active = 1 and a.installation_type = :installationType")
    abstract fun getActiveInstallation(vehicleId: Int, installationType: InstallationType): ASBInstallation

    @Query("SELECT a.* FROM asb_installation a where a.vehicle_id = :vehicleId and a.is_active = 1")
    abstract fun getActiveInstallation(vehicleId: Int): ASBInstallation

    @Query("SELECT a.* FROM asb_installation a where a.id = :installationId")
    abstract fun getById(installationId: Int): ASBInstallation

    @Query("SELECT a.* FROM asb_installation a ")
    abstract fun getAllAsbInstallation(): List<ASBInstallation>

    /**
     * Despite the name, is_active is not tested: every row of the vehicle and type except
     * installationId is returned, whether active or not. installationId comes before vehicleId in
     * the parameters.
     */
    @Query("SELECT a.* FROM asb_installation a where a.vehicle_id = :vehicleId and a.id <> :installationId and a.installation_type = :installationType")
    abstract fun getNotActiveInstallation(installationId: Int, vehicleId: Int, installationType: InstallationType): List<ASBInstallation>

    @Query("SELECT a.* FROM asb_installation a where a.vehicle_id = :vehicleId and a.id <> :installationId")
    abstract fun getNotActiveInstallation(installationId: Int, vehicleId: Int): List<ASBInstallation>

    @Query("SELECT a.* FROM asb_installation a where a.vehicle_id = :vehicleId")
    abstract fun getInstallationForDelete(vehicleId: Int): List<ASBInstallation>
}
