/*
 * Maps a row of tram_line: a named tram line setup on a route for an implement. It holds the start
 * line number, lines to skip, offset from the line, width between lines, a color and a favorite
 * flag.
 */
package com.lanvilin.datastore.model.track

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "tram_line"
)
/**
 * isFavorite is an Int flag and tramLineColor a String. route_id and implement_id carry no foreign
 * key.
 */
data class TramLine(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "org_id") val orgId: Int = 0,
    @ColumnInfo(name = "route_id") val routeId: Int,
    @ColumnInfo(name = "implement_id") val implementId: Int,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "start_line_number") val startLineNumber: Int,
    @ColumnInfo(name = "skip_line") val skipLine: Int,
    @ColumnInfo(name = "offset_from_line") val offsetFromLine: Double,
    @ColumnInfo(name = "width_between_lines") val widthBetweenLines: Double,
    @ColumnInfo(name = "tram_line_color") val tramLineColor: String,
    @ColumnInfo(name = "is_favorite") val isFavorite: Int
)
