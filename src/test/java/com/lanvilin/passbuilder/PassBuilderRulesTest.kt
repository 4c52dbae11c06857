/*
 * Tests single parts of the pass builder directly, without a full run: where a displaced line
 * goes, which parameter sets the U-turn factory refuses, how a bad point A is handled, how wide a
 * headland can get, how a self-crossing boundary is repaired, and which corners keep extension
 * points. Geometry is built in metres around the shared origin with FieldGeometry, and distances
 * are measured with spacing. Only the point A test goes through Run, and it checks state right
 * after start().
 */
package com.lanvilin.passbuilder

import com.lanvilin.passbuilder.FieldGeometry.Run
import com.lanvilin.passbuilder.FieldGeometry.at
import com.lanvilin.passbuilder.FieldGeometry.line
import com.lanvilin.passbuilder.FieldGeometry.parameters
import com.lanvilin.passbuilder.FieldGeometry.point
import com.lanvilin.passbuilder.FieldGeometry.rectangle
import com.lanvilin.passbuilder.FieldGeometry.spacing
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.exception.InvalidPointAException
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.headland.HeadLandGeometry
import com.lanvilin.passbuilder.headland.HeadlandParams
import com.lanvilin.passbuilder.headland.HeadlandType
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.StepType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.ActionId
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.u_turn.UTurnBuilderParameters
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.factory.TooBigTurnRadiusParametersException
import com.lanvilin.passbuilder.u_turn.factory.TurnsWouldntFitFieldParametersException
import com.lanvilin.passbuilder.u_turn.factory.UTurnBuilderFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.PolygonValid
import com.vividsolutions.jts.geom.LineString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.HashMap
import java.util.TreeMap
import org.junit.After
import org.koin.core.context.stopKoin

@RunWith(RobolectricTestRunner::class)
class PassBuilderRulesTest {

    /**
     * 100 m east-west by 200 m north-south, as in the factory tests.
     */
    private val field = rectangle(100.0, 200.0)

    @Test
    fun displacementSideOneIsRightOfTheLineDirection() {
        val northbound = line(20.0 to 0.0, 20.0 to 200.0)
        // For a northbound line, side 1 must move it east, which is right of travel, and side -1
        // west; the same parameters go to the factory and to displace.
        val right = GeometryDisplacerFactory.getGeometryDisplacer(DisplacementParameters(northbound, 0.0, 1, 10.0, false))
            .displace(DisplacementParameters(northbound, 0.0, 1, 10.0, false)) as LineString
        val left = GeometryDisplacerFactory.getGeometryDisplacer(DisplacementParameters(northbound, 0.0, -1, 10.0, false))
            .displace(DisplacementParameters(northbound, 0.0, -1, 10.0, false)) as LineString
        assertTrue(right.coordinates[0].x > northbound.coordinates[0].x)
        assertTrue(left.coordinates[0].x < northbound.coordinates[0].x)
        // A tighter 0.05 m tolerance than the full builder runs, since this is a single
        // displacement.
        assertEquals(10.0, spacing(right, northbound), 0.05)
        assertEquals(10.0, spacing(left, northbound), 0.05)
    }

    /**
     * Four northbound passes 10 m apart, at 10, 20, 30 and 40 m east, starting 10 m north and
     * passLength long.
     */
    private fun uTurnParameters(radius: Double, skipPasses: Int, passLength: Double) =
        UTurnBuilderParameters.ManualUTurnBuilderParameters(
            coverageWidth = 10.0, vehicleTurnRadius = radius, distanceToImplement = 0.0,
            fieldBoundary = field.exteriorRing, passes = HashMap(mapOf(PassType.INNER to TreeMap(
                (0..3).associateWith { line(10.0 + it * 10.0 to 10.0, 10.0 + it * 10.0 to 10.0 + passLength) }))),
            initialPassIndex = 0, initialTurnSide = TurnSide.RIGHT, skipPasses = skipPasses,
            isUTurnOnField = true, headlandGeometry = GeometryUtils.createEmptyPolygon())

    @Test(expected = TooBigTurnRadiusParametersException::class)
    fun turnDiameterMustBeBelowTheDistanceToTheNextPass() {
        // A 5 m radius gives a 10 m diameter, which is not below the 10 m spacing, so the factory
        // throws.
        UTurnBuilderFactory.getUTurnBuilder(uTurnParameters(radius = 5.0, skipPasses = 0, passLength = 150.0))
    }

    @Test
    fun skippingPassesAllowsAWiderTurn() {
        // Skipping one pass puts the next target 20 m away, so the same 10 m diameter fits.
        val turns = UTurnBuilderFactory.getUTurnBuilder(uTurnParameters(radius = 5.0, skipPasses = 1, passLength = 150.0))
            .buildTurns()[PassType.U_TURN]!!
        assertTrue(turns.isNotEmpty())
    }

    @Test(expected = TurnsWouldntFitFieldParametersException::class)
    fun turnDiameterMustFitThePassLength() {
        // A 4.5 m radius gives a 9 m diameter, which fits between passes but exceeds the 8 m pass
        // length.
        UTurnBuilderFactory.getUTurnBuilder(uTurnParameters(radius = 4.5, skipPasses = 0, passLength = 8.0))
    }

    @Test
    fun invalidPointAIsReportedAndAskedForAgain() {
        // A point built from a null coordinate is empty.
        val empty = GeometryUtils.defaultFactory.createPoint(null as com.vividsolutions.jts.geom.Coordinate?)
        // answerOnce gives the bad point A a single time, so the builder's repeated request gets
        // no answer and it stays waiting.
        val run = Run(parameters(NavigationPattern.AB_STRAIGHT, field, 10.0),
            mapOf(ActionId.ACTION_ID_MOVEMENT to true, ActionId.ACTION_ID_POINT_A to empty), answerOnce = true)
        run.start()
        // Checked right after start(), with no wait, so the exception must already be recorded
        // when start() returns.
        assertTrue(run.exceptions.first().exception is InvalidPointAException)
        assertEquals(StepType.SET_A, run.builder.step.type)
        // No inner passes may exist while A is still being asked for.
        assertTrue(run.builder.passes[PassType.INNER]!!.isEmpty())
    }

    @Test
    fun headlandWiderThanHalfTheFieldIsEmpty() {
        // Reversing flips the anticlockwise rectangle corners into clockwise order before the
        // headland is built.
        val perimeter = field.exteriorRing.reverse() as LineString
        val narrow = HeadLandGeometry().getHeadlandArea(HeadlandParams(perimeter, HeadlandType.RING, 10.0))
        assertFalse(narrow.isEmpty)
        // The headland line lies the full 10 m width inside the perimeter.
        assertEquals(10.0, spacing(narrow.headlandLineString, perimeter), 0.3)
        // 60 m in from each side exceeds half the 100 m width, so nothing is left.
        val tooWide = HeadLandGeometry().getHeadlandArea(HeadlandParams(perimeter, HeadlandType.RING, 60.0))
        assertTrue(tooWide.isEmpty)
    }

    @Test
    fun selfCrossingFieldIsMadeValidBeforePassesAreCut() {
        // A boundary with a small loop at its south-east corner.
        val loop = GeometryUtils.defaultFactory.createPolygon(arrayOf(at(0.0, 0.0), at(102.0, 0.0), at(100.0, -2.0),
            at(100.0, 200.0), at(0.0, 200.0), at(0.0, 0.0)))
        assertFalse(loop.isValid)
        // makeValid must repair the crossing so that the result is valid.
        assertTrue(PolygonValid().makeValid(loop).isValid)
        val cut = LineMapperFactory.instantiateLineMapper(loop).map(line(50.0 to -50.0, 50.0 to 250.0))
        assertEquals(200.0, GeometryUtils.calculateLength(cut), 3.0)
        assertTrue(point(50.0, 100.0).isWithinDistance(cut, 1e-7))
    }

    @Test
    fun cornerAfterAStraightRunKeepsItsExtensionPoint() {
        // North in two parallel parts, nearly back south, east, then south.
        fun c(lon: Double, lat: Double) = com.vividsolutions.jts.geom.Coordinate(17.0 + lon, 48.0 + lat)
        // points[3] turns back nearly south just east of the first run, then the route heads east
        // and finally south.
        val points = listOf(c(0.0, 0.0), c(0.0, 0.001), c(0.0, 0.002), c(0.00005, 0.001), c(0.001, 0.001), c(0.001, 0.0))
        val lines = GeometryUtils.split(GeometryUtils.defaultFactory.createLineString(points.toTypedArray()))
        val extPoints = GeometryUtils.calculateExtensionPoints(lines)
        val corner = GeometryUtils.defaultFactory.createPoint(points[3])
        // The corner at points[3] must be among the extension points, within 1e-7 degrees.
        assertTrue("$extPoints", extPoints.any { corner.isWithinDistance(GeometryUtils.defaultFactory.createPoint(it), 1e-7) })
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
