/*
 * Declares the one custom dictionary_translations query, which removes every translation stored
 * for a given locale.
 */
package com.lanvilin.datastore.dao.dictionary

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.dictionary.DictionaryTranslations

@Dao
abstract class DictionaryTranslationsDao : BaseDao<DictionaryTranslations>() {

    @Query("DELETE FROM dictionary_translations WHERE locale = :locale")
    abstract fun deleteDictionaryTranslation(locale: String)
}
