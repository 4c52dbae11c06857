/*
 * Renders JTS geometries into small ARGB bitmaps for previews. Each public builder creates a
 * bitmap and gets a ConvertingData scale-and-margin transform from the envelopes of everything it
 * will draw. It maps every coordinate to pixels with calculateGeometryPoints, flipping y because
 * canvas y grows downward, then draws paths. Polygons are filled ring by ring with even-odd
 * filling, and other geometries become one polyline. If the bounds can't be computed, the error is
 * logged and the bitmap stays blank, or null in makeTrackLineOnFieldPreview.
 */
package com.alvorix.lanvilin.geometry_preview

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic
import kotlin.math.min

object GeometryToBitmapConverter {

    private const val DEFAULT_STROKE_WIDTH = 3f
    private const val TRACK_PREVIEW_WIDTH = 160
    private const val TRACK_PREVIEW_HEIGHT = 160

    /**
     * Shared by every call: the list version of makeFieldAreaPreview copies it with Paint.set
     * before changing it, while the other builders draw with it directly.
     */
    private val trackLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
        maskFilter = BlurMaskFilter(0.02f, BlurMaskFilter.Blur.SOLID)
        strokeWidth = DEFAULT_STROKE_WIDTH
    }

    /**
     * Two builders overwrite its color, and that color stays on this shared paint for later calls.
     */
    private val fieldAreaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.GRAY
        maskFilter = BlurMaskFilter(0.02f, BlurMaskFilter.Blur.SOLID)
        strokeWidth = DEFAULT_STROKE_WIDTH
    }

    /**
     * Draws the geometry's coordinates as one black polyline on a light-gray background at
     * 160x160.
     */
    @Deprecated(
        message = "Use makeFieldAreaPreview with list of geometries instead",
        replaceWith = ReplaceWith("makeFieldAreaPreview(geometriesWithColors: List<Pair<Geometry, Int?>>)"),
        level = DeprecationLevel.WARNING)
    @JvmStatic
    fun makeTrackLinePreview(geometry: Geometry?) = Bitmap.createBitmap(
        TRACK_PREVIEW_WIDTH,
        TRACK_PREVIEW_HEIGHT,
        Bitmap.Config.ARGB_8888
    ).apply {
        // A null geometry yields the untouched, transparent bitmap.
        if (geometry == null) {
            return@apply
        }

        // Zero-width or zero-height bounds, or a geometry with no coordinates, throw here; the
        // exception is logged and the bitmap returned undrawn.
        val convertingData = try {
            calculateConvertingData(
                listOf(geometry),
                TRACK_PREVIEW_WIDTH,
                TRACK_PREVIEW_HEIGHT
            )
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            return@apply
        }
        val points = calculateGeometryPoints(geometry, convertingData)

        val canvas = Canvas(this)
        canvas.drawColor(Color.parseColor("#e7e7e7"))
        val path = Path()
        drawPointsOnCanvas(points, canvas, trackLinePaint, path)
    }

    @JvmStatic
    fun makeFieldAreaPreview(geometry: Geometry?, color: Int = Color.GRAY) = Bitmap.createBitmap(
        TRACK_PREVIEW_WIDTH,
        TRACK_PREVIEW_HEIGHT,
        Bitmap.Config.ARGB_8888
    ).apply {
        // Set before the null check, so the shared paint takes this color even when nothing is
        // drawn.
        fieldAreaPaint.color = color
        if (geometry == null) {
            return@apply
        }
        val convertingData = try {
            calculateConvertingData(
                listOf(geometry),
                TRACK_PREVIEW_WIDTH,
                TRACK_PREVIEW_HEIGHT
            )
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            return@apply
        }
        val points = calculateGeometryPoints(geometry, convertingData)
        val canvas = Canvas(this)
        val path = Path()
        // Any non-polygon type has all its coordinates joined into a single path, so the parts of
        // a multi-part line get linked end to start.
        if (geometry is Polygon || geometry is MultiPolygon) {
            drawPolygonOnCanvas(geometry, convertingData, canvas, fieldAreaPaint)
        } else {
            drawPointsOnCanvas(points, canvas, fieldAreaPaint, path)
        }
    }

    @JvmStatic
    fun makeFieldAreaPreview(
        geometriesWithColors: List<Pair<Geometry, Int?>>,
        previewSize: Pair<Int, Int> = Pair(TRACK_PREVIEW_WIDTH, TRACK_PREVIEW_HEIGHT),
        polygonsStrokeSize: Float = DEFAULT_STROKE_WIDTH,
        linesStrokeSize: Float = DEFAULT_STROKE_WIDTH,
        ) =
        Bitmap.createBitmap(
            previewSize.first,
            previewSize.second,
            Bitmap.Config.ARGB_8888,
        ).apply {
            val canvas = Canvas(this)
            // An empty list gives a transparent bitmap of previewSize (width, height).
            if (geometriesWithColors.isEmpty()) {
                return@apply
            }
            val convertingData = try {
                calculateConvertingData(
                    geometriesWithColors.map { it.first },
                    previewSize.first,
                    previewSize.second,
                )
            } catch (e: Exception) {
                CrashlyticsUtils.logThrowable(e)
                return@apply
            }
            // Polygons are drawn first so that lines can be clipped to them
            val sortedGeometriesWithColors = geometriesWithColors.sortedWith { pair1, pair2 ->
                val geometry1 = pair1.first
                val geometry2 = pair2.first
                // Polygons (-1) come before non-polygons and everything else compares equal;
                // sortedWith is stable, so [line A, polygon B, line C] becomes [B, A, C].
                when {
                    (geometry1 is Polygon || geometry1 is MultiPolygon)
                            && geometry2 !is Polygon && geometry2 !is MultiPolygon -> -1
                    geometry1 !is Polygon && geometry1 !is MultiPolygon
                            && (geometry2 is Polygon || geometry2 is MultiPolygon) -> 1
                    else -> 0
                }
            }
            val allPolygonsPath = Path()
            // Copies, so the per-call stroke widths and colors leave the shared paints unchanged.
            val polygonPaint = Paint().apply {
                set(fieldAreaPaint)
                strokeWidth = polygonsStrokeSize
            }
            val strokePaint = Paint().apply {
                set(trackLinePaint)
                strokeWidth = linesStrokeSize
            }
            sortedGeometriesWithColors.forEach { (geometry, color) ->
                val points = calculateGeometryPoints(geometry, convertingData, previewSize.second)
                // Types other than LineString, Polygon and MultiPolygon, such as MultiLineString
                // or Point, are skipped.
                when (geometry) {
                    is LineString -> {
                        strokePaint.color = color ?: Color.BLACK
                        // Since all polygons are drawn first, allPolygonsPath is complete here,
                        // and each line shows only inside the combined polygon area.
                        canvas.clipPath(allPolygonsPath)
                        val linePath = Path()
                        drawPointsOnCanvas(points, canvas, strokePaint, linePath)
                    }
                    is Polygon, is MultiPolygon -> {
                        polygonPaint.color = color ?: Color.GRAY
                        // A fresh Path is drawn for each polygon; allPolygonsPath keeps adding them.
                        val polygonPath = drawPolygonOnCanvas(geometry, convertingData, canvas, polygonPaint, previewSize.second)
                        allPolygonsPath.addPath(polygonPath)
                    }
                    else -> return@forEach
                }
            }
        }

    /**
     * Returns null, not a blank bitmap, when either geometry is missing or the bounds fail.
     */
    fun makeTrackLineOnFieldPreview(
        trackGeometry: Geometry?,
        fieldGeometry: Geometry?,
        trackLinePaint: Paint = this.trackLinePaint,
    ): Bitmap? = Bitmap.createBitmap(
        TRACK_PREVIEW_WIDTH,
        TRACK_PREVIEW_HEIGHT,
        Bitmap.Config.ARGB_8888
    ).apply {
        if (trackGeometry == null || fieldGeometry == null) {
            return null
        }

        val convertingData = try {
            // Bounds come from the union of both geometries, so the field and the track share one
            // transform; any exception thrown by union is caught as well.
            this@GeometryToBitmapConverter.calculateConvertingData(
                listOf(fieldGeometry.union(trackGeometry)),
                TRACK_PREVIEW_WIDTH,
                TRACK_PREVIEW_HEIGHT
            )
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            return null
        }
        val fieldPoints = calculateGeometryPoints(fieldGeometry, convertingData)
        val trackPoints = this@GeometryToBitmapConverter.calculateGeometryPoints(trackGeometry, convertingData)

        val canvas = Canvas(this)
        // This one Path is passed to both drawPointsOnCanvas calls, which reset it first, so the
        // field contour isn't carried into the track.
        val path = Path()

        // Set explicitly because the shared paint may still hold a color from an earlier preview.
        fieldAreaPaint.color = Color.GRAY
        if (fieldGeometry is Polygon || fieldGeometry is MultiPolygon) {
            drawPolygonOnCanvas(fieldGeometry, convertingData, canvas, fieldAreaPaint)
        } else {
            drawPointsOnCanvas(fieldPoints, canvas, fieldAreaPaint, path)
        }
        drawPointsOnCanvas(trackPoints, canvas, trackLinePaint, path)
    }

    private fun drawPointsOnCanvas(
        points: List<Pair<Float, Float>>,
        canvas: Canvas,
        paint: Paint,
        path: Path
    ) = path.apply {
        // Callers may pass a Path that was used before, so old contours are cleared.
        reset()
        var isFirstPoint = true
        points.forEach {
            // Points outside the canvas are dropped rather than clipped, so the line jumps
            // straight between the points that remain.
            if (it.first < 0 || it.first > canvas.width || it.second < 0 || it.second > canvas.height) {
                return@forEach
            }
            if (isFirstPoint) {
                moveTo(it.first, it.second)
                isFirstPoint = false
            } else {
                lineTo(it.first, it.second)
            }
        }
        canvas.drawPath(this, paint)
    }

    /**
     * Each ring of each part gets its own contour in a fresh Path, and even-odd filling leaves
     * holes empty.
     */
    private fun drawPolygonOnCanvas(
        geometry: Geometry,
        convertingData: ConvertingData,
        canvas: Canvas,
        paint: Paint,
        height: Int = TRACK_PREVIEW_HEIGHT
    ) = Path().apply {
        // With even-odd filling, an interior ring drawn inside the exterior ring stays unfilled.
        fillType = Path.FillType.EVEN_ODD
        for (i in 0 until geometry.numGeometries) {
            // A Polygon has one part and returns itself here; a MultiPolygon returns each part.
            // Each caller checks the type before calling.
            val polygon = geometry.getGeometryN(i) as Polygon
            val rings = listOf(polygon.exteriorRing) +
                (0 until polygon.numInteriorRing).map { polygon.getInteriorRingN(it) }
            rings.forEach { ring ->
                addRingToPath(calculateGeometryPoints(ring, convertingData, height), canvas, this)
            }
        }
        canvas.drawPath(this, paint)
    }

    private fun addRingToPath(points: List<Pair<Float, Float>>, canvas: Canvas, path: Path) {
        var isFirstPoint = true
        points.forEach {
            if (it.first < 0 || it.first > canvas.width || it.second < 0 || it.second > canvas.height) {
                return@forEach
            }
            if (isFirstPoint) {
                path.moveTo(it.first, it.second)
                isFirstPoint = false
            } else {
                path.lineTo(it.first, it.second)
            }
        }
        // The contour is closed only if a point was kept, so a ring lying wholly outside the
        // canvas adds nothing.
        if (!isFirstPoint) {
            path.close()
        }
    }

    /**
     * Example: xMin 0, coefficient 2, marginWidth 10 turn x 5 into 20; with height 160, yMin 0 and
     * marginHeight 20, y 5 becomes 160 - (10 + 20) = 130.
     */
    private fun calculateGeometryPoints(geometry: Geometry, convertingData: ConvertingData, height: Int = TRACK_PREVIEW_HEIGHT): MutableList<Pair<Float, Float>> {
        val centeredPoints = mutableListOf<Pair<Float, Float>>()
        geometry.coordinates.forEach { coordinate ->
            val x = ((coordinate.x - convertingData.xMin) * convertingData.coefficient + convertingData.marginWidth)
            val y = height - ((coordinate.y - convertingData.yMin) * convertingData.coefficient + convertingData.marginHeight)
            centeredPoints += Pair(x.toFloat(), y.toFloat())
        }
        return centeredPoints
    }

    /**
     * @throws GeometryConverterException if failed to calculate converting data
     * @return calculated converting data
     */
    private fun calculateConvertingData(geometries: List<Geometry>, trackPreviewWidth: Int, trackPreviewHeight: Int): ConvertingData {
        // Seeded from the first coordinate of the first geometry, so an empty geometry throws an
        // index error here, which callers catch along with everything else.
        var yMin = geometries.first().coordinates[0].y
        var yMax = geometries.first().coordinates[0].y
        var xMin = geometries.first().coordinates[0].x
        var xMax = geometries.first().coordinates[0].x
        geometries.forEach { geometry ->
            geometry.envelope.coordinates.forEach {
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
        }
        val dy = yMax - yMin
        val dx = xMax - xMin
        // A single point or a perfectly horizontal or vertical line gives zero extent and can't be
        // scaled.
        if (dy <= 0 || dx <= 0) {
            throw GeometryConverterException("Failed to calculate converting data: invalid geometries")
        }
        // Example: a 160x160 preview with dx 4 and dy 2 gives coefficients 40 and 80; the smaller,
        // 40, makes the drawing 160x80 with margins 0 and 40, centred vertically.
        val coefficientForWidth = (trackPreviewWidth / dx)
        val coefficientForHeight = trackPreviewHeight / dy
        val commonCoefficient = min(coefficientForWidth, coefficientForHeight)

        val trackFieldWidth = (dx * commonCoefficient).toInt()
        val trackFieldHeight = (dy * commonCoefficient).toInt()
        val marginWidth = (trackPreviewWidth - trackFieldWidth) / 2
        val marginHeight = (trackPreviewHeight - trackFieldHeight) / 2

        return ConvertingData(yMin, yMax, xMin, xMax, commonCoefficient, marginWidth, marginHeight)
    }

    private data class ConvertingData(
        var yMin: Double,
        var yMax: Double,
        var xMin: Double,
        var xMax: Double,
        var coefficient: Double,
        var marginWidth: Int,
        var marginHeight: Int
    )

    /**
     * Thrown only by calculateConvertingData, and each builder catches it.
     */
    class GeometryConverterException(message: String) : RuntimeException(message)

}
