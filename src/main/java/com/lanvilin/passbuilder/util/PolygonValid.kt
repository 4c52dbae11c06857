/*
 * Tries to repair an invalid polygon by passing its exterior ring through a loop solver. It falls
 * back to the original if solving throws, or if the solved ring's geodetic length differs by more
 * than five percent. Valid polygons are returned untouched.
 */
package com.lanvilin.passbuilder.util

import com.lanvilin.passbuilder.extention.geodeticLength
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInRing
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.vividsolutions.jts.geom.Polygon
import kotlin.math.abs

class PolygonValid {

    fun makeValid(polygon: Polygon): Polygon {
        if (polygon.isValid) return polygon
        
        val solvedPolygon = try {
            solvePolygon(polygon)
        } catch (e: Exception) {
            // Any exception during solving falls back to the input, so a polygon is returned on
            // every path.
            return polygon
        }
        
        return if (shouldUseSolvedPolygon(polygon, solvedPolygon)) solvedPolygon else polygon
    }
    
    private fun solvePolygon(polygon: Polygon): Polygon {
        val exteriorRing = polygon.exteriorRing
        val loopSolver = LoopSolverFactory.getLoopSolver(exteriorRing)
        val loopSolvedCoordinates = loopSolver.solve(exteriorRing, LoopBehaviorRemoveInRing()).coordinates
        // Only the solved exterior ring becomes the new shell; interior rings of the input are not
        // carried over.
        return polygon.factory.createPolygon(loopSolvedCoordinates)
    }

    private fun shouldUseSolvedPolygon(originalPolygon: Polygon, solvedPolygon: Polygon) =
            !polygonChangedSufficiently(originalPolygon, solvedPolygon)
    
    /**
     * Measures the relative change in exterior ring length. For example, 1000 to 960 gives 0.04,
     * within the limit, so the solved polygon is used; 1000 to 900 gives 0.1, so the original is
     * kept.
     */
    private fun polygonChangedSufficiently(originalPolygon: Polygon, solvedPolygon: Polygon): Boolean {
        val originalRingLength = originalPolygon.exteriorRing.geodeticLength
        val solvedRingLength = solvedPolygon.exteriorRing.geodeticLength
        val lengthDiff = abs(originalRingLength - solvedRingLength)
        return lengthDiff.div(originalRingLength) > MAX_LENGTH_DIFF_PERCENT
    }
    
    private companion object {
        private const val SMALL_GEOMETRY_SIZE = 80
        /**
         * This is a fraction, not a percentage: 0.05 means five percent.
         */
        private const val MAX_LENGTH_DIFF_PERCENT = 0.05
    }
}
