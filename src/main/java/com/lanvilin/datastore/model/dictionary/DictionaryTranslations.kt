/*
 * Maps a row of dictionary_translations: for one locale and dictionary type, a default value and
 * its translation.
 */
package com.lanvilin.datastore.model.dictionary

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite index serves lookups by locale alone, or by locale and dictionary_type together.
 */
@Entity(
    tableName = "dictionary_translations",
    indices = [Index(value = ["locale", "dictionary_type"])]
)
data class DictionaryTranslations(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "locale") val locale: String,
    @ColumnInfo(name = "dictionary_type") val dictionaryType: String,
    @ColumnInfo(name = "default_value") val defaultValue: String,
    @ColumnInfo(name = "translate") val translate: String
)
