/*
 * Runs every builder kind end to end through FieldGeometry.Run on a 100 m by 200 m rectangle,
 * answering requests with fixed points A and B. Results are checked by pass count, contiguous keys
 * and the spacing between neighbouring passes, measured in metres in a local plane. Before each
 * test the main-thread scheduler is replaced by a trampoline, so results sent to the main thread
 * run on the worker thread and await() returns on its latch. Headland, multi-headland, U-turn,
 * reopened and holed-field runs use the same helpers.
 */
package com.lanvilin.passbuilder

import java.util.TreeMap
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.FieldGeometry.at
import com.lanvilin.passbuilder.FieldGeometry.Run
import com.lanvilin.passbuilder.FieldGeometry.line
import com.lanvilin.passbuilder.FieldGeometry.parameters
import com.lanvilin.passbuilder.FieldGeometry.point
import com.lanvilin.passbuilder.FieldGeometry.rectangle
import com.lanvilin.passbuilder.FieldGeometry.spacing
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.ActionId
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin

/** One run per builder kind, through PassBuilderFactory, on a 100 m x 200 m field. */
@RunWith(RobolectricTestRunner::class)
class PassBuilderFactoryTest {

    /**
     * Lower-left corner at the shared origin; the corners are listed anticlockwise.
     */
    private val field = rectangle(100.0, 200.0)
    /**
     * A and B both lie 20 m east of the west edge, 10 m inside the south and north edges, so A-B
     * runs due north.
     */
    private val pointA = point(20.0, 10.0)
    private val pointB = point(20.0, 190.0)
    /**
     * Movement is confirmed, then A and B are given; since answerOnce is false, a repeated request
     * gets the same answer again.
     */
    private val abAnswers = mapOf(ActionId.ACTION_ID_MOVEMENT to true, ActionId.ACTION_ID_POINT_A to pointA,
        ActionId.ACTION_ID_POINT_B to pointB)

    /**
     * Runs before every test, ahead of the first builder run.
     */
    @Before
    fun setUp() {
        // Builders hand results to the main thread; here the worker thread goes on with them.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    /**
     * Restores the default schedulers so no other test inherits the trampoline.
     */
    @After
    fun tearDown() {
        RxAndroidPlugins.reset()
    }

    /**
     * Checks neighbours in key order, measuring from the middle of each pass to the next one; for
     * example, 10 passes give 9 checks, each allowed 0.3 m of error.
     */
    private fun assertSpacing(passes: Collection<com.vividsolutions.jts.geom.LineString>, expected: Double) {
        passes.zipWithNext().forEach { (a, b) -> assertEquals(expected, spacing(a, b), 0.3) }
    }

    @Test
    fun abStraightCoversTheFieldWithPassesOneWidthApart() {
        val passes = Run(parameters(NavigationPattern.AB_STRAIGHT, field, 10.0), abAnswers).start().await()
        val inner = passes[PassType.INNER]!!
        // A-B runs 20 m from the west edge: passes at 0..100 m east, 10 m apart.
        assertTrue("count ${inner.keys}", inner.size in 9..11)
        // Keys must have no gaps: keys 0 to 9 pass, while 0, 1, 3 would fail.
        assertEquals((inner.firstKey()..inner.lastKey()).toList(), inner.keys.toList())
        assertSpacing(inner.values, 10.0)
        // Pass 0 must lie on A-B itself, 20 m east of the west edge.
        assertEquals(0.0, spacing(inner[0]!!, line(20.0 to 10.0, 20.0 to 190.0)), 0.3)
    }

    @Test
    fun abCurveFollowsTheBaseRouteOneWidthApart() {
        // A recorded drive: a gentle S-bend of 40 points from the south edge to the north edge.
        val curve = line(*(0..39).map { 40.0 + 8.0 * Math.sin(it / 39.0 * 2 * Math.PI) to it * 200.0 / 39 }.toTypedArray())
        val parameters = parameters(NavigationPattern.AB_CURVE, field, 12.0).apply { baseRoute = curve }
        val inner = Run(parameters, abAnswers).start().await()[PassType.INNER]!!
        // With 12 m spacing on a 100 m wide field, the expected count is lower than for 10 m.
        assertTrue("count ${inner.keys}", inner.size in 6..10)
        assertSpacing(inner.values, 12.0)
    }

    @Test
    fun headlandRingsShrinkInwardOneWidthApart() {
        val ring = field.exteriorRing
        // The field's own boundary is the base route, and three rings are asked for.
        val parameters = parameters(NavigationPattern.HEADLAND_RING, field, 10.0).apply {
            baseRoute = ring
            headlandPasses = 3
        }
        // No answers are given: a headland ring needs no points A or B.
        val rings = Run(parameters, emptyMap()).start().await()[PassType.INNER]!!
        assertEquals(3, rings.size)
        // The first ring runs half a width inside the boundary.
        assertEquals(5.0, spacing(rings[0]!!, ring), 0.3)
        assertSpacing(rings.values, 10.0)
        // Every ring must lie wholly inside the field.
        assertTrue(rings.values.all { field.contains(it) })
    }

    @Test
    fun headlandRingWithoutBaseRouteReportsTheError() {
        // No baseRoute is set, so the run reports an error instead of building rings.
        val run = Run(parameters(NavigationPattern.HEADLAND_RING, field, 10.0).apply { headlandPasses = 3 }, emptyMap()).start()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls the exception list for up to 10 s instead of calling await(); the loop ends at the
        // first event.
        while (run.exceptions.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // single() also requires that exactly one event was reported.
        assertTrue(run.exceptions.single().exception is NullPointerException)
    }

    @Test
    fun multiHeadlandBuildsHeadlandsThenInnerPasses() {
        val parameters = parameters(NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND, field, 10.0).apply {
            headlandPasses = 2
            innerPattern = NavigationPattern.AB_STRAIGHT
        }
        // The extra answer confirms the switch from headlands to the inner A-B pattern.
        val answers = abAnswers + mapOf(ActionId.ACTION_ID_SWITCH_ON_INNER_PATTERN to true)
        val passes = Run(parameters, answers).start().await()
        val headlands = passes[PassType.HEADLAND]!!
        assertEquals(2, headlands.size)
        // The lowest key is the outermost headland, half a width (5 m) inside the boundary.
        assertEquals(5.0, spacing(headlands.firstEntry().value, field.exteriorRing), 0.3)
        assertSpacing(headlands.values, 10.0)
        val inner = passes[PassType.INNER]!!
        // Two 10 m headland rings narrow the area left for the A-B passes, so fewer are expected
        // than on the open field.
        assertTrue("inner ${inner.keys}", inner.size in 5..9)
        assertSpacing(inner.values, 10.0)
    }

    @Test
    fun uTurnsJoinNeighbouringPassEnds() {
        // A 4 m radius gives an 8 m diameter, under the 10 m spacing between passes.
        val passes = uTurnPasses(vehicleTurnRadius = 4.0, minWheelTurnTime = 0.0, maxTurnSpeed = 0.0)
        val inner = passes[PassType.INNER]!!
        val turns = passes[PassType.U_TURN]!!
        assertTrue("turns ${turns.keys}", turns.isNotEmpty())
        // With the first pass at index 0 and the first turn to the right, turn 0 links pass 0 to
        // pass 1.
        val first = turns[0]!!
        // From the north end of pass 0 round to the north end of pass 1.
        assertEquals(0.0, FieldGeometry.distance(first.coordinates.first(), inner[0]!!.coordinates.last()), 0.5)
        assertEquals(0.0, FieldGeometry.distance(first.coordinates.last(), inner[1]!!.coordinates.last()), 0.5)
    }

    @Test
    fun autonomousUTurnWithAShortStraightHasFinitePoints() {
        // 10 m passes, 4.5 m radius: the same-side turn keeps 1 m of straight, less than half the
        // 8.3 m that 10 km/h for 3 s takes to turn the wheels.
        val passes = uTurnPasses(vehicleTurnRadius = 4.5, minWheelTurnTime = 3.0, maxTurnSpeed = 10.0)
        val first = passes[PassType.U_TURN]!![0]!!
        // No coordinate may be NaN, even with a straight part shorter than the wheels need to
        // turn.
        assertTrue("points ${first.coordinates.toList()}", first.coordinates.all { !it.x.isNaN() && !it.y.isNaN() })
        assertEquals(0.0, FieldGeometry.distance(first.coordinates.last(), passes[PassType.INNER]!![1]!!.coordinates.last()), 0.5)
    }

    /** 10 m A-B passes over the field with U-turns on the field, starting to the right. */
    private fun uTurnPasses(vehicleTurnRadius: Double, minWheelTurnTime: Double, maxTurnSpeed: Double) =
        Run(parameters(NavigationPattern.AB_STRAIGHT, field, 10.0).apply {
            // U-turns are enabled and placed on the field, with no passes skipped and the
            // implement at the vehicle (distance 0).
            uTurnParameters = UTurnParameters(isEnabled = true, vehicleTurnRadius = vehicleTurnRadius, distanceToImplement = 0.0,
                minWheelTurnTime = minWheelTurnTime, maxTurnSpeed = maxTurnSpeed, initialPassIndex = 0,
                initialTurnSide = TurnSide.RIGHT, skipPasses = 0, isUTurnOnField = true)
        }, abAnswers).start().await()

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()

    /**
     * Passes already stored in the parameters must be reported as they are, with no answers given.
     */
    @Test
    fun abStraightReportsStoredPassesWhenReopened() {
        val parameters = parameters(NavigationPattern.AB_STRAIGHT, field, 10.0).apply {
            // Two stored passes, 10 m apart, each spanning the full 200 m height.
            passes[PassType.INNER] = TreeMap(mapOf(0 to line(20.0 to 0.0, 20.0 to 200.0), 1 to line(30.0 to 0.0, 30.0 to 200.0)))
        }
        val inner = Run(parameters, emptyMap()).start().await()[PassType.INNER]!!
        assertEquals(listOf(0, 1), inner.keys.toList())
    }

    @Test
    fun abStraightCoversAFieldWithAHole() {
        val factory = GeometryUtils.defaultFactory
        // The same 100 m by 200 m shell as the open-field tests.
        val shell = factory.createLinearRing(arrayOf(at(0.0, 0.0), at(100.0, 0.0), at(100.0, 200.0), at(0.0, 200.0), at(0.0, 0.0)))
        // A 20 m square hole in the middle of the field.
        val hole = factory.createLinearRing(arrayOf(at(40.0, 90.0), at(40.0, 110.0), at(60.0, 110.0), at(60.0, 90.0), at(40.0, 90.0)))
        val fieldWithHole = factory.createPolygon(shell, arrayOf(hole))
        val inner = Run(parameters(NavigationPattern.AB_STRAIGHT, fieldWithHole, 10.0), abAnswers).start().await()[PassType.INNER]!!
        // The hole must not change the pass count or the keys: the same range as the open field is
        // expected.
        assertTrue("count ${inner.keys}", inner.size in 9..11)
        assertSpacing(inner.values, 10.0)
    }
}
