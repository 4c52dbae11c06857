/*
 * Chooses a displacer from the geometry's type and shape. The line displacers that remove loops
 * get a loop solver picked for the same geometry. The order of the when branches matters because
 * several branches can match one LineString.
 */
package com.lanvilin.passbuilder.geometry_displace.factory

import com.lanvilin.passbuilder.geometry_displace.ComplexLineDisplacer
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.HeadlandLineDisplacer
import com.lanvilin.passbuilder.geometry_displace.PointDisplacer
import com.lanvilin.passbuilder.geometry_displace.SimpleLineDisplacer
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

object GeometryDisplacerFactory {

    /**
     * Points are moved along the bearing, two-point lines as a single segment, closed lines as a
     * headland ring and other lines segment by segment.
     */
    @JvmStatic
    fun getGeometryDisplacer(parameters: DisplacementParameters): GeometryDisplacer {
        val geometry = parameters.geometry
        return when {
            geometry is Point -> PointDisplacer()
            // Checked before the point-count rule, so a line flagged isRing, or a closed line of
            // four or more points, goes to the headland displacer rather than the
            // segment-by-segment one; e.g. a closed five-point square with isRing false still
            // matches here.
            geometry is LineString && (parameters.isRing || (geometry.isClosed && geometry.numPoints > 3)) ->
                HeadlandLineDisplacer(LoopSolverFactory.getLoopSolver(geometry))
            // Open lines of three or more points; a closed three-point line (A, B, A) also lands
            // here, since the ring test needs more than three points.
            geometry is LineString && geometry.numPoints > 2 ->
                ComplexLineDisplacer(LoopSolverFactory.getLoopSolver(geometry))
            // Only lines of two points or fewer reach this branch.
            geometry is LineString -> SimpleLineDisplacer()
            else -> throw IllegalArgumentException("Cannot displace ${geometry.geometryType}")
        }
    }
}
