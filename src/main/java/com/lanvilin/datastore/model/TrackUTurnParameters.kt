/*
 * Maps a row of track_u_turn_parameters: the U-turn settings of one track, found by track_id. They
 * cover the turn radius, minimum wheel turn time, maximum turn speed, the pass index and side to
 * start from, and how many passes to skip.
 */
package com.lanvilin.datastore.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "track_u_turn_parameters"
)
/**
 * isEnabled and isUTurnOnField are Int flags, initialTurnSide is a nullable String, and status
 * defaults to 0.
 */
data class TrackUTurnParameters(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "org_id") val orgId: Int = 0,
    @ColumnInfo(name = "track_id") val trackId: Int,
    @ColumnInfo(name = "status") val status: Int = 0,
    @ColumnInfo(name = "is_enabled") val isEnabled: Int,
    @ColumnInfo(name = "vehicle_turn_radius") val vehicleTurnRadius: Double,
    @ColumnInfo(name = "min_wheel_turn_time") val minWheelTurnTime: Double,
    @ColumnInfo(name = "max_turn_speed") val maxTurnSpeed: Double,
    @ColumnInfo(name = "initial_pass_index") val initialPassIndex: Int,
    @ColumnInfo(name = "initial_turn_side") val initialTurnSide: String? = null,
    @ColumnInfo(name = "skip_passes") val skipPasses: Int,
    @ColumnInfo(name = "is_u_turn_on_field") val isUTurnOnField: Int
)
