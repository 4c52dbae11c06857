/*
 * Turns JTS geometries into strings for logging in two forms. The compact form is TYPE: [coords]
 * with y written before x. The other is a GeoJSON Feature with x before y and stroke and fill
 * style properties. The GeoJSON text is built piece by piece, so the order and conditions of the
 * bracket appends decide its nesting depth. A logging overload sends that text to the Android log
 * at a chosen level, splitting long text into fixed-size chunks.
 */
package com.lanvilin.passbuilder.util

import android.util.Log
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.Polygon
import kotlin.jvm.JvmStatic

object GeometryLog {

    @JvmStatic
    fun logGeometry(geometry: Geometry?): String {
        // A null geometry still yields a string, NULL: [NULL].
        val geometryTypeStr = geometry?.geometryType ?: "NULL"

        val sb = StringBuilder()
            .append("$geometryTypeStr: [")

        if (geometry == null) {
            sb.append("NULL")
        } else {
            // Swapped order writes each coordinate as [y,x].
            val coordinatesListStr = logCoordinatesList(geometry, isSwapped = true)

            sb.append(coordinatesListStr)
        }

        sb.append("]")

        return sb.toString()
    }

    @JvmStatic
    fun logLineSegment(lineSegment: LineSegment?): String {
        if (lineSegment == null) return "[NULL]"

        return "[[${lineSegment.p0.x}, ${lineSegment.p0.y}],[${lineSegment.p1.x}, ${lineSegment.p1.y}]]"
    }

    @JvmStatic
    fun logGeometryAsGeoJson(geometry: Geometry?): String {
        val sb = StringBuilder()

        sb.append("{")

        // A null geometry skips all of this and yields just {}.
        if (geometry != null) {
            sb
                .append("\"type\": \"Feature\",")
                .append("\"properties\": {")
                .append(logGeoJsonProperties(geometry))
                .append("},")
                .append("\"geometry\": {")
                .append("\"type\": \"${geometry.geometryType}\",")
                .append("\"coordinates\": ")

            // The outer bracket is added only for more than one coordinate, so a one-point
            // geometry is written as a bare [x,y] pair.
            if (geometry.coordinates.size > 1) sb.append("[\n")

            // Polygons and multi line strings get one more bracket level, one inner array per ring
            // or part. For example, a polygon with one hole becomes [[shell coords],[hole
            // coords]].
            val isArrayOfGeometries = geometry is Polygon || geometry is MultiLineString

            if (isArrayOfGeometries) sb.append("[\n")

            sb
                .append(if (isArrayOfGeometries) logGeoJsonPartsList(geometry) else logCoordinatesList(geometry, isSwapped = false))

            // These closing brackets mirror the openings above and must keep the same conditions,
            // or the JSON nesting breaks.
            if (geometry.coordinates.size > 1) sb.append("\n]")
            if (isArrayOfGeometries) sb.append("\n]")

            sb.append("}")
        }

        sb.append("}")

        return sb.toString()
    }

    @JvmStatic
    fun logGeometryAsGeoJson(level: LogLevel, tag: String, message: String, geometry: Geometry?) {
        val stringMaxLength = 800
        // Only this combined string is chunked, so only the first chunk carries the message
        // prefix.
        val string = "$message: ${logGeometryAsGeoJson(geometry)}"

        if (string.length < stringMaxLength) {
            when (level) {
                LogLevel.V -> Log.v(tag, string)
                LogLevel.D -> Log.d(tag, string)
                LogLevel.I -> Log.i(tag, string)
                LogLevel.W -> Log.w(tag, string)
                LogLevel.E -> Log.e(tag, string)
            }
        } else {
            // Cuts the text into consecutive chunks of stringMaxLength characters, each logged
            // with the same tag and level. For example, 2000 characters go out as 800, 800 and
            // 400.
            var startIndex = 0
            while (startIndex < string.length) {
                val endIndex = minOf(startIndex + stringMaxLength, string.length)
                val substring = string.substring(startIndex, endIndex)

                when (level) {
                    LogLevel.V -> Log.v(tag, substring)
                    LogLevel.D -> Log.d(tag, substring)
                    LogLevel.I -> Log.i(tag, substring)
                    LogLevel.W -> Log.w(tag, substring)
                    LogLevel.E -> Log.e(tag, substring)
                }

                startIndex += stringMaxLength
            }
        }
    }

    /**
     * Inside each branch geometry is smart-cast, so the call resolves to the type-specific
     * overload below instead of recursing. Other types get empty properties. A LinearRing is a
     * LineString, so it gets line styling.
     */
    private fun logGeoJsonProperties(geometry: Geometry) = when (geometry) {
        is LineString -> logGeoJsonProperties(geometry)
        is Polygon -> logGeoJsonProperties(geometry)
        is MultiLineString -> logGeoJsonProperties(geometry)
        else -> ""
    }

    private fun logGeoJsonProperties(geometry: Polygon): String {
        val sb = StringBuilder()

        sb
            .append("\"stroke\": \"$POLYGON_GEO_JSON_STROKE_COLOR\",")
            .append("\"stroke-width\": $POLYGON_GEO_JSON_STROKE_WIDTH,")
            .append("\"stroke-opacity\": $POLYGON_GEO_JSON_STROKE_OPACITY,")
            .append("\"fill\": \"$POLYGON_GEO_JSON_FILL_COLOR\",")
            .append("\"fill-opacity\": $POLYGON_GEO_JSON_FILL_OPACITY")

        return sb.toString()
    }

    private fun logGeoJsonProperties(geometry: LineString): String {
        val sb = StringBuilder()

        sb
            .append("\"stroke\": \"$LINE_STRING_GEO_JSON_STROKE_COLOR\",")
            .append("\"stroke-width\": $LINE_STRING_GEO_JSON_STROKE_WIDTH,")
            .append("\"stroke-opacity\": $LINE_STRING_GEO_JSON_STROKE_OPACITY")

        return sb.toString()
    }

    private fun logGeoJsonProperties(geometry: MultiLineString): String {
        val sb = StringBuilder()

        sb
            .append("\"stroke\": \"$LINE_STRING_GEO_JSON_STROKE_COLOR\",")
            .append("\"stroke-width\": $LINE_STRING_GEO_JSON_STROKE_WIDTH,")
            .append("\"stroke-opacity\": $LINE_STRING_GEO_JSON_STROKE_OPACITY")

        return sb.toString()
    }

    /**
     * Polygon parts are the shell followed by each hole in order; any other geometry is split into
     * its member geometries.
     */
    private fun logGeoJsonPartsList(geometry: Geometry): String {
        val parts = if (geometry is Polygon) {
            listOf(geometry.exteriorRing) + (0 until geometry.numInteriorRing).map { geometry.getInteriorRingN(it) }
        } else {
            (0 until geometry.numGeometries).map { geometry.getGeometryN(it) }
        }
        // The separator closes one inner array and opens the next; the first opening bracket and
        // the last closing bracket come from the caller.
        return parts.joinToString("\n],\n[\n") { logCoordinatesList(it, isSwapped = false) }
    }

    /**
     * Joins the coordinates with commas and no comma after the last one; isSwapped picks [y,x]
     * over [x,y].
     */
    private fun logCoordinatesList(geometry: Geometry, isSwapped: Boolean): String {
        val sb = StringBuilder()

        (0 until geometry.coordinates.size).forEach { index ->
            val coordinate = geometry.coordinates[index]

            sb
                .append(logCoordinate(coordinate, isSwapped))
                .append(if (index == geometry.coordinates.size - 1) "" else ",")
        }

        return sb.toString()
    }

    @JvmStatic
    fun logCoordinate(
        coordinate: Coordinate?,
        isSwapped: Boolean = true
    ): String {
        if (coordinate == null) return "[null]"

        val sb = StringBuilder()

        sb
            .append("[")
            .append(if (isSwapped) coordinate.y else coordinate.x)
            .append(",")
            .append(if (isSwapped) coordinate.x else coordinate.y)
            .append("]")

        return sb.toString()
    }

    /**
     * Each value selects the android.util.Log method with the same initial: verbose, debug, info,
     * warn or error.
     */
    enum class LogLevel {
        V, D, I, W, E;
    }

    /**
     * These style values are written into the GeoJSON properties. Widths and opacities are
     * inserted unquoted, so they must stay valid JSON numbers.
     */
    private const val POLYGON_GEO_JSON_STROKE_COLOR =
        "#1a5fb4"
    private const val POLYGON_GEO_JSON_STROKE_WIDTH = "2"
    private const val POLYGON_GEO_JSON_STROKE_OPACITY = "1"
    private const val POLYGON_GEO_JSON_FILL_COLOR =
        "#62a0ea"
    private const val POLYGON_GEO_JSON_FILL_OPACITY = "0.5"

    private const val LINE_STRING_GEO_JSON_STROKE_COLOR = "#ffffff"
    private const val LINE_STRING_GEO_JSON_STROKE_WIDTH = "1"
    private const val LINE_STRING_GEO_JSON_STROKE_OPACITY = "1"
}
