/*
 * Room queries for the asb_adjustment table. The write and raw-query methods are inherited from
 * BaseDao.
 */
package com.lanvilin.datastore.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.model.ASBAdjustment

@Dao
abstract class ASBAdjustmentDao : BaseDao<ASBAdjustment>() {

    /**
     * The return type is non-null, so an absent id throws instead of returning null.
     */
    @Query("SELECT * FROM asb_adjustment WHERE id = :id")
    abstract fun getById(id: Int): ASBAdjustment

    @Query("SELECT * FROM asb_adjustment")
    abstract fun getASBAdjustmentPresets(): List<ASBAdjustment>
}
