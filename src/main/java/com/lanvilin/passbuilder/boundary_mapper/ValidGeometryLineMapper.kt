/*
 * Clips a line against a base polygon using a straightforward mapper, falling back to slightly
 * shifted copies of the line when the direct result is empty. map runs the inner mapper once and
 * passes the result to makeValidResult, which returns any non-empty result unchanged. Otherwise it
 * shifts the input 0.01 to each side, maps both copies, and shifts the first non-empty one back
 * the opposite way. When neither side yields anything, it returns PassBuilder.EMPTY_LINE.
 */
package com.lanvilin.passbuilder.boundary_mapper

import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

class ValidGeometryLineMapper(private val baseGeometry: Polygon) : LineMapper {

    /**
     * Built once per instance and bound to the same polygon, so every attempt below clips against
     * identical geometry.
     */
    private val straightforwardLineMapper = StraightforwardValidGeometryLineMapper(baseGeometry)

    override fun map(line: LineString): LineString {
        val result = straightforwardLineMapper.map(line)
        return makeValidResult(line, result)
    }

    // When the plain mapping comes out empty, nudges the line slightly to each side and retries
    private fun makeValidResult(baseLine: LineString, intersectionResult: LineString): LineString {
        if (!intersectionResult.isEmpty) {
            return intersectionResult
        }

        val minorDisplaceDistance = 0.01

        val displacementParametersL = DisplacementParameters(
            baseGeometry = baseLine,
            angleFromBase = 0.0,
            direction = -1,
            distanceFromBase = minorDisplaceDistance
        )
        val displacementParametersR = DisplacementParameters(
            baseGeometry = baseLine,
            angleFromBase = 0.0,
            direction = 1,
            distanceFromBase = minorDisplaceDistance
        )

        // One displacer, chosen from the left parameters, serves all three displacements; those
        // only differ in direction and base geometry.
        val geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(displacementParametersL)
        // The casts throw ClassCastException if the displacer returns anything other than a
        // LineString.
        val displacedL = geometryDisplacer.displace(displacementParametersL) as LineString
        val displacedR = geometryDisplacer.displace(displacementParametersR) as LineString

        val mappedLineL = straightforwardLineMapper.map(displacedL)
        val mappedLineR = straightforwardLineMapper.map(displacedR)
        if (mappedLineL.isEmpty && mappedLineR.isEmpty) {
            return PassBuilder.EMPTY_LINE
        }

        // Left wins when both sides succeed. Shifting with direction 1 cancels the earlier -1
        // nudge, returning the result near the original line.
        if (!mappedLineL.isEmpty) {
            val reDisplacementParametersR = DisplacementParameters(
                baseGeometry = mappedLineL,
                angleFromBase = 0.0,
                direction = 1,
                distanceFromBase = minorDisplaceDistance
            )
            return geometryDisplacer.displace(reDisplacementParametersR) as LineString
        }

        if (!mappedLineR.isEmpty) {
            val reDisplacementParametersL = DisplacementParameters(
                baseGeometry = mappedLineR,
                angleFromBase = 0.0,
                direction = -1,
                distanceFromBase = minorDisplaceDistance
            )
            return geometryDisplacer.displace(reDisplacementParametersL) as LineString
        }

        return PassBuilder.EMPTY_LINE
    }

}
