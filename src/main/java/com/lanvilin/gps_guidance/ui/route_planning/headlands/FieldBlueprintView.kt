/*
 * An Android view that draws a field and its headlands as filled, outlined shapes, scaled to fit
 * the view and centered. Each setter turns JTS line strings into y-flipped points, then computes
 * the shared bounds and scale, and invalidates on the main thread. onLayout stores the view size
 * and recomputes the scale from the stored bounds. onDraw paints headland shapes first and field
 * parts on top, giving the active paints to whichever group matches typeArea.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.compose.ui.geometry.Offset

import com.lanvilin.gps_guidance.ui.route_planning.HeadlandTypedArea
import com.lanvilin.passbuilder.util.getFieldWithoutHeadlands
import com.lanvilin.passbuilder.util.mergeOverlappingPolygons
import com.alvorix.lanvilin.R
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class FieldBlueprintView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * One path is reused for every polygon; drawPolygonWithRoundedCorners resets it after each
     * draw.
     */
    private val path = Path()
    private val activeZonePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.color_yellow)
    }
    private val activeZoneStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = context.getColor(R.color.color_gray_border)
        strokeWidth = 3f
    }

    private val inactiveZoneStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = context.getColor(R.color.color_gray_border)
        strokeWidth = 1f
    }

    private val inactiveZonePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.color_light_gray)
    }

    /**
     * Flat list of every field-part point, used for the bounds; onDraw draws nothing while it is
     * empty.
     */
    private var fieldPoints = emptyList<PointF>()
    /**
     * Each entry is a separate outline, filled and stroked as its own shape.
     */
    private var fieldParts = emptyList<List<PointF>>()
    private var scaleFactor = 1f
    private var headlandsPoints = emptyList<List<PointF>>()

    /**
     * View size in pixels, set by onLayout; it is (0,0) until the first layout.
     */
    private var viewBounds = Offset(0f,0f)
    /**
     * Bounding box of the drawn points in flipped coordinates; its left and top become the drawing
     * origin.
     */
    private var fieldBounds = RectF()
    /**
     * Decides which group, headlands or field parts, is drawn with the active paints.
     */
    private var typeArea: HeadlandTypedArea = HeadlandTypedArea.WORK_AREA

    suspend fun setSegmentPolygonField(field: LineString, headlands: List<LineString>, type: HeadlandTypedArea) {
        coroutineScope {
            typeArea = type
            // The field minus its headlands may be a Polygon or a MultiPolygon. Only exterior
            // rings are kept, so holes are not drawn, and any other geometry type throws.
            val fieldWithoutHeadlands = field.getFieldWithoutHeadlands(headlands)

            val drawField = when (fieldWithoutHeadlands) {
                is Polygon -> listOf(fieldWithoutHeadlands.exteriorRing)
                is MultiPolygon -> List(fieldWithoutHeadlands.numGeometries) { index ->
                    (fieldWithoutHeadlands.getGeometryN(index) as? Polygon)?.exteriorRing
                }.filterNotNull()
                else -> throw IllegalArgumentException("Unsupported geometry type: ${fieldWithoutHeadlands::class.java.name}")
            }

            fieldParts = drawField.map { convertLineStringToPointFList(it) }
            fieldPoints = fieldParts.flatten()
            // Each headland line is turned into a polygon by its own factory; JTS requires these
            // coordinates to form a closed ring.
            val headLandPolygons = headlands.map {
                val factory = it.factory
                factory.createPolygon(it.coordinates)
            }

            if (headLandPolygons.isNotEmpty()) {
                // Overlapping headlands are merged so a shared area is drawn once; null results
                // are dropped.
                val polygons = headLandPolygons.toTypedArray<Polygon?>().mergeOverlappingPolygons()
                headlandsPoints = polygons.filterNotNull().map { convertLineStringToPointFList(it.exteriorRing) }
            } else {
                headlandsPoints = emptyList()
            }

            // Bounds and scale cover field and headlands together so both fit. For example, points
            // spanning 200 by 100 in a 400 by 400 view give a scale of min(2, 4) = 2.
            val allPoints = fieldPoints + headlandsPoints.flatten()
            scaleFactor = calculateScaleFactor(allPoints, viewBounds.x, viewBounds.y)
            // minOf throws NoSuchElementException when allPoints is empty.
            fieldBounds = RectF(allPoints.minOf { it.x }, allPoints.minOf { it.y }, allPoints.maxOf { it.x }, allPoints.maxOf { it.y })
            // invalidate is called on the main thread because this suspend function may be running
            // on another dispatcher.
            withContext(Dispatchers.Main) {
                invalidate()
            }
        }
    }

    /**
     * The setters read viewBounds, which stays (0,0) until the first layout. A field set before
     * layout therefore gets a scale of 0 until layout recomputes it.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewBounds = Offset((right - left).toFloat(), (bottom - top).toFloat())
        // Before any field is set, fieldBounds is empty, so this yields Infinity or NaN. onDraw
        // still returns early because fieldPoints is empty.
        scaleFactor = minOf(viewBounds.x / fieldBounds.width(), viewBounds.y / fieldBounds.height())
    }

    suspend fun setRingPolygonField(field: LineString, headland: LineString, type: HeadlandTypedArea) {
        coroutineScope {
            typeArea = type
            // Here the headland line fills fieldParts and the field line fills headlandsPoints.
            // The bounds and scale come only from the field line.
            fieldPoints = convertLineStringToPointFList(headland)
            fieldParts = listOf(fieldPoints)
            headlandsPoints = listOf(convertLineStringToPointFList(field))

            val allPoints = headlandsPoints.flatten()
            scaleFactor = calculateScaleFactor(allPoints, viewBounds.x, viewBounds.y)

            fieldBounds = RectF(allPoints.minOf { it.x }, allPoints.minOf { it.y }, allPoints.maxOf { it.x }, allPoints.maxOf { it.y })

            withContext(Dispatchers.Main) {
                invalidate()
            }
        }
    }

    /**
     * Picks the smaller axis ratio so the whole box fits while keeping its aspect ratio. Empty
     * input gives 1, and a zero-width or zero-height box gives Infinity on that axis.
     */
    private fun calculateScaleFactor(polygonPoints: List<PointF>, viewWidth: Float, viewHeight: Float): Float {
        if (polygonPoints.isEmpty()) return 1.0f

        val minX = polygonPoints.minOf { it.x }
        val maxX = polygonPoints.maxOf { it.x }
        val minY = polygonPoints.minOf { it.y }
        val maxY = polygonPoints.maxOf { it.y }

        val polygonWidth = maxX - minX
        val polygonHeight = maxY - minY

        val scaleX = viewWidth / polygonWidth
        val scaleY = viewHeight / polygonHeight

        return minOf(scaleX, scaleY)
    }

    private fun drawPolygonWithRoundedCorners(canvas: Canvas, points: List<PointF>, isActive: Boolean) {
        // Points are mapped to view pixels, then traced with corner offsets of 1% of each adjacent
        // edge.
        val transformedPoints = transformPolygonPoints(points, scaleFactor, fieldBounds, viewBounds.x, viewBounds.y)
        addRoundedCorners(path, transformedPoints, 0.01f)

        // The path is filled and then stroked; the reset afterwards makes the next polygon start
        // from an empty path.
        canvas.drawPath(path, if (isActive) activeZonePaint else inactiveZonePaint)
        canvas.drawPath(path, if (isActive) activeZoneStrokePaint else inactiveZoneStrokePaint)
        path.reset()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.WHITE)

        if (fieldPoints.isEmpty()) {
            return
        }

        // Headlands are drawn first so field parts lie on top of them.
        headlandsPoints.forEach {
            drawPolygonWithRoundedCorners(canvas, it, isActive = typeArea == HeadlandTypedArea.HEADLANDS_ONLY)
        }
        fieldParts.forEach {
            drawPolygonWithRoundedCorners(canvas, it, isActive = typeArea == HeadlandTypedArea.WORK_AREA)
        }
    }

    fun distance(a: PointF, b: PointF): Float {
        return sqrt((b.x - a.x).pow(2) + (b.y - a.y).pow(2))
    }

    /**
     * Returns the point the given fraction of the way from a to b. If a equals b, the distance is
     * 0 and 0/0 is NaN, so a copy of a is returned.
     */
    private fun pointAtPercentage(a: PointF, b: PointF, percentage: Float): PointF {
        val distance = distance(a, b)
        val length = percentage * distance
        val ratio = length / distance(a, b)  // Calculate ratio

        return if (ratio.isNaN()) {
            PointF(a.x, a.y)
        } else {
            PointF(
                a.x + ratio * (b.x - a.x),
                a.y + ratio * (b.y - a.y)
            )
        }
    }

    /**
     * Each vertex gets a cubic curve whose controls sit near the corner. With JTS rings the
     * closing point repeats the first one, so at index 0 the previous neighbour is the same point,
     * and pointAtPercentage returns the vertex unchanged.
     */
    private fun addRoundedCorners(path: Path, points: List<PointF>, percentage: Float) {
        val pointCount = points.size
        // Fewer than three points enclose no area, so the path is left untouched.
        if (pointCount < 3) return
        path.reset()

        val adjustedPoints = mutableListOf<Triple<PointF, PointF, PointF>>() // Stores (towards previous, corner, towards next)

        points.forEachIndexed { i, p0 ->
            val p2 = points[(i + 1) % pointCount]
            val p3 = points[(i - 1 + pointCount) % pointCount]

            val p1 = pointAtPercentage(p0, p3, percentage)
            val p2Adj = pointAtPercentage(p0, p2, percentage)

            adjustedPoints.add(Triple(p1, p0, p2Adj))
        }

        // Starting at the last vertex's outgoing point lets the first cubicTo also draw the
        // closing edge.
        path.moveTo(adjustedPoints.last().third.x, adjustedPoints.last().third.y) // Start at the last corner's outgoing point

        for ((p1, p0, p2) in adjustedPoints) {
            // Each curve ends just past the corner toward the next vertex, and the straight run
            // between corners comes from the curves' chord geometry.
            path.cubicTo(p1.x, p1.y, p0.x, p0.y, p2.x, p2.y)
        }

        path.close()
    }

    private fun transformPolygonPoints(
        polygonPoints: List<PointF>,
        scaleFactor: Float,
        fieldBounds: RectF,
        viewWidth: Float,
        viewHeight: Float
    ): List<PointF> {
        if (polygonPoints.isEmpty()) return emptyList()

        val scaledPolygonWidth = fieldBounds.width() * scaleFactor
        val scaledPolygonHeight = fieldBounds.height() * scaleFactor

        // This centers the scaled box. For example, bounds of 200 by 100 at scale 2 in a 400 by
        // 400 view give 400 by 200, so the offsets are 0 and 100.
        val offsetXToCenter = (viewWidth - scaledPolygonWidth) / 2
        val offsetYToCenter = (viewHeight - scaledPolygonHeight) / 2

        return polygonPoints.map {
            PointF(
                (it.x - fieldBounds.left) * scaleFactor + offsetXToCenter,
                (it.y - fieldBounds.top) * scaleFactor + offsetYToCenter
            )
        }
    }

    private fun convertLineStringToPointFList(lineString: LineString): List<PointF> {
        val pointList = mutableListOf<PointF>()
        for (i in 0 until lineString.numPoints) {
            val coordinate: Coordinate = lineString.getCoordinateN(i)
            // y is negated so larger map y values appear higher on the canvas, where y grows
            // downward.
            pointList.add(PointF(coordinate.x.toFloat(), coordinate.y.toFloat() * -1f))
        }
        return pointList
    }
}
