/*
 * Renders a JTS geometry into a transparent ARGB bitmap and sizes a bounding box in pixels from
 * ground distances. The preview path runs as follows: makeTrackBufferAreaPreview gets the envelope
 * bounds and per-axis scales from calculateConvertingData, maps each part's coordinates to pixels
 * with calculateGeometryPoints, and fills each part with drawPointsOnCanvas. calcBBOXSize measures
 * envelope edges, then pads, rejects or halves the result through normalizeLargeImage. Both sizing
 * methods write to the shared width and height fields. Every preview call mutates the single
 * shared bufferAreaPaint.
 */
package com.alvorix.lanvilin.geometry_preview

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.Log
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry

object PolygonToBitmapConverter {
    const val DEFAULT_IMAGE_SCALE = 1000

    private const val TRACK_PREVIEW_HEIGHT: Int = 160
    const val MAX_DISTANCE_BETWEEN_POINTS: Int = 10096
    private const val NOT_VALID_IMAGE_WIDTH: Int = 0
    const val MAX_BITMAP_WIDTH = 4096

    var width: Double = 0.0
    var height: Double = 0.0
    @JvmStatic
    val DEFAULT_FILL_BUFFER_COLOR = Color.argb(100, 66, 133, 244)

    /**
     * Envelope bounds plus pixels-per-unit scale for each axis. calculateConvertingData always
     * sets both margins to 0.
     */
    private data class ConvertingData(var yMin: Double, var yMax: Double,
                                      var xMin: Double, var xMax: Double,
                                      var coefficientX: Double, var marginWidth: Int,
                                      var marginHeight: Int, var coefficientY: Double)

    class GeometryConverterException(message: String?) : RuntimeException(message)

    /**
     * One paint is shared by all previews. Its color is overwritten at the start of each
     * makeTrackBufferAreaPreview call, so it keeps the last color given.
     */
    private val bufferAreaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.GRAY
        maskFilter = BlurMaskFilter(0.02f, BlurMaskFilter.Blur.SOLID)
        strokeWidth = 3f
    }

    private fun drawPointsOnCanvas(points: List<Pair<Float, Float>>, canvas: Canvas,
                                   paint: Paint, path: Path) {
        // Clears the path so a reused Path starts empty.
        path.reset()
        var isFirstPoint = true
        for (point in points) {
            val x = point.first
            val y = point.second
            // Points outside the canvas are skipped, with the edges counted as inside. The next
            // kept point is joined by lineTo to the previous kept one.
            if (x < 0 || x > canvas.width || y < 0 || y > canvas.height) {
                continue
            }

            if (isFirstPoint) {
                path.moveTo(x, y)
                isFirstPoint = false
            } else path.lineTo(x, y)
        }
        // If every point was skipped, the path is empty and nothing shows.
        canvas.drawPath(path, paint)
    }

    private fun calculateGeometryPoints(geometry: Geometry,
                                        convertingData: ConvertingData,
                                        trackPreviewHeight: Int = TRACK_PREVIEW_HEIGHT): List<Pair<Float, Float>> {
        val points = mutableListOf<Pair<Float, Float>>()
        geometry.coordinates.forEach {
            // Negating this offset below gives it.x - xMin. For example, with xMin = 10, it.x = 12
            // and coefficientX = 50, the offset is -2 and the point lands at 100 px.
            val x = convertingData.xMin - it.x
            val y = convertingData.yMin - it.y

            points += Pair(
                (-x * convertingData.coefficientX + convertingData.marginWidth).toFloat(),
                (-y * convertingData.coefficientY + convertingData.marginHeight).run {
                    // Canvas y grows downward, so the axis is flipped: yMin maps to
                    // trackPreviewHeight and yMax maps to 0.
                    trackPreviewHeight - this
                }.toFloat())
        }
        return points
    }

    private fun calculateConvertingData(geometry: Geometry,
                                        trackPreviewWidth: Int,
                                        trackPreviewHeight: Int): ConvertingData {
        // The loop scans every envelope coordinate for the minimum and maximum of x and y.
        val envelope = geometry.envelope
        var yMin = envelope.coordinates[0].y
        var yMax = envelope.coordinates[0].y
        var xMin = envelope.coordinates[0].x
        var xMax = envelope.coordinates[0].x
        envelope.coordinates.forEach {
            if (yMin > it.y) {
                yMin = it.y
            }
            if (yMax < it.y) {
                yMax = it.y
            }
            if (xMin > it.x) {
                xMin = it.x
            }
            if (xMax < it.x) {
                xMax = it.x
            }
        }

        val dy = yMax - yMin
        val dx = xMax - xMin

        // A zero extent, as for a single point or a purely horizontal or vertical line, would make
        // the scale divide by zero. The caller catches this exception.
        if (dy <= 0 || dx <= 0) {
            throw GeometryConverterException("Failed to calculate converting data: invalid geometry")
        }

        // For example, a width of 200 px over dx = 0.004 gives 50000 px per unit.
        val coefficientX = trackPreviewWidth / dx
        val coefficientY = trackPreviewHeight / dy

        return ConvertingData(yMin, yMax, xMin, xMax, coefficientX, 0, 0, coefficientY)
    }

    /***************************************************************************************
     * Width and height in pixels
     ***************************************************************************************
     */
    @JvmStatic
    fun makeTrackBufferAreaPreview(geometry: Geometry?, width: Int, height: Int,
                                   color: Int = DEFAULT_FILL_BUFFER_COLOR): Bitmap {
        // The color is set before either early return, so it stays on the shared paint even when
        // nothing is drawn.
        bufferAreaPaint.color = color

        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        output.setHasAlpha(true)

        // A null geometry yields a blank transparent bitmap of the requested size.
        if (geometry == null) {
            return output
        }

        val convertingData: ConvertingData
        try {
            convertingData = calculateConvertingData(geometry, width, height)
        } catch (el: Exception) {
            // An invalid extent is logged and the bitmap is returned blank.
            CrashlyticsUtils.logThrowable(el)
            return output
        }

        /*********************** Process Area ****************************/
        val geometryPaths = mutableListOf<List<Pair<Float, Float>>>()
        // Each sub-geometry gets its own point list and Path, so separate parts are never joined
        // by a line.
        for (i in 0 until geometry.numGeometries) {
            val part = geometry.getGeometryN(i)
            geometryPaths.add(calculateGeometryPoints(
                part, convertingData, height
            ))
        }

        val canvas = Canvas(output)
        geometryPaths.forEach {
            val path = Path()
            drawPointsOnCanvas(it, canvas, bufferAreaPaint, path)
        }

        return output
    }

    @JvmStatic
    fun calcBBOXSize(envelope: Geometry): Pair<Int, Int> {
        // Coordinates 0, 3 and 2 are read as three consecutive corners, with y as latitude and x
        // as longitude, so the envelope needs at least four coordinates. Width is the 0→3 distance
        // and height is the 3→2 distance.
        val leftUpLatLng = LatLng(
            envelope.coordinates[0].y, envelope.coordinates[0].x
        )
        val rightDownLatLng = LatLng(
            envelope.coordinates[2].y, envelope.coordinates[2].x
        )
        val leftDownLatLng = LatLng(
            envelope.coordinates[3].y, envelope.coordinates[3].x
        )

        val geometryPoints1 = mutableListOf<Coordinate>()
        geometryPoints1.add(SpatialUtils.toCoordinate(leftUpLatLng))
        geometryPoints1.add(SpatialUtils.toCoordinate(leftDownLatLng))
        // The results go into the object's shared fields, so each call overwrites them.
        width = GeometryUtils.calcDistance(geometryPoints1)

        val geometryPoints2 = mutableListOf<Coordinate>()
        geometryPoints2.add(SpatialUtils.toCoordinate(leftDownLatLng))
        geometryPoints2.add(SpatialUtils.toCoordinate(rightDownLatLng))
        height = GeometryUtils.calcDistance(geometryPoints2)

        // If either side exceeds the limit, (0, 0) is returned and the fields keep the measured
        // values.
        if (height > MAX_DISTANCE_BETWEEN_POINTS || width > MAX_DISTANCE_BETWEEN_POINTS) {
            return Pair(NOT_VALID_IMAGE_WIDTH, NOT_VALID_IMAGE_WIDTH)
        }

        // Both sides are padded when either is small. For example, 40 × 300 becomes 140 × 400.
        if (height < 100 || width < 100) {
            height += 100
            width += 100
        }

        // The return value is unused. The halved sizes reach the result through the width and
        // height fields.
        normalizeLargeImage(width, height)

        Log.d("MARGIN_IMAGE_W", "width = $width ; height = $height")
        // toInt truncates any fraction.
        return Pair(width.toInt(),height.toInt())
    }

    private fun normalizeLargeImage(normalizeWidth: Double, normalizeHeight: Double) {
        // Halves both sides until both are below 4096. For example, 9000 × 3000 becomes 4500 ×
        // 1500 and then 2250 × 750. If neither side reaches the limit, the fields are left
        // untouched.
        if (normalizeWidth >= MAX_BITMAP_WIDTH || normalizeHeight >= MAX_BITMAP_WIDTH) {
            width = normalizeWidth / 2
            height = normalizeHeight / 2
            this.normalizeLargeImage(width, height)
        }
    }
}
