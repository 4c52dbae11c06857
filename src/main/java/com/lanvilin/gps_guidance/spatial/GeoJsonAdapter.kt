/*
 * Converts JTS geometries to and from a GeoJSON-style JSON object for Gson, handling points, line
 * strings, polygons and multipolygons. Serialization writes the geometry type, a named CRS built
 * from a positive SRID, nested coordinate arrays and a hex-encoded WKB copy of the same geometry.
 * Deserialization rebuilds from the WKB hex whenever a "wkb" property exists and only otherwise
 * from "type" and "coordinates"; a CRS block, if parseable, then sets the SRID. The shared WKB
 * reader and writer are only touched inside blocks synchronized on themselves, so concurrent calls
 * on this singleton never use them at the same time.
 */
package com.lanvilin.gps_guidance.spatial

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.io.WKBReader
import com.vividsolutions.jts.io.WKBWriter
import java.lang.reflect.Type

object GeoJsonAdapter : JsonSerializer<Geometry>, JsonDeserializer<Geometry> {

    private val geometryFactory = GeometryFactory()
    private val wkbWriter = WKBWriter()
    private val wkbReader = WKBReader()

    private val TYPE_PROPERTY_NAME: String = "type"
    private val COORDINATES_PROPERTY_NAME: String = "coordinates"
    private val WKB_PROPERTY_NAME: String = "wkb"
    private val CRS_PROPERTY_NAME: String = "crs"
    private val POINT: String = "Point"
    private val LINESTRING: String = "LineString"
    private val POLYGON: String = "Polygon"
    private val MULTIPOLYGON: String = "MultiPolygon"

    override fun serialize(
        src: Geometry,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {

        val jObject = JsonObject()

        jObject.addProperty(TYPE_PROPERTY_NAME, src.geometryType)
        // An SRID of zero or below writes no crs block; SRID 4326 writes the name
        // "urn:ogc:def:crs:EPSG:4326", which deserialize reads back.
        if (src.srid > 0) {
            val crs = JsonObject()
            crs.addProperty(TYPE_PROPERTY_NAME, "name")
            val properties = JsonObject()
            properties.addProperty("name", "urn:ogc:def:crs:EPSG:" + src.srid)
            crs.add("properties", properties)
            jObject.add(CRS_PROPERTY_NAME, crs)
        }
        jObject.add(COORDINATES_PROPERTY_NAME, writeCoordinates(src))

        // The srid is restored on read from the crs block above, not from these bytes.
        val wkb: ByteArray = synchronized(wkbWriter) { wkbWriter.write(src) }
        jObject.addProperty(WKB_PROPERTY_NAME, byteArrayToHex(wkb))


        return jObject
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Geometry {

        val jsonObject = json.asJsonObject

        // Because the wkb branch wins, a JSON object holding both forms is rebuilt from its WKB
        // and its coordinates are ignored.
        val geom: Geometry =

            if (!jsonObject.has(WKB_PROPERTY_NAME)) {

                val geotype: String = jsonObject.get(TYPE_PROPERTY_NAME).asString

                val jsonCoordinates = jsonObject.getAsJsonArray(COORDINATES_PROPERTY_NAME)

                when (geotype) {

                    POINT -> geometryFactory.createPoint(parseCoordinate(jsonCoordinates))

                    LINESTRING -> geometryFactory.createLineString(parseCoordinatesArray(jsonCoordinates))

                    POLYGON -> {

                        // The first ring is the shell and every later ring is a hole; JTS rejects
                        // a ring whose first and last coordinates differ.
                        val shell = geometryFactory.createLinearRing(parseCoordinatesArray(jsonCoordinates[0].asJsonArray))
                        // A polygon with only a shell passes null holes, which createPolygon
                        // accepts as no holes.
                        val holes = if (jsonCoordinates.size() > 1) {
                            jsonCoordinates.drop(1)
                                .map { geometryFactory.createLinearRing(parseCoordinatesArray(it.asJsonArray)) }
                                .toTypedArray()
                        } else null

                        geometryFactory.createPolygon(shell, holes)
                    }

                    MULTIPOLYGON -> {

                        // Each element is one polygon's ring list, laid out exactly as for a
                        // single Polygon.
                        val polygons = jsonCoordinates.map { polygonArray ->

                            val rings = polygonArray.asJsonArray
                            val shell = geometryFactory.createLinearRing(parseCoordinatesArray(rings[0].asJsonArray))
                            val holes = if (rings.size() > 1) {
                                rings.drop(1)
                                    .map { geometryFactory.createLinearRing(parseCoordinatesArray(it.asJsonArray)) }
                                    .toTypedArray()
                            } else null

                            geometryFactory.createPolygon(shell, holes)

                        }.toTypedArray()

                        geometryFactory.createMultiPolygon(polygons)

                    }

                    else -> throw JsonParseException("Unsupported geometry type: ${geotype}")
                }

            } else {

                val wkbHex = jsonObject.get(WKB_PROPERTY_NAME).asString
                val wkbBytes = hexStringToByteArray(wkbHex)

                synchronized(wkbReader) { wkbReader.read(wkbBytes) }

            }

        // Read CRS
        if (jsonObject.has(CRS_PROPERTY_NAME)) {

            try {
                // The SRID is the text after the last colon, so "urn:ogc:def:crs:EPSG:4326" gives
                // 4326; a non-numeric tail gives 0 and leaves the geometry's SRID unchanged, and a
                // missing properties or name member throws into the catch below.
                val srid: Int = jsonObject.getAsJsonObject(CRS_PROPERTY_NAME)
                    .get("properties").asJsonObject
                    .get("name").asString
                    .substringAfterLast(":")
                    .toIntOrNull() ?: 0

                if (srid > 0) geom.srid = srid
            } catch (e: Exception) {
                // ignore bad CRS
            }
        }

        return geom
    }

    /**
     * Nesting depth grows with the type: a point is one position, a line string a list of
     * positions, a polygon a list of rings and a multipolygon a list of polygons.
     */
    private fun writeCoordinates(geom: Geometry): JsonElement {
        return when (geom) {

            is Point ->
                coordsArray(geom.coordinate)

            is LineString ->
                coordsArray(geom.coordinates)

            is Polygon -> {

                val jArray = JsonArray()

                // exterior
                jArray.add(coordsArray(geom.exteriorRing.coordinates))

                // interior
                for (i in 0 until geom.numInteriorRing) {
                    jArray.add(coordsArray(geom.getInteriorRingN(i).coordinates))
                }

                jArray
            }

            is MultiPolygon -> {

                val jArray = JsonArray()

                for (i in 0 until geom.numGeometries) {
                    // Every member of a JTS MultiPolygon is a Polygon, so this cast holds.
                    val poly = geom.getGeometryN(i) as Polygon

                    val polygonArray = JsonArray()
                    polygonArray.add(coordsArray(poly.exteriorRing.coordinates))

                    for (j in 0 until poly.numInteriorRing) {
                        polygonArray.add(coordsArray(poly.getInteriorRingN(j).coordinates))
                    }

                    jArray.add(polygonArray)
                }

                jArray
            }

            else -> throw JsonParseException("Unsupported geometry class: ${geom.javaClass}")
        }
    }

    private fun coordsArray(coords: Array<Coordinate>): JsonArray {
        val array = JsonArray()
        for (c in coords) {
            array.add(coordsArray(c))
        }
        return array
    }

    /**
     * JTS marks a missing z with NaN, so a 2D coordinate writes [x, y] and a 3D one writes [x, y,
     * z].
     */
    private fun coordsArray(coord: Coordinate): JsonArray {
        val array = JsonArray()
        array.add(coord.x)
        array.add(coord.y)
        if (!coord.z.isNaN()) array.add(coord.z)
        return array
    }

    /**
     * Mirrors the writer: a two-element array yields z = NaN, and elements after the third are
     * ignored.
     */
    private fun parseCoordinate(arr: JsonArray): Coordinate {
        return Coordinate(
            arr[0].asDouble,
            arr[1].asDouble,
            if (arr.size() > 2) arr[2].asDouble else Double.NaN
        )
    }

    private fun parseCoordinatesArray(arr: JsonArray): Array<Coordinate> {
        return arr.map { parseCoordinate(it.asJsonArray) }.toTypedArray()
    }

    private fun byteArrayToHex(bytes: ByteArray): String {
        // Each byte becomes two uppercase hex digits; a negative byte is printed as its unsigned
        // value, so bytes 0x01 and -1 give "01FF".
        return bytes.joinToString("") { b -> "%02X".format(b) }
    }

    private fun hexStringToByteArray(s: String): ByteArray {
        val len = s.length
        // Two characters encode one byte, so an odd length throws IllegalArgumentException before
        // any parsing.
        require(len % 2 == 0) { "Hex string must have even length" }

        val out = ByteArray(len / 2)

        for (i in out.indices) {
            // The first character is the high nibble, so "1A" gives 1 * 16 + 10 = 26.
            out[i] = (
                    (Character.digit(s[2 * i], 16) shl 4) +
                            Character.digit(s[2 * i + 1], 16)
                    ).toByte()
        }

        return out
    }

}
