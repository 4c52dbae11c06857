package com.lanvilin.passbuilder

import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pass_builder.factory.PassBuilderFactory
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import java.util.HashMap
import java.util.TreeMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Test geometry in metres east/north of a point in a field area (48° N, 17° E). */
object FieldGeometry {
    private const val ORIGIN_LAT = 48.0
    private const val ORIGIN_LON = 17.0
    private val ORIGIN = GeodeticUtils.GeoPoint(ORIGIN_LAT, ORIGIN_LON)

    fun at(east: Double, north: Double): Coordinate {
        val northOf = GeodeticUtils.displacePoint(ORIGIN_LAT, ORIGIN_LON, 0.0, north)
        val p = GeodeticUtils.displacePoint(northOf[0], northOf[1], 90.0, east)
        return Coordinate(p[1], p[0])
    }

    fun point(east: Double, north: Double): Point = GeometryUtils.defaultFactory.createPoint(at(east, north))

    fun line(vararg eastNorth: Pair<Double, Double>): LineString =
        GeometryUtils.defaultFactory.createLineString(eastNorth.map { at(it.first, it.second) }.toTypedArray())

    /** Rectangle [width] m east-west by [height] m north-south, corners listed anticlockwise. */
    fun rectangle(width: Double, height: Double): Polygon = GeometryUtils.defaultFactory.createPolygon(
        arrayOf(at(0.0, 0.0), at(width, 0.0), at(width, height), at(0.0, height), at(0.0, 0.0)))

    fun distance(a: Coordinate, b: Coordinate): Double = GeometryUtils.distanceAndBearing(a, b)[0]

    /**
     * Distance in metres from [from] to the line [to] in a local plane, taken at the middle of
     * [from]: its middle vertex, or for a ring and a two-point line the middle of its first side.
     */
    fun spacing(from: LineString, to: LineString): Double {
        val plane = GeometryFactory()
        fun metric(line: LineString) = plane.createLineString(line.coordinates.map {
            GeodeticUtils.geodeticToCartesian(ORIGIN, GeodeticUtils.GeoPoint(it.y, it.x))
        }.toTypedArray())
        val local = metric(from)
        val a = local.getCoordinateN(0)
        val b = local.getCoordinateN(1)
        val middle = if (from.isClosed || from.numPoints == 2) Coordinate((a.x + b.x) / 2, (a.y + b.y) / 2)
        else local.getCoordinateN(from.numPoints / 2)
        return plane.createPoint(middle).distance(metric(to))
    }

    /**
     * Runs a builder made by PassBuilderFactory as the app does: every request of a new step is
     * answered from [answers] (by action id, only the first time with [answerOnce]) and handed
     * back to the builder.
     */
    class Run(
        parameters: PassParameters,
        answers: Map<PassBuilder.ActionId, Any>,
        private val answerOnce: Boolean = false
    ) : PassBuilderCallback {
        private val answers = answers.toMutableMap()
        val builder: PassBuilder = PassBuilderFactory.getPassBuilder(parameters, this)
        val exceptions = mutableListOf<ExceptionEvent>()
        val steps = mutableListOf<Step>()
        private val done = CountDownLatch(1)
        @Volatile var result: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()

        fun start(): Run {
            builder.buildPasses()
            return this
        }

        fun await(): HashMap<PassType, TreeMap<Int, LineString>> {
            check(done.await(30, TimeUnit.SECONDS)) { "builder did not finish; steps ${steps.map { it.type }}" }
            return result
        }

        override fun onStepChanged(step: Step) {
            steps.add(step)
            step.actionRequests?.forEach { request: ActionRequest ->
                val answer = (if (answerOnce) answers.remove(request.action_type_id) else answers[request.action_type_id])
                    ?: return@forEach
                request.result = answer
                builder.handleActionRequestResult(request)
            }
        }

        override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
            result = HashMap(passes.mapValues { TreeMap(it.value) })
        }

        override fun onPassCreated(passType: PassType, passIndex: Int, pass: LineString) {}

        override fun onFinalPassParameters(passParameters: PassParameters) {
            done.countDown()
        }

        override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
            exceptions.add(exceptionEvent)
        }
    }

    fun parameters(pattern: NavigationPattern, field: Polygon?, distance: Double) =
        PassParameters(pattern, field, 0.0, 0, distance)
}
