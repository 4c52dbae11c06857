/*
 * Maps a row of the Room table asb_adjustment: a named set of output low/high and distance and
 * course values (zero, near, far) tied to an ASB installation by asbInstallationId, with is_active
 * kept as an Int flag and algorithm as a String.
 */
package com.lanvilin.datastore.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "asb_adjustment"
)
/**
 * An id of 0 means the row is not saved yet, and Room assigns the key on insert because of
 * autoGenerate. asbInstallationId has no declared foreign key, so the table does not check it
 * against asb_installation.
 */
data class ASBAdjustment(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "org_id") val orgId: Int = 0,
    @ColumnInfo(name = "asb_installation_id") val asbInstallationId: Int,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "output_low") val outputLow: Double,
    @ColumnInfo(name = "output_high") val outputHigh: Double,
    @ColumnInfo(name = "distance_zero") val distanceZero: Double,
    @ColumnInfo(name = "distance_near") val distanceNear: Double,
    @ColumnInfo(name = "distance_far") val distanceFar: Double,
    @ColumnInfo(name = "course_zero") val courseZero: Double,
    @ColumnInfo(name = "course_near") val courseNear: Double,
    @ColumnInfo(name = "course_far") val courseFar: Double,
    @ColumnInfo(name = "is_active") val isActive: Int,
    @ColumnInfo(name = "algorithm") val algorithm: String
)
