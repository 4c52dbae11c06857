/*
 * Maintains the equipment_stock table. It adds stock rows entered for an organization, changes a
 * row's lifecycle stage or status, and reads rows or their uri by serial number or id.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.converter.ActivationMethod
import com.lanvilin.datastore.converter.EquipmentLifecycleStage
import com.lanvilin.datastore.converter.EquipmentType
import com.lanvilin.datastore.model.EquipmentStock

@Dao
abstract class EquipmentStockDao : BaseDao<EquipmentStock>() {

    /**
     * Only these five columns are written. Because of OR IGNORE, when the new row would break a
     * constraint, nothing is written and no error is raised.
     */
    @Query("INSERT OR IGNORE INTO equipment_stock (org_id,equipment_type,name,serial_number,activation_method) values (:orgId,:equipmentType,:name,:serialNumber,:activationMethod)")
    abstract fun insertCustomerStock(
        orgId: Int,
        equipmentType: EquipmentType,
        name: String,
        serialNumber: String,
        activationMethod: ActivationMethod,
    ): Long

    /**
     * The serial number is passed as deviceId. Returns how many rows got the new stage, which is 0
     * when the serial is unknown.
     */
    @Query("UPDATE equipment_stock SET lifecycle_stage = :stage WHERE serial_number = :deviceId")
    abstract fun setStockAsClientConfigured(deviceId: String, stage: EquipmentLifecycleStage): Int

    @Query("UPDATE equipment_stock SET status=100 WHERE id = :stockId")
    abstract fun updateForDelete(stockId: Int)

    @Query("SELECT a.* FROM equipment_stock a where a.serial_number = :serialNumber")
    abstract fun getEquipmentStockByNumber(serialNumber: String): EquipmentStock?

    @Query("SELECT a.* FROM equipment_stock a where a.id = :stockId")
    abstract fun getEquipmentStockById(stockId: Int): EquipmentStock

    /**
     * Reads the same value as BaseDao.getUriById("equipment_stock", stockId), but the result is
     * declared non-null.
     */
    @Query("SELECT a.uri FROM equipment_stock a where a.id = :stockId")
    abstract fun getEquipmentStockUri(stockId: Int): String
}
