/*
 * Divides an offset by scale and adds the center to get degrees, returned as longitude, then
 * latitude.
 */
package com.dorbetec.geom

class TouchOffsetConverter(private val centerLat: Double, private val centerLng: Double, private val scale: Double) {
    fun convert(offsetX: Double, offsetY: Double): Pair<Double, Double>{
        val lng = (offsetX / scale) + centerLng
        val lat = (offsetY / scale) + centerLat
        return Pair(lng, lat)
    }
}
