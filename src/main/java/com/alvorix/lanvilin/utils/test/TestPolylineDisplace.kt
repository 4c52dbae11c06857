/*
 * Holds hand-made polylines and two routines that log how DisplaceOp and the bearing helpers in
 * Utils treat them. logInitialData splits each line in dataLines and logs bearings around the
 * joint. logLinesDisplacement offsets tstLineDispl by growing distances and logs each input beside
 * its result. Both only read the object's properties and write to the Android log under tag, so
 * they can run in either order.
 */
package com.alvorix.lanvilin.utils.test

import android.util.Log
import com.lanvilin.passbuilder.util.GeometryLog
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.DisplaceOp
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap

internal object TestPolylineDisplace {
    const val tag = "DBG_TEST"
    const val distance = 10

    val factory: GeometryFactory = SpatialUtils.getDefaultGeometryFactory()
    /**
     * Eleven three-point lines that share their first two vertices, with the first segment heading
     * toward lower y. From A to K the third vertex steps around the shared middle vertex: A turns
     * sharply back toward higher x, F goes almost straight on, and K turns sharply back toward
     * lower x. This gives turns of many angles on both sides.
     */
    val dataLines: HashMap<String, LineString> = hashMapOf(
            "A" to factory.createLineString(
                    arrayOf(
                            Coordinate(12.974567, 48.188019),
                            Coordinate(12.974561, 48.187515),
                            Coordinate(12.974835, 48.187951)
                    )
            ),
            "B" to factory.createLineString(
                    arrayOf(
                            Coordinate(12.974567, 48.188019),
                            Coordinate(12.974561, 48.187515),
                            Coordinate(12.975173, 48.187804)
                    )
            ),
            "C" to factory.createLineString(
                    arrayOf(
                            Coordinate(12.974567, 48.188019),
                            Coordinate(12.974561, 48.187515),
                            Coordinate(12.975248, 48.187525)
                    )
            ),
            "D" to factory.createLineString(
                    arrayOf(
                            Coordinate(12.974567, 48.188019),
                            Coordinate(12.974561, 48.187515),
                            Coordinate(12.975200, 48.187335)
                    )
            ),
            "E" to factory.createLineString(
                    arrayOf(
                            Coordinate(12.974567, 48.188019),
                            Coordinate(12.974561, 48.187515),
                            Coordinate(12.974921, 48.187085)
                    )
            ),
            "F" to factory.createLineString(
                    arrayOf(
                            Coordinate(12.974567, 48.188019),
                            Coordinate(12.974561, 48.187515),
                            Coordinate(12.974545, 48.186960)
                    )
            ),
            "G" to factory.createLineString(
                    arrayOf(
                            Coordinate(12.974567, 48.188019),
                            Coordinate(12.974561, 48.187515),
                            Coordinate(12.974121, 48.187171)
                    )
            ),
            "H" to factory.createLineString(
                    arrayOf(
                            Coordinate(12.974567, 48.188019),
                            Coordinate(12.974561, 48.187515),
                            Coordinate(12.973992, 48.187428)
                    )
            ),
            "I" to factory.createLineString(
                    arrayOf(
                            Coordinate(12.974567, 48.188019),
                            Coordinate(12.974561, 48.187515),
                            Coordinate(12.973794, 48.187560)
                    )
            ),
            "J" to factory.createLineString(
                    arrayOf(
                            Coordinate(12.974567, 48.188019),
                            Coordinate(12.974561, 48.187515),
                            Coordinate(12.973880, 48.187810)
                    )
            ),
            "K" to factory.createLineString(
                    arrayOf(
                            Coordinate(12.974567, 48.188019),
                            Coordinate(12.974561, 48.187515),
                            Coordinate(12.974202, 48.188032)
                    )
            )
    )

    /**
     * Long first and last segments are joined through several very short ones near (2.64321,
     * 51.07283), forming a tight bend made of small steps.
     */
    val tstLineDispl: LineString = factory.createLineString(
            arrayOf(
                    Coordinate(2.6457153, 51.0679155),
                    Coordinate(2.6435674, 51.0722118),
                    Coordinate(2.6432147, 51.0728268),
                    Coordinate(2.6432035, 51.0728549),
                    Coordinate(2.6432092, 51.0728739),
                    Coordinate(2.6432232, 51.0728860),
                    Coordinate(2.6432606, 51.0728982),
                    Coordinate(2.6502456, 51.0738398)
            )
    )

    /**
     * Bearings take element 1 of each distanceBearingBetween result, normalized by
     * normalizeAngle360. alpha10 reads subline0 from vertex 1 back to vertex 0, while beta12 reads
     * subline1 forward from vertex 0 to vertex 1; both are logged beside bearingBetween for the
     * pair. Lines come in HashMap order, not from A to K.
     */
    fun logInitialData() {
        Log.i(tag, "logInitialData:")

        for (it in dataLines.entries) {
            val sb = StringBuilder()

            val polyline = it.value
            val sublines = DisplaceOp.split(polyline)

            // Indexes sublines 0 and 1, so split must yield at least two parts for every line, or
            // this fails.
            val subline0 = sublines[0]
            val subline1 = sublines[1]

            val alpha10 = Utils.normalizeAngle360(
                    Utils.distanceBearingBetween(
                            subline0.getCoordinateN(1),
                            subline0.getCoordinateN(0)
                    )[1]
            )

            val beta12 = Utils.normalizeAngle360(
                    Utils.distanceBearingBetween(
                            subline1.getCoordinateN(0),
                            subline1.getCoordinateN(1)
                    )[1]
            )

            val bearing = Utils.bearingBetween(subline0, subline1)

            sb.append(
                    "Polyline " + GeometryLog.logGeometry(polyline) + ":" +
                            "\tbearing10 = " + alpha10 +
                            "\tbearing12 = " + beta12 +
                            "\tbearing = " + bearing
            )

            Log.d(tag, sb.toString())
            Log.d(tag, "- - - - - - - - -")
        }

        Log.i(tag, "logInitialData:  X X X X X X X X X X X X X X")
    }

    /**
     * Offsets at i * width for i from 0 to iterations - 1, here 0.0, 12.0, 24.0, 36.0 and 48.0,
     * always on side 1. Each run starts again from tstLineDispl, not from the previous output, so
     * every result is an independent offset of the original. The first, at 0.0, shows what
     * displaceLineByPoints returns with no offset.
     */
    fun logLinesDisplacement() {
        val side = 1
        val width = 12.0
        val iterations = 5
        Log.i(tag, "logLinesDisplacement: side = $side" + ";\twidth = $width" + ";\titerations = $iterations")

        for (i in 0 until iterations) {
            // This local shadows the object's distance constant, which therefore has no effect on
            // these runs.
            val distance = i * width
            val inputLine = tstLineDispl
            val displacedLine = DisplaceOp.displaceLineByPoints(inputLine, side, distance)

            Log.d(tag, GeometryLog.logGeometry(inputLine) + "  -->  " + GeometryLog.logGeometry(displacedLine))
            Log.d(tag, "- - - - - - - - -")
        }

        Log.i(tag, "logLinesDisplacement:  X X X X X X X X X X X X X X")
    }
}
