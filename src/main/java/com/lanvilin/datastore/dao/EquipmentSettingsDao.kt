/*
 * Looks up equipment_settings rows by serial, provider type, stock item or id, and deletes them by
 * serial; the name column holds the device serial number.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.domain.entity.device.EquipmentProviderType

@Dao
abstract class EquipmentSettingsDao : BaseDao<EquipmentSettings>() {

    /**
     * Returns the number of rows removed. Every row whose name equals the serial is deleted,
     * whatever its provider type.
     */
    @Query("DELETE FROM equipment_settings WHERE name = :deviceSerial")
    abstract fun deleteBySerialNumber(deviceSerial: String): Int

    @Query("SELECT e.* FROM equipment_settings e where e.equipment_stock_id = :equipmentStockId")
    abstract fun getSettingsByStockId(equipmentStockId: Int): EquipmentSettings

    @Query("SELECT e.* FROM equipment_settings e")
    abstract fun getAllEquipmentSettings(): List<EquipmentSettings>

    /**
     * Matches on name only, so when rows of different provider types share a serial, only the
     * first one read is returned.
     */
    @Query("SELECT e.* FROM equipment_settings e where name = :deviceSerial")
    abstract fun getBySerialNumber(deviceSerial: String): EquipmentSettings?

    @Query("SELECT e.* FROM equipment_settings e where name = :deviceSerial and provider_type = :providerType")
    abstract fun getBySerialNumberAndProviderType(deviceSerial: String, providerType: EquipmentProviderType): EquipmentSettings?

    @Query("SELECT e.* FROM equipment_settings e where e.id = :id")
    abstract fun getSettingsById(id: Int): EquipmentSettings

    /**
     * Runs the same query as getBySerialNumberAndProviderType and returns null when no row
     * matches.
     */
    @Query("SELECT e.* FROM equipment_settings e where e.name = :name and e.provider_type = :providerType")
    abstract fun getPrevInstalledEquipment(name: String, providerType: EquipmentProviderType): EquipmentSettings?
}
