/*
 * Manually runs the pass builder on hard-coded geometries and writes its output to the Android
 * log. testSimplifiedBaseLineOnField feeds field and simplifiedBaseLine, both properties of this
 * object, to an AB-curve builder. runManualTurnsTest first offsets a two-point base line with a
 * geometry displacer, then uses the builder that PassBuilderFactory returns for a straight AB
 * pattern. Results arrive only through PassBuilderCallback, whose onAllPassesCreated hands the
 * finished map to logPasses.
 */
package com.alvorix.lanvilin.utils.test

import android.util.Log
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.builder.AbCurvePassBuilder
import com.lanvilin.passbuilder.pass_builder.factory.PassBuilderFactory
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryLog
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.HashMap
import java.util.TreeMap
import kotlin.jvm.JvmStatic

internal object RuntimeTestUtil {
    @JvmStatic
    fun runPolylineDisplaceTest() {
    }

    /**
     * Builds back-and-forth passes around simplifiedBaseLine inside field, constructing
     * AbCurvePassBuilder directly rather than through PassBuilderFactory. field and
     * simplifiedBaseLine are declared further down, but as object properties they are set up when
     * the object initializes, before this method can run.
     */
    fun testSimplifiedBaseLineOnField() {
        val passParameters = PassParameters(
                NavigationPattern.AB_CURVE,
                field,
                0.0,
                0,
                6.0,
                isBackAndForth = true,
                baseRoute = simplifiedBaseLine
        )

        // Only onAllPassesCreated reacts; step changes, single passes, final parameters and
        // exceptions are ignored, so a failed build logs nothing under DBG_PSA from this callback.
        AbCurvePassBuilder(passParameters, object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {}

            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                logPasses("DBG_PSA", "passes: ", passes)
            }

            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {}

            override fun onFinalPassParameters(passParameters: PassParameters) {}

            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {}
        }).buildPasses()
    }

    /**
     * Closed ring of 12 distinct vertices: the 13th coordinate repeats the first, as JTS requires
     * of a polygon shell.
     */
    private val field: Polygon =
            GeometryUtils.defaultFactory.createPolygon(
                    arrayOf(
                            Coordinate(18.6623503, 50.2404720),
                            Coordinate(18.6622635, 50.2413649),
                            Coordinate(18.6621797, 50.2422430),
                            Coordinate(18.6631993, 50.2422661),
                            Coordinate(18.6630457, 50.2441335),
                            Coordinate(18.6649789, 50.2442109),
                            Coordinate(18.6651164, 50.2423843),
                            Coordinate(18.6664699, 50.2424398),
                            Coordinate(18.6663522, 50.2442643),
                            Coordinate(18.6679709, 50.2443175),
                            Coordinate(18.6681017, 50.2426088),
                            Coordinate(18.6682934, 50.2408852),
                            Coordinate(18.6623503, 50.2404720)
                    )
            )

    /**
     * Its x values (about 18.66688 to 18.66718) and y values (about 50.24102 to 50.24421) fall
     * inside the x and y extent of field.
     */
    private val simplifiedBaseLine: LineString =
            GeometryUtils.defaultFactory.createLineString(
                    arrayOf(
                            Coordinate(18.66717610, 50.2410158300),
                            Coordinate(18.66716870, 50.2410471000),
                            Coordinate(18.66716880, 50.2410660000),
                            Coordinate(18.66714890, 50.2412002000),
                            Coordinate(18.66713390, 50.2413695000),
                            Coordinate(18.66712400, 50.2414384000),
                            Coordinate(18.66711060, 50.2415736000),
                            Coordinate(18.66707470, 50.2419673000),
                            Coordinate(18.66704470, 50.2422310000),
                            Coordinate(18.66701760, 50.2425941000),
                            Coordinate(18.66700450, 50.2427125000),
                            Coordinate(18.66699410, 50.2428677000),
                            Coordinate(18.66698210, 50.2429860000),
                            Coordinate(18.66698090, 50.2430371000),
                            Coordinate(18.66696480, 50.2432081000),
                            Coordinate(18.66696360, 50.2432600000),
                            Coordinate(18.66694000, 50.2434793000),
                            Coordinate(18.66693440, 50.2435987000),
                            Coordinate(18.66692560, 50.2436843000),
                            Coordinate(18.66692110, 50.2437009000),
                            Coordinate(18.66691950, 50.2437514000),
                            Coordinate(18.66690460, 50.2439046000),
                            Coordinate(18.66690470, 50.2439390000),
                            Coordinate(18.66688188, 50.2442094600)
                    )
            )

    private fun runManualTurnsTest() {
        Log.i("TST_UT", "runManualTurnsTest()")
        // A closed LineString rather than a Polygon: the fifth coordinate repeats the first,
        // giving four edges.
        val fieldBoundary = GeometryUtils.defaultFactory.createLineString(
                arrayOf(
                        Coordinate(21.0841443, 52.1594727),
                        Coordinate(21.0841591, 52.1601785),
                        Coordinate(21.0856755, 52.1601775),
                        Coordinate(21.0856695, 52.1594638),
                        Coordinate(21.0841443, 52.1594727)
                )
        )
        // Starts as the boundary's first edge, made of the same two points; it is a var because
        // its displaced copy replaces it.
        var baseLine = GeometryUtils.defaultFactory.createLineString(
                arrayOf(
                        Coordinate(
                                21.0841443,
                                52.1594727
                        ), Coordinate(21.0841591, 52.1601785)
                )
        )
        val displacementParameters =
                DisplacementParameters(
                        baseLine,
                        0.0,
                        1,
                        45.0
                )
        // The result is cast to LineString, so a displacer that returns another geometry type
        // throws ClassCastException here; the displaced line, not the original edge, becomes the
        // base route.
        baseLine = GeometryDisplacerFactory.getGeometryDisplacer(
                displacementParameters
        ).displace(displacementParameters) as LineString
        Log.d("TST_UT", "baseLine = " + GeometryLog.logGeometry(baseLine))

        val passParameters = PassParameters(
                NavigationPattern.AB_STRAIGHT,
                fieldBoundary,
                0.0,
                0,
                6.0,
                0.0,
                baseRoute = baseLine
        )

        // Unlike testSimplifiedBaseLineOnField, this builder comes from PassBuilderFactory, and
        // its callback also logs step ids and exceptions.
        val passBuilder = PassBuilderFactory.getPassBuilder(
                passParameters,
                object :
                        PassBuilderCallback {
                    override fun onStepChanged(step: Step) {
                        Log.d("TST_UT", "onStepChanged: " + step.id)
                    }

                    override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                        Log.d("TST_UT", "onAllPassesCreated: ")
                        logPasses("TST_UT", "passes", passes)
                    }

                    override fun onPassCreated(
                            passType: PassType,
                            index: Int,
                            pass: LineString
                    ) {
                    }

                    override fun onFinalPassParameters(passParameters: PassParameters) {}

                    // String templates print a null step or exception as the text null, so this
                    // logging does not itself fail on null.
                    override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                        val step = exceptionEvent.step
                        val exception = exceptionEvent.exception
                        Log.e("TST_UT", "onExceptionEvent: $step;  $exception")
                    }
                }
        )

        Log.d("TST_UT", "passBuilder.buildPasses()")
        passBuilder.buildPasses()
    }

    /**
     * Prints the map as a bracketed tree: one block per pass type, one GeoJSON line per pass, then
     * a dotted separator. Pass types follow HashMap order, which is unspecified, while passes
     * inside a type follow ascending index because TreeMap iterates its keys sorted; a type
     * holding indices 2 and 0 logs 0 first.
     */
    internal fun logPasses(
            tag: String,
            message: String,
            passes: HashMap<PassType, TreeMap<Int, LineString>>
    ) {
        Log.d(tag, "$message: [")
        for (passType in passes.keys) {
            Log.d(tag, "\t" + passType.name + " [")
            val passList = passes[passType]
            // Keys come from the map itself, so this is null only when a key maps to a null value,
            // which HashMap allows.
            if (passList == null) {
                Log.d(tag, "\t\tNULL")
            } else {
                for (passEntry in passList.entries) {
                    // Each pass line is prefixed with two tabs, its index and a dash, for example
                    // 3 followed by a dash and then the geometry.
                    GeometryLog.logGeometryAsGeoJson(
                            GeometryLog.LogLevel.V,
                            tag,
                            "\t\t" + passEntry.key + " - ",
                            passEntry.value
                    )
                }
            }
            Log.d(tag, "\t]")
        }
        Log.d(tag, "]")
        Log.d(
                tag,
                "... ... ... ... ... ... ... ... ... ... ... ... ... ... ... "
        )
    }
}
