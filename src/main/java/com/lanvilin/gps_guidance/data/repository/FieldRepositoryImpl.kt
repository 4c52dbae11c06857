/*
 * Builds a FieldData for one field by reading it twice through DBHelper.FIELD_DB_HELPER: once as a
 * geometry object and once in GeoJSON form. Only the first geometry of the stored geometry is
 * used. It must be a Polygon whose rings use LatLngSequence, or the casts throw
 * ClassCastException. Points become JTS Coordinates with longitude as x and latitude as y.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.repository.FieldRepository
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Polygon

class FieldRepositoryImpl (
    private val context: Context
) : FieldRepository {

    override suspend fun obtainFieldData(fieldId: Int): FieldData {
        val fieldDB = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId.toLong())
        val fieldDBJson = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, lanviLinDBProvider.GeomFormat.GEO_JSON, fieldId.toLong())

        val polygonPoints: MutableList<Coordinate> = mutableListOf()
        val listOfHolesPoints: MutableList<List<Coordinate>> = mutableListOf()
        // Called before cropColor is read so that the crop color is filled from the content
        // resolver first.
        fieldDB.loadCropColor(context.contentResolver)
        val cropColor: Int = fieldDB.cropColor
        // Any geometry after index 0 is ignored, so a field stored with several parts yields only
        // its first polygon.
        val geometry = fieldDB.geometry.getGeometryN(0)
        val field = (geometry as Polygon).let {
            (it.exteriorRing.coordinateSequence as LatLngSequence).let { exterior ->
                polygonPoints.addAll(exterior.map { latLng ->
                    Coordinate(latLng.longitude, latLng.latitude)
                })
            }
            // Adds one coordinate list per hole, in ring order. A polygon without holes leaves
            // holes as an empty list.
            for (i in 0 until it.numInteriorRing) {
                val interiorPolygon = it.getInteriorRingN(i)
                listOfHolesPoints += listOf((interiorPolygon.coordinateSequence as LatLngSequence).map { latLng ->
                    Coordinate(latLng.longitude, latLng.latitude)
                })
            }
            // Only the INVALID status makes the field invalid, and every other validation status
            // counts as valid.
            val isFieldValid = fieldDB.geometryValidationStatus != FieldEntity.GeometryValidationStatus.INVALID
            FieldData(
                fieldId = fieldId,
                name = fieldDB.name,
                area = fieldDB.area,
                edgePoints = polygonPoints,
                holes = listOfHolesPoints,
                polygon = it.exteriorRing,
                cropColor = cropColor,
                geoJson = fieldDBJson.geometryJson,
                isFieldValid = isFieldValid
            )
        }
        return field
    }
}
