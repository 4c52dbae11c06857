/*
 * Draws a field boundary LineString as a map polyline behind the MapOverlay interface: add creates
 * the polyline and copies the boundary's points into it, and remove takes it off the map.
 * Visibility, bounds and camera events are not tracked, so the item always reports itself visible
 * and returns the empty bounds constant.
 */
package com.lanvilin.gps_guidance.maps.model

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.maps.model.MapOverlay
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.vividsolutions.jts.geom.LineString

class FiledBoundaryOverlayItem(
    private val context: Context,
    private val fieldBoundary: LineString,
    private val color: Int,
    private val width: Int,
) : MapOverlay {

    private var line: Polyline? = null

    override fun add(gMap: GoogleMap) {
        fieldBoundary.let {
            // zIndex 2 draws the boundary above map shapes with a lower z-index.
            line = gMap.addPolyline(
                PolylineOptions()
                    .color(color)
                    .width(width.toFloat())
                    .zIndex(2.0f),
            )
            // The cast needs a LineString built by a factory whose coordinate sequence is a
            // LatLngSequence; any other sequence type throws ClassCastException.
            val boundary = it.coordinateSequence as LatLngSequence
            line?.points = boundary
        }
    }

    override fun remove() {
        line?.let {
            it.remove()
            // Nulling the reference makes a second remove call a no-op.
            line = null
        }
    }

    override fun isVisible(): Boolean {
        return true
    }

    override fun setVisible(visible: Boolean) {
    }

    override fun getBounds(): LatLngBounds {
        return MapOverlay.EMPTY_BOUNDS
    }

    override fun onCameraIdle() {
    }
}
