package com.dorbetec.geom

/**
 * Maps geographic degrees to a flat local plane by offsetting from the centre and multiplying by
 * scale, with no projection. The same centre and scale must be used for both directions.
 */
class FieldCoordinatesConverter(private val centerLat: Double, private val centerLng: Double, private val scale: Double) {
    constructor(centerLat: Double, centerLng: Double, scale: Float) : this(centerLat, centerLng, scale.toDouble())

    /**
     * Converts latitude and longitude to OpenGL coordinates
     * @param lat Latitude
     * @param lng Longitude
     * @return Pair of double representing OpenGL(X, Y)
     */
    fun convert(lat: Double, lng: Double): Pair<Double, Double> {
        // Example: with centre (50.0, 10.0) and scale 1000, lat 50.001 and lng 10.002 give x = 2,
        // y = 1.
        val x = (lng - centerLng) * scale
        val y = (lat - centerLat) * scale
        return Pair(x, y)
    }

    /**
     * Converts latitude and longitude to OpenGL coordinates
     * @param coordinates Pair(Latitude, Longitude)
     * @return a composition of double [x, y, z] where z is always 0
     */
    fun convertAll(coordinates: List<Pair<Double, Double>>): List<Double>{
        // The result is flat, with three values per input point, so its size is 3 ×
        // coordinates.size. Empty input gives an empty list.
        val destination = mutableListOf<Double>()
        coordinates.forEach { (lat, lng) ->
            destination.addAll(
                convert(lat, lng).toList() + listOf(0.0)
            )
        }
        return destination
    }

    /**
     * Converts latitude and longitude to OpenGL coordinates
     * @param coordinates Pair(Latitude, Longitude)
     * @return a composition of float [y, x, z] where z is always 0
     */
    fun convertAllToFloat(coordinates: List<Pair<Double, Double>>): List<Float>{
        val destination = mutableListOf<Float>()
        coordinates.forEach { (lat, lng) ->
            val (x, y) = convert(lat, lng)
            destination.addAll(
                listOf(
                    y.toFloat(),
                    x.toFloat(),
                    0.0f
                )
            )
        }
        return destination
    }

    /**
     * Converts OpenGL coordinates to latitude and longitude
     * @param openGlCoordinateX OpenGl X axis coordinate
     * @param openGlCoordinateY OpenGl Y axis coordinate
     * @return Pair of double representing the latitude and longitude
     */
    fun inverseConvert(openGlCoordinateX: Double, openGlCoordinateY: Double): Pair<Double, Double> {
        // Undoes convert up to floating-point rounding: x = 2 gives lng 10.002 in the example
        // above. A scale of zero yields infinite or NaN results.
        val lng = (openGlCoordinateX) / scale + centerLng
        val lat = (openGlCoordinateY) / scale + centerLat
        return Pair(lat, lng)
    }
}
