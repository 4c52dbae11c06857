/*
 * Declares the Room queries for implements_dictionary, two of them joined with
 * dictionary_translations to return localized names. The write and raw-query methods come from
 * BaseDao, and ImplementsDictionaryDao_Impl supplies all the bodies.
 */
package com.lanvilin.datastore.dao.dictionary

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.dictionary.ImplementsDictionary

@Dao
abstract class ImplementsDictionaryDao : BaseDao<ImplementsDictionary>() {

    /**
     * The return type is non-null, so an unknown id throws instead of returning null.
     */
    @Query("SELECT * FROM implements_dictionary WHERE id = :id")
    abstract fun getImplementTypeById(id: Int): ImplementsDictionary

    @Query("SELECT * FROM implements_dictionary WHERE uri = :uri")
    abstract fun getImplementTypeByUri(uri: String): ImplementsDictionary?

    @Query("SELECT * FROM implements_dictionary WHERE operation_type = :operationType")
    abstract fun getImplementTypesByOperationType(operationType: String): List<ImplementsDictionary>

    /**
     * IFNULL keeps the stored name when the locale has no translation whose default_value equals
     * it; e.g. a stored name 'Seeder' with no matching translation comes back as 'Seeder'.
     */
    @Query("SELECT d.id, d.uri, d.org_id, d.operation_type, IFNULL(t.translate, d.name) AS name, d.image_url, d.section_able FROM implements_dictionary d LEFT JOIN dictionary_translations t ON t.default_value = d.name AND t.locale = :locale WHERE d.operation_type = :operationType")
    abstract fun getTranslatedDict(locale: String, operationType: String): List<ImplementsDictionary>

    @Query("SELECT d.id, d.uri, d.org_id, d.operation_type, IFNULL(t.translate, d.name) AS name, d.image_url, d.section_able FROM implements_dictionary d LEFT JOIN dictionary_translations t ON t.default_value = d.name AND t.locale = :locale WHERE d.id = :id")
    abstract fun getTranslatedImplementTypeById(locale: String, id: Int): ImplementsDictionary

    @Query("SELECT COUNT(*) FROM dictionary_translations WHERE locale = :locale")
    abstract fun getDictionariesCountByLocale(locale: String): Int

    /**
     * Relies on sectionable being stored as 1 for true.
     */
    @Query("SELECT COUNT(*) FROM implements_dictionary WHERE section_able = 1")
    abstract fun getDictionariesSectionAbleCount(): Int
}
