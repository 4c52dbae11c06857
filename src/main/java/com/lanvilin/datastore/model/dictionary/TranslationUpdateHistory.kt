/*
 * Maps a row of translations_update_history: for each locale, when its translations were last
 * updated, stored as a Long.
 */
package com.lanvilin.datastore.model.dictionary

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "translations_update_history"
)
data class TranslationUpdateHistory(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "locale") val locale: String,
    @ColumnInfo(name = "last_update_date") val lastUpdateDate: Long
)
