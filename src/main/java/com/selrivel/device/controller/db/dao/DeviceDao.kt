/*
 * DAO for stored devices, offering only the inherited write operations.
 */
package com.selrivel.device.controller.db.dao

import androidx.room.Dao
import com.selrivel.device.controller.db.entity.StoredDevice

@Deprecated("")
@Dao
interface DeviceDao : BaseDao<StoredDevice>
