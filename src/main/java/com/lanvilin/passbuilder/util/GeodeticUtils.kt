/*
 * Computes positions and distances on the WGS84 ellipsoid with iterative Vincenty formulas, finds
 * where straight lines cross and tests whether a point lies on a segment, and converts between
 * latitude/longitude and a local flat metre grid. displacePoint solves the forward problem and
 * distanceAndBearing the inverse one. isPointOnSegment relies on distanceAndBearing, and
 * extensionPoint can call isPointOnSegment to keep only crossings that fall on the target segment.
 * The spherical EARTH_RADIUS feeds the flat-grid conversions, while the ellipsoid axes A and B
 * feed the Vincenty code. toCartesian applies geodeticToCartesian to every vertex of a JTS
 * geometry around one pivot.
 */
package com.lanvilin.passbuilder.util

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.JvmStatic
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

object GeodeticUtils {
    /**
     * Moves a start point a given distance in metres along an initial bearing in degrees and
     * returns [latitude, longitude] in degrees. Example: from (0, 0) at bearing 90 for 1000 m,
     * cosSqAlpha is 0, so uSq is 0, A is 1 and B is 0. Sigma is then 1000/b, C is 0, and L becomes
     * sigma·(1−f) = 1000/a, giving about (0, 0.008983). Longitude is added without wrapping, so
     * results can pass ±180.
     */
    @JvmStatic
    fun displacePoint(latitude: Double, longitude: Double, bearing: Double, distance: Double): DoubleArray {
        // WGS84 ellipsoid
        if (distance == 0.0) return doubleArrayOf(latitude, longitude)
        val a = GeodeticUtils.A
        val b = GeodeticUtils.B
        // Flattening, the same value as the F constant.
        val f = (a - b) / a

        val alpha1 = Math.toRadians(bearing)
        val sinAlpha1 = sin(alpha1)
        val cosAlpha1 = cos(alpha1)

        // tanU1 is the tangent of the reduced latitude; cosU1 and sinU1 are derived from it
        // without computing the angle itself.
        val tanU1 = (1 - f) * tan(Math.toRadians(latitude))
        val cosU1 = 1 / sqrt(1 + tanU1 * tanU1)
        val sinU1 = tanU1 * cosU1
        // Angular distance on the auxiliary sphere from the equator crossing to the start point.
        val sigma1 = atan2(tanU1, cosAlpha1)
        // Sine of the azimuth where the geodesic crosses the equator, which is constant along the
        // whole line.
        val sinAlpha = cosU1 * sinAlpha1
        val cosSqAlpha = 1 - sinAlpha * sinAlpha
        // uSq drives the A and B series that correct the spherical arc for the ellipsoid.
        val uSq = cosSqAlpha * (a * a - b * b) / (b * b)
        val A = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)))
        val B = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)))

        // The first guess treats the path as an arc on a sphere of radius b·A. Each pass adds the
        // deltaSigma correction to that same base value.
        var sigma = distance / (b * A)
        var sigmaP = sigma
        for (i in 0 until MAX_ITERATIONS) {
            val cos2SigmaM = cos(2 * sigma1 + sigma)
            val sinSigma = sin(sigma)
            val cosSigma = cos(sigma)
            val deltaSigma = B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) -
                    B / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)))
            sigma = distance / (b * A) + deltaSigma
            // Stops once sigma changes by less than 1e-13 radians; otherwise the loop ends after
            // MAX_ITERATIONS and keeps the last value.
            if (abs(sigma - sigmaP) < 1e-13) break
            sigmaP = sigma
        }

        // Recomputed from the final sigma, because the value inside the loop belongs to the
        // previous iterate.
        val cos2SigmaM = cos(2 * sigma1 + sigma)
        val tmp = sinU1 * sin(sigma) - cosU1 * cos(sigma) * cosAlpha1
        val lat2 = atan2(sinU1 * cos(sigma) + cosU1 * sin(sigma) * cosAlpha1, (1 - f) * sqrt(sinAlpha * sinAlpha + tmp.pow(2)))
        // lambda is the longitude difference on the auxiliary sphere; L corrects it to the
        // ellipsoid before it is added to the start longitude.
        val lambda = atan2(sin(sigma) * sinAlpha1, cosU1 * cos(sigma) - sinU1 * sin(sigma) * cosAlpha1)
        val C = (f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha)))
        val L = lambda - (1 - C) * f * sinAlpha * (sigma + C * sin(sigma) * (cos2SigmaM + C * cos(sigma) * (-1 + 2 * cos2SigmaM * cos2SigmaM)))
        val lng2 = longitude + Math.toDegrees(L)

        return doubleArrayOf(Math.toDegrees(lat2), lng2)
    }

    /**
     * Intersects the infinite line through fromStart and fromEnd with each consecutive edge of
     * linearRing, in order, and returns the first hit. It returns null if no edge yields one. A
     * ring with fewer than two points has no edges, and the edge from the last vertex back to the
     * first is only tested if the ring repeats its first point.
     */
    @JvmStatic
    fun extensionPoint(fromStart: Pair<Double, Double>,
                       fromEnd: Pair<Double, Double>,
                       linearRing: Array<Pair<Double, Double>>,
                       checkIfPointOnSegment: Boolean): Pair<Double, Double>? {
        for (i in 0 until linearRing.size - 1) {
            extensionPoint(fromStart, fromEnd, linearRing[i], linearRing[i + 1], checkIfPointOnSegment)?.let { return it }
        }
        return null
    }

    /**
     * Finds where the infinite lines through the two point pairs meet, using Cramer's rule on each
     * line written as deltaY·x + deltaX·y + c = 0. Example: (0,0)-(2,2) against (0,2)-(2,0) gives
     * det −8, c1 0 and c2 −4, so x = −8/−8 = 1 and y = −8/−8 = 1.
     */
    @JvmStatic
    fun extensionPoint(fromStart: Pair<Double, Double>,
                       fromEnd: Pair<Double, Double>,
                       toStart: Pair<Double, Double>,
                       toEnd: Pair<Double, Double>,
                       checkIfPointOnSegment: Boolean): Pair<Double, Double>? {
        val deltaY1 = fromStart.second - fromEnd.second
        val deltaX1 = fromEnd.first - fromStart.first
        val deltaY2 = toStart.second - toEnd.second
        val deltaX2 = toEnd.first - toStart.first
        val det = deltaY1 * deltaX2 - deltaY2 * deltaX1
        // With the segment check on, a positive determinant rejects the pair before any further
        // arithmetic, so only one crossing orientation can succeed.
        if (checkIfPointOnSegment && det > 0.0) return null

        val c1 = fromStart.first * fromEnd.second - fromEnd.first * fromStart.second
        val c2 = toStart.first * toEnd.second - toEnd.first * toStart.second

        val x = (deltaX1 * c2 - deltaX2 * c1) / det
        val y = (deltaY2 * c1 - deltaY1 * c2) / det

        // Parallel or coincident lines make det zero, so the division yields NaN or infinity and
        // the method returns null.
        if (x.isNaN() || x.isInfinite() || y.isNaN() || y.isInfinite()) return null

        val extCords = Pair(x, y)

        // The point is checked only against the toStart–toEnd segment; it may lie outside
        // fromStart–fromEnd.
        if (checkIfPointOnSegment) {
            if (!isPointOnSegment(extCords, toStart, toEnd)) {
                return null
            }
        }

        return extCords
    }

    /**
     * Reports whether point lies on the segment, reading each pair as (longitude, latitude). Two
     * tests must both pass. First, the cross product of (point − start) and (end − start),
     * truncated to six decimals, must be zero. Second, the ellipsoidal distances start→point plus
     * point→end, truncated to five decimals of a metre, must equal the start→end distance.
     * Example: start (0,0), end (2,2) and point (1,1) give a cross product of 1·2 − 1·2 = 0 and
     * matching distances. Point (3,3) also has a zero cross product but fails the distance test.
     */
    @JvmStatic
    fun isPointOnSegment(point: Pair<Double, Double>,
                         segmentStart: Pair<Double, Double>,
                         segmentEnd: Pair<Double, Double>): Boolean {
        val distanceScale = 5
        val scalarProductScale = 6
        // DOWN truncates toward zero, so a cross product smaller than 1e-6 in magnitude becomes
        // exactly zero.
        val roundingMode = RoundingMode.DOWN
        if (point.first.isNaN() || point.second.isInfinite()) return false
        println("isPointOnSegment${point.first} - ${point.second}")
        // BigDecimal keeps the differences and products free of further binary rounding before
        // truncation.
        val pointX = point.first.toBigDecimal()
        val pointY = point.second.toBigDecimal()
        val segmentStartX = segmentStart.first.toBigDecimal()
        val segmentStartY = segmentStart.second.toBigDecimal()
        val segmentEndX = segmentEnd.first.toBigDecimal()
        val segmentEndY = segmentEnd.second.toBigDecimal()

        val pointToSegmentStartDiffX = pointX - segmentStartX
        val pointToSegmentStartDiffY = pointY - segmentStartY
        val segmentStartToEndDiffX = segmentEndX - segmentStartX
        val segmentStartToEndDiffY = segmentEndY - segmentStartY

        val ptssXssteY = pointToSegmentStartDiffX * segmentStartToEndDiffY
        val ptssYssteX = pointToSegmentStartDiffY * segmentStartToEndDiffX
        val roundedScalarProduct = (ptssXssteY - ptssYssteX).setScale(scalarProductScale,
                roundingMode)

        val segmentDistance = distanceAndBearing(segmentStart.second, segmentStart.first,
                segmentEnd.second, segmentEnd.first).first().toBigDecimal()
        val roundedSegmentDistance = segmentDistance.setScale(distanceScale, roundingMode)
        val segmentStartToPintDistance = BigDecimal.valueOf(distanceAndBearing(
                segmentStart.second, segmentStart.first, point.second, point.first).first())

        val pintToSegmentStartDistance = BigDecimal.valueOf(distanceAndBearing(point.second, point.first,
                segmentEnd.second, segmentEnd.first).first())
        // Kotlin == on BigDecimal calls equals, which also compares scale, so both distances are
        // set to the same scale before the comparison.
        val roundedLineDistance = (segmentStartToPintDistance + pintToSegmentStartDistance)
                .setScale(distanceScale, roundingMode)

        return roundedScalarProduct.toDouble() == 0.0 && roundedSegmentDistance ==
                roundedLineDistance
    }

    /**
     * Returns the distance between two lat/long points, and the initial and final bearings of the path from 1 to 2.
     *
     * @param latFrom latitude of point 1 (in decimal degrees)
     * @param lonFrom longitude of point 1 (in decimal degrees)
     * @param latTo latitude of point 2 (in decimal degrees)
     * @param lonTo longitude of point 2 (in decimal degrees)
     * @return distance between the two points followed by the initial and final bearings
     * (all in meters/decimal degrees)
     */
    @JvmStatic
    fun distanceAndBearing(latFrom: Double, lonFrom: Double, latTo: Double, lonTo: Double): Array<Double> {
        // lambda, the longitude difference on the auxiliary sphere, is iterated from L until its
        // relative change falls below 1e-12. When both points share a longitude, lambda stays 0
        // and the relative change is 0/0 = NaN, which never passes the test. All MAX_ITERATIONS
        // passes then run, but the result is unaffected. Identical points give sigma 0 and
        // distance 0.
        val result: Array<Double> = arrayOf(0.0, 0.0, 0.0)
        // Conversion factor from degrees to radians
        val latLongToRadiansCoef = 0.017453292519943295
        val lat1Rad = latFrom * latLongToRadiansCoef
        val lng1Rad = lonFrom * latLongToRadiansCoef
        val lat2Rad = latTo * latLongToRadiansCoef
        val lng2Rad = lonTo * latLongToRadiansCoef
        // ITERATE TO FIND ACCURATE DISTANCE
        val iterations: Int = MAX_ITERATIONS
        val semiMajorAxis: Double = GeodeticUtils.A // WGS84
        val semiMinorAxis: Double = GeodeticUtils.B // WGS84
        val flattening: Double = (semiMajorAxis - semiMinorAxis) / semiMajorAxis // WGS84
        val aSqMinusBSqOverBSq: Double = (semiMajorAxis * semiMajorAxis - semiMinorAxis * semiMinorAxis) / (semiMinorAxis * semiMinorAxis)
        val L: Double = lng2Rad - lng1Rad
        // Declared outside the loop, like sigma, deltaSigma, cosLambda and sinLambda, because the
        // distance and bearings after the loop use the last iterate's values.
        var A: Double = 0.0
        val U1: Double = atan((1.0 - flattening) * tan(lat1Rad))
        val U2: Double = atan((1.0 - flattening) * tan(lat2Rad))
        val cosU1: Double = cos(U1)
        val cosU2: Double = cos(U2)
        val sinU1: Double = sin(U1)
        val sinU2: Double = sin(U2)
        val cosU1cosU2: Double = cosU1 * cosU2
        val sinU1sinU2: Double = sinU1 * sinU2
        var sigma: Double = 0.0
        var deltaSigma: Double = 0.0
        var cosLambda: Double = 0.0
        var sinLambda: Double = 0.0
        var lambda: Double = L // Initial guess

        loop@for (iter in (0..iterations - 1)) {
            val lambdaOrig = lambda
            cosLambda = cos(lambda)
            sinLambda = sin(lambda)
            val t1 = cosU2 * sinLambda
            val t2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda
            val sinSqSigma = t1 * t1 + t2 * t2
            val sinSigma = sqrt(sinSqSigma)
            val cosSigma = sinU1sinU2 + cosU1cosU2 * cosLambda
            sigma = atan2(sinSigma, cosSigma)
            // Guards coincident points, where sinSigma is 0.
            val sinAlpha = if (sinSigma == 0.0) 0.0 else cosU1cosU2 * sinLambda / sinSigma
            val cosSqAlpha = 1.0 - sinAlpha * sinAlpha
            // cosSqAlpha is 0 for a geodesic along the equator; cos2SM is then set to 0 instead of
            // dividing by zero.
            var cos2SM = if (cosSqAlpha == 0.0) 0.0 else cosSigma - 2 * sinU1sinU2 / cosSqAlpha
            val uSquared = cosSqAlpha * aSqMinusBSqOverBSq
            A = 1 + uSquared / 16384.0 * (4096 + uSquared * (-768 + uSquared * (320 - 175 * uSquared)))
            val B = uSquared / 1024 * (256 + uSquared * (-128 + uSquared * (74 - 47 * uSquared)))
            val C = (flattening / 16 * cosSqAlpha * (4 + flattening * (4 - 3 * cosSqAlpha)))
            val cos2SMSq = cos2SM * cos2SM
            deltaSigma = B * sinSigma * (cos2SM + B / 4 * (cosSigma * (-1 + 2 * cos2SMSq) -
                    B / 6 * cos2SM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SMSq)))
            lambda = L + (1 - C) * flattening * sinAlpha * (sigma + C * sinSigma * (cos2SM + C * cosSigma * (-1 + 2 * cos2SM * cos2SM)))
            val delta: Double = (lambda - lambdaOrig) / lambda
            if (abs(delta) < 1.0e-12) {
                break@loop
            }
        }
        // The ellipsoidal length in metres is b·A·(sigma − deltaSigma).
        val distance: Double = semiMinorAxis * A * (sigma - deltaSigma)
        result[0] = distance // distance

        val initialBearing: Double = atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda)
        // atan2 yields bearings in degrees between −180 and 180, measured clockwise from north.
        result[1] = initialBearing * (180.0 / PI) // initial bearing

        val finalBearing: Double = atan2(cosU1 * sinLambda, -sinU1 * cosU2 + cosU1 * sinU2 * cosLambda)
        result[2] = finalBearing * (180.0 / PI) // final bearing
        return result // result: [0] distance, [1] initial bearing, [2] final bearing
    }

    /**
     * Builds a closed four-vertex ring whose corners lie distance metres north, east, south and
     * west of latLng, forming a square turned 45° to the axes. Offsets are computed on a sphere of
     * EARTH_RADIUS without a cos(latitude) factor, so the east–west reach in degrees equals the
     * north–south one. For example, 1000 m gives about 0.008993° in both directions, which spans
     * fewer metres east–west away from the equator.
     */
    fun createSquarePolygon(latLng: LatLng, distance: Double): LineString {
        val geometryFactory = GeometryFactory()

        val bearings = arrayOf(0.0, 90.0, 180.0, 270.0)

        val radianDistance = distance / EARTH_RADIUS

        val coordinates = bearings.map { bearing ->
            val radianBearing = Math.toRadians(bearing)
            val deltaLat = radianDistance * cos(radianBearing)
            val deltaLng = radianDistance * sin(radianBearing)
            // JTS coordinates are (x, y) = (longitude, latitude).
            Coordinate(latLng.longitude + Math.toDegrees(deltaLng), latLng.latitude + Math.toDegrees(deltaLat))
        }.toTypedArray()

        // Repeating the first coordinate closes the ring, which createPolygon requires.
        val closedCoordinates = coordinates + coordinates.first()

        // Only the boundary is returned, as a LineString.
        return geometryFactory.createPolygon(closedCoordinates).exteriorRing
    }

    /**
     * Calculates the minimum step (in degrees) required to generate a regular polygon
     * that closely approximates a circle with a fixed chord distance between vertices.
     *
     * @param radius The radius of the circle (in meters or other consistent units).
     * @return The angle step in degrees that spaces vertices so that the chord between them is 0.5 units.
     *
     * The larger the radius, the smaller the calculated angle step in degrees.
     */
    fun calculateChordAngleMinStep(radius: Double): Double {
        val chordDistance = 0.5
        // Example: a radius of 100 gives 2·asin(0.0025) ≈ 0.2865°. A radius below 0.25 puts the
        // asin argument above 1, so the result is NaN.
        return 2 * Math.toDegrees(asin(chordDistance / (2 * radius)))
    }

    // Function to convert from geodetic (lat, lng) to Cartesian coordinates relative to a pivot point
    fun geodeticToCartesian(origin: GeoPoint, point: GeoPoint): Coordinate {
        // Uses an equirectangular projection on EARTH_RADIUS. Metres east come from the longitude
        // difference scaled by the cosine of the origin latitude; metres north come from the
        // latitude difference. Example: a point 0.001° east of an origin at latitude 60° gives x ≈
        // 111.2 × 0.5 ≈ 55.6 m and y = 0.
        val originRad = origin.toRadians()
        val pointRad = point.toRadians()

        val latDiff = pointRad.latitude - originRad.latitude
        val lngDiff = pointRad.longitude - originRad.longitude

        val cartesianX = EARTH_RADIUS * lngDiff * cos(originRad.latitude)
        val cartesianY = EARTH_RADIUS * latDiff

        return Coordinate(cartesianX, cartesianY)
    }

    // Function to convert from Cartesian coordinates relative to a pivot point to geodetic (lat, lng)
    fun cartesianToGeodetic(origin: GeoPoint, point: Coordinate): GeoPoint {
        // Exact inverse of geodeticToCartesian for the same origin, since both scale longitude by
        // the cosine of the origin latitude. Near the poles that cosine approaches zero and
        // longitude offsets grow without bound.
        val originRad = origin.toRadians()

        val latDiff = point.y / EARTH_RADIUS
        val lngDiff = point.x / (EARTH_RADIUS * cos(originRad.latitude))

        val latitude = origin.latitude + latDiff * (180 / PI)
        val longitude = origin.longitude + lngDiff * (180 / PI)

        return GeoPoint(latitude, longitude)
    }

    /**
     * Projects every vertex around pivot and rebuilds a JTS geometry of a matching kind, reading
     * each input coordinate as (x = longitude, y = latitude). Each output coordinate is (north,
     * east) in metres, because the y and x from geodeticToCartesian are stored in swapped order in
     * every branch.
     */
    fun Geometry.toCartesian(pivot: GeoPoint): Geometry {
        val coordinates = coordinates.map { coordinate ->
            val point = geodeticToCartesian(pivot, GeoPoint(coordinate.y, coordinate.x))
            Coordinate(point.y, point.x)
        }

        // A geometry with no coordinates returns PassBuilder.EMPTY_LINE, whatever its type.
        if (coordinates.isEmpty()) {
            return PassBuilder.EMPTY_LINE
        }

        // Polygons are rebuilt ring by ring so their holes are kept; the flat coordinate list
        // computed above would merge the rings.
        return when (this) {
            is Polygon -> {
                val exteriorRing = exteriorRing.coordinates.map { coordinate ->
                    val point = geodeticToCartesian(pivot, GeoPoint(coordinate.y, coordinate.x))
                    Coordinate(point.y, point.x)
                }.toTypedArray()

                val interiorRings = (0 until numInteriorRing).map { index ->
                    getInteriorRingN(index).coordinates.map {
                        val point = geodeticToCartesian(pivot, GeoPoint(it.y, it.x))
                        Coordinate(point.y, point.x)
                    }.toTypedArray()
                }.toTypedArray()

                GeometryUtils.defaultCoordinateFactory.createPolygon(
                        GeometryUtils.defaultCoordinateFactory.createLinearRing(exteriorRing),
                        interiorRings.map { GeometryUtils.defaultCoordinateFactory.createLinearRing(it) }
                                .toTypedArray()
                )
            }
            is Point -> {
                // A point uses its single projected coordinate.
                GeometryUtils.defaultCoordinateFactory.createPoint(coordinates[0])
            }
            is LineString -> {
                // A closed line becomes a polygon and an open one stays a line. A JTS LinearRing,
                // being a subclass of LineString, also takes this branch.
                if (coordinates.first() == coordinates.last()) {
                    GeometryUtils.defaultCoordinateFactory.createPolygon(coordinates.toTypedArray())
                } else {
                    GeometryUtils.defaultCoordinateFactory.createLineString(coordinates.toTypedArray())
                }
            }
            else -> {
                // Other types, such as multi-part geometries, are flattened into one line through
                // all their coordinates in order.
                GeometryUtils.defaultCoordinateFactory.createLineString(coordinates.toTypedArray())
            }
        }
    }

    /**
     * Reads y as latitude and x as longitude, the geodetic order rather than the swapped order
     * toCartesian writes.
     */
    fun Coordinate.toGeoPoint() = GeoPoint(this.y, this.x)

    fun Point.toGeoPoint() = GeoPoint(this.y, this.x)

    /**
     * Returns the x and then the y of the projected point, exactly as toCartesian produced them.
     */
    fun LatLng.mapToCartesian(centroid: GeoPoint): Pair<Double, Double> {
        val point = SpatialUtils.toPoint(this).toCartesian(centroid)
        return point.coordinate.x to point.coordinate.y
    }

    /**
     * Converts each LatLng in order, giving one pair per input.
     */
    fun List<LatLng>.mapToCartesian(centroid: GeoPoint) =
            this.mapNotNull { SpatialUtils.toPoint(it).toCartesian(centroid) }.map { it.coordinate.x to it.coordinate.y }

    /**
     * Mean spherical radius, used by the flat-grid and square conversions; the Vincenty routines
     * use A and B instead.
     */
    const val EARTH_RADIUS = 6371000.0 // meters

    /**
     * WGS84 semi-major and semi-minor axes in metres.
     */
    const val A = 6378137.0 // Equatorial radius
    const val B = 6356752.3142 // Polar radius
    const val A_SQUARE = A * A
    const val B_SQUARE = B * B
    const val F = (A - B) / A // Flattening
    /**
     * Caps both Vincenty loops; if they do not converge, the last iterate is used.
     */
    const val MAX_ITERATIONS = 20

    /**
     * Holds latitude and longitude in degrees, except for values returned by toRadians.
     */
    data class GeoPoint(val latitude: Double, val longitude: Double) {

        /**
         * Returns the same type with both fields in radians, so callers must track which unit a
         * GeoPoint holds.
         */
        fun toRadians() = GeoPoint(latitude * (PI / 180), longitude * (PI / 180))

        /**
         * Uses exact comparison, so a point merely near (0, 0) is not zero.
         */
        fun isZeroPoint() = latitude == 0.0 && longitude == 0.0

    }
}
