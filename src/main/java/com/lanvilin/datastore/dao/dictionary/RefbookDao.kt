/*
 * Declares a single Room lookup of a refbook row by its type; the write and raw-query methods come
 * from BaseDao.
 */
package com.lanvilin.datastore.dao.dictionary

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.dictionary.Refbook

@Dao
abstract class RefbookDao : BaseDao<Refbook>() {

    @Query("SELECT * FROM refbook WHERE type = :type")
    abstract fun getRefbookByType(type: String): Refbook?
}
