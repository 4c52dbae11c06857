/*
 * Maps a row of implements_dictionary: a named implement entry with its operation type and an
 * optional image URL.
 */
package com.lanvilin.datastore.model.dictionary

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "implements_dictionary"
)
/**
 * sectionable, stored in the column section_able, is a Boolean, unlike the Int flags in the other
 * tables.
 */
data class ImplementsDictionary(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "org_id") val orgId: Int = 0,
    @ColumnInfo(name = "operation_type") val operationType: String,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "image_url") val imageUrl: String? = null,
    @ColumnInfo(name = "section_able") val sectionable: Boolean
)
