/*
 * Room DAO for StaticPosition rows, using only the operations inherited from BaseDao.
 */
package com.selrivel.device.controller.db.dao

import androidx.room.Dao
import com.selrivel.device.controller.db.entity.StaticPosition

@Deprecated("")
@Dao
interface StaticPositionDao : BaseDao<StaticPosition>
