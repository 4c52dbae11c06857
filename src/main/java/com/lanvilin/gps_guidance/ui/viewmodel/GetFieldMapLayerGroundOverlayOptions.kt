/*
 * Builds a half-transparent map ground overlay from a field layer's image URL and bounding box.
 * Any missing input or exception produces null instead of an overlay, and exceptions are logged to
 * Crashlytics first.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.Context

import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.utils.CrashlyticsUtils

internal suspend fun TrackParamsViewModel.getFieldMapLayerGroundOverlayOptions(
    entity: FieldMapLayerEntity,
    context: Context
): GroundOverlayOptions? {
    // Without a URL, nothing is downloaded.
    val url = entity.layerImageURL ?: return null

    val bitmapPixelData = try {
        loadBitmapFromUrl(context, url)

    } catch (e: Exception) {
        CrashlyticsUtils.logThrowable(e)
        return null
    }

    return try {
        // A missing bbox is passed as an empty string, so any parse error falls to the catch
        // below.
        val mapLayerPerimeter = SpatialUtils.bboxToLineString(entity.bbox ?: "")
        val boundsBuilder = LatLngBounds.builder()
        mapLayerPerimeter.coordinates.forEach { coordinate ->
            boundsBuilder.include(Utils.toLatLng(coordinate))
        }
        // LatLngBounds.Builder.build throws if no point was included, and that case also ends in
        // null.
        val bounds = boundsBuilder.build()
        // A null bitmap from the loader yields null.
        bitmapPixelData?.let { bitmap ->
            GroundOverlayOptions()
                .transparency(0.5f)
                .image(
                    BitmapDescriptorFactory.fromBitmap(bitmap)
                )
                .positionFromBounds(
                    bounds
                )
                .zIndex(1f)
        }
    } catch (e: Exception) {
        CrashlyticsUtils.logThrowable(e)
        null
    }
}
