/*
 * Keeps one field boundary polyline on the map. update with a line removes the previous item and
 * adds a new FiledBoundaryOverlayItem built from the stored color and width. update with null only
 * removes the current item.
 */
package com.lanvilin.gps_guidance.maps.model

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.vividsolutions.jts.geom.LineString

class FiledBoundaryOverlay(
    val context: Context,
    val gMap: GoogleMap,
    val color: Int = 0,
    val width: Int,
) {
    private var fieldBoundary: LineString? = null
    private var item: FiledBoundaryOverlayItem? = null

    fun update(fieldBoundary: LineString?) {
        if (fieldBoundary == null) {
            remove()
            return
        }
        this.fieldBoundary = fieldBoundary
        remove()
        item = FiledBoundaryOverlayItem(context, fieldBoundary, color, width)
        item?.add(gMap)
    }

    fun remove() {
        item?.remove()
    }
}
