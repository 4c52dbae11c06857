/*
 * Maps a row of refbook: a reference book of a given type and when it was last updated, stored as
 * a Long.
 */
package com.lanvilin.datastore.model.dictionary

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "refbook"
)
data class Refbook(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "type") val type: String,
    @ColumnInfo(name = "lastUpdateDate") val lastUpdateDate: Long
)
