/*
 * Declares Room queries over translations_update_history on top of the BaseDao it extends: one
 * sets a locale's last_update_date, and one fetches that locale's row.
 */
package com.lanvilin.datastore.dao.dictionary

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.dictionary.TranslationUpdateHistory

@Dao
abstract class TranslationUpdateHistoryDao : BaseDao<TranslationUpdateHistory>() {

    @Query("UPDATE translations_update_history SET last_update_date = :lastUpdateDate WHERE locale = :locale")
    abstract fun updateLastUpdateDate(locale: String, lastUpdateDate: Long)

    /**
     * Returns null when the locale has no row.
     */
    @Query("SELECT * FROM translations_update_history WHERE locale = :locale")
    abstract fun getTranslationUpdateHistoryByLocale(locale: String): TranslationUpdateHistory?
}
