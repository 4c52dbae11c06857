/*
 * Turns GeoJSON text into a JSONObject, reading it from a file on a background thread or parsing a
 * given string, and publishes it through importedJsonObject; parse or read errors are only logged,
 * so nothing is published for them. calculateCameraPositionByGeoJson then takes a GeoJsonLayer and
 * flattens the coordinates of every feature into one list, with parseGeometry handling each
 * geometry type. From that list it publishes a bounds camera update, the first and last points as
 * the A-B pair, and the whole list as the route. An empty list publishes none of the three.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.data.Geometry
import com.google.maps.android.data.geojson.GeoJsonGeometryCollection
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineString
import com.google.maps.android.data.geojson.GeoJsonMultiLineString
import com.google.maps.android.data.geojson.GeoJsonMultiPoint
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import com.google.maps.android.data.geojson.GeoJsonPoint
import com.google.maps.android.data.geojson.GeoJsonPolygon
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class GeoJsonReaderViewModel(
    application: Application
) : BaseAndroidViewModel(application) {

    private val importedJsonObject = MutableLiveData<JSONObject>()
    private val cameraUpdate = MutableLiveData<CameraUpdate>() // NOTE: actually this camera is taking bounds, not center position
    private val abPoints = MutableLiveData<Pair<LatLng, LatLng>>()
    private val route = MutableLiveData<List<LatLng>>()


    fun importedJsonObjectLiveData(): LiveData<JSONObject> = importedJsonObject

    fun cameraUpdateLiveData(): LiveData<CameraUpdate> = cameraUpdate

    fun abPointsLiveData(): LiveData<Pair<LatLng, LatLng>> = abPoints

    fun routeLiveData(): LiveData<List<LatLng>> = route

    /**
     * Read geoJson from file in background
     */
    fun readGeoJsonFromFile(filePath: String?) {
        // The subscription is kept in disposables so it ends with the view model; the file is read
        // and parsed on the computation scheduler, and the result is set on the main thread, where
        // MutableLiveData.value must be set.
        disposables.add(
            Single.fromCallable {
                val fileContents = lanviLinHelper.getStringFromFile(filePath)
                // JSONObject throws if the contents are not a JSON object; the error reaches the
                // logging handler and importedJsonObject keeps its previous value.
                JSONObject(fileContents)
            }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ importedJsonObject.value = it }, { CrashlyticsUtils.logThrowable(it) })
        )
    }

    /**
     * Try to parse presented geoJson and submit it as result
     */
    fun provideGeoJson(geoJson: String) {
        try {
            // Parses on the caller's thread and sets value directly, so this must be called from
            // the main thread.
            importedJsonObject.value = JSONObject(geoJson)
        } catch (ex: Exception) {
            CrashlyticsUtils.logThrowable(ex)
        }
    }

    /**
     * Calculate camera position / rectangle and A-B points based on imported geo json
     */
    @JvmOverloads
    fun calculateCameraPositionByGeoJson(layer: GeoJsonLayer, padding: Int = 0) {
        val bounds = LatLngBounds.Builder()

        val latLngList: MutableList<LatLng> = ArrayList()
        layer.apply {
            // Features without geometry add no points; points are appended in feature order, which
            // sets the A-B pair below.
            for (feature in features) {
                if (feature.hasGeometry()) {
                    val geometry = feature.geometry

                    // Collections are unwrapped one level only: a collection nested inside a
                    // collection reaches parseGeometry, which has no branch for it and returns no
                    // points.
                    when (geometry) {
                        // parse each item from collection
                        is GeoJsonGeometryCollection -> geometry.geometries
                            .forEach { innerGeometry ->
                                latLngList.addAll(parseGeometry(innerGeometry))
                            }
                        else -> latLngList.addAll(parseGeometry(geometry))
                    }
                }
            }
        }

        // Returning here avoids LatLngBounds.Builder.build(), which throws when no point was
        // included.
        if (latLngList.isEmpty()) return
        latLngList.forEach { bounds.include(it) }

        // The bounds span all points, e.g. (10, 20) and (12, 18) give south-west (10, 18) and
        // north-east (12, 20); padding is in pixels around that rectangle.
        cameraUpdate.value = CameraUpdateFactory.newLatLngBounds(bounds.build(), padding)
        // A is the first coordinate of the first feature with points, B the last of the last one;
        // a lone point gives A equal to B.
        abPoints.value = Pair(latLngList.first(), latLngList.last())
        route.value = latLngList
    }

    /**
     * Flattens one geometry into a list: polygon rings are added ring by ring, and
     * multi-geometries part by part in stored order; any other type yields an empty list.
     */
    private fun parseGeometry(geometry: Geometry<*>): List<LatLng> {
        val latLngList: MutableList<LatLng> = ArrayList()
        when (geometry) {
            is GeoJsonPoint -> latLngList.add(geometry.coordinates)
            is GeoJsonPolygon -> geometry.coordinates.forEach { polygon ->
                polygon.forEach {
                    latLngList.add(it)
                }
            }
            is GeoJsonLineString -> geometry.coordinates.forEach {
                latLngList.add(it)
            }
            is GeoJsonMultiPoint -> geometry.points.forEach { point ->
                latLngList.add(point.coordinates)
            }
            is GeoJsonMultiPolygon -> geometry.polygons.forEach { multiPolygon ->
                multiPolygon.coordinates.forEach { polygon ->
                    polygon.forEach {
                        latLngList.add(it)
                    }
                }
            }
            is GeoJsonMultiLineString -> geometry.lineStrings.forEach { line ->
                line.coordinates.forEach {
                    latLngList.add(it)
                }
            }
        }

        return latLngList
    }
}
