/*
 * Maps a row of vehicle_refbook: a brand and model entry of a refbook, with a verified Int flag
 * and an optional handshake value.
 */
package com.lanvilin.datastore.model.dictionary

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index serves lookups by refbook_id, or by refbook_id and brand together.
 */
@Entity(
    tableName = "vehicle_refbook",
    indices = [Index(value = ["refbook_id", "brand"])]
)
/**
 * autoGenerate is false, so each insert must carry its own id.
 */
data class VehicleRefbook(
    @PrimaryKey(autoGenerate = false) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "refbook_id") val refbookId: Int,
    @ColumnInfo(name = "brand") val brand: String,
    @ColumnInfo(name = "model") val model: String,
    @ColumnInfo(name = "verified") val verified: Int,
    @ColumnInfo(name = "handshake") val handshake: Int? = null
)
