/*
 * Provides shared logic for pass builders: it checks points A and B, fits the base route to the
 * area, shifts a route sideways, and, once passes exist, adds U-turns to them before marking the
 * build done. Subclasses supply validateStep, which runs after each accepted point and at the end
 * of onBuildCompleted. The shared state is passParameters and the passes map. onBuildCompleted
 * runs needUTurnBuilder, hasInnerPasses, initUTurnBuilder and buildUTurns in that order;
 * buildUTurns rewrites passes in place and stores the turn index relations in uTurnParameters.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.exception.InvalidPointAException
import com.lanvilin.passbuilder.exception.InvalidPointBException
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.line_fit.factory.LineToAreaFitFactory
import com.lanvilin.passbuilder.line_fit.factory.LineToAreaFitFactoryParameters
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.lanvilin.passbuilder.u_turn.UTurnBuilderParameters
import com.lanvilin.passbuilder.u_turn.builder.UTurnBuilder
import com.lanvilin.passbuilder.u_turn.factory.UTurnBuilderFactory
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import kotlin.math.abs

abstract class AbPassBuilder : PassBuilder {
    /**
     * This class sets it only in onBuildCompleted, after any U-turns are added and before
     * validateStep runs, so the subclass can tell that building finished.
     */
    protected var isAllPassesBuilt: Boolean = false
    /**
     * Stays null when there is no inner pass to start from, or when preparing parameters or the
     * factory throws.
     */
    private var uTurnBuilder: UTurnBuilder? = null

    override fun clean() {
        super.clean()
    }

    /**
     * validateStep is reached only when point A is non-null, non-empty and valid; otherwise the
     * failure is only reported.
     */
    protected open fun handlePointA() {
        if (isPointPassesInspection(PointType.A)) {
            onPointAValidated()
        }
    }

    protected open fun handlePointB() {
        if (isPointPassesInspection(PointType.B)) {
            onPointBValidated()
        }
    }

    protected open fun onPointAValidated() = validateStep()
    protected open fun onPointBValidated() = validateStep()

    /**
     * The sign of offset picks the side and its magnitude the distance: -2.5 gives direction -1
     * and distance 2.5, while 0 counts as the positive side.
     */
    protected fun displaceBaseRoute(
        baseRoute: LineString, offset: Double, geometryDisplacer: GeometryDisplacer
    ): LineString {
        val displacementParameters =
            DisplacementParameters(
                baseRoute, 0.0,
                if (offset >= 0) 1 else -1, abs(offset), false
            )
        return geometryDisplacer.displace(displacementParameters) as LineString
    }

    /**
     * A null point counts as invalid through the elvis fallback. On failure, an ExceptionEvent is
     * sent with the builder name, the current step and the exception for that point, and then the
     * unchanged step is reported again.
     */
    private fun isPointPassesInspection(pointType: PointType): Boolean {
        val isValid = when (pointType) {
            PointType.A -> passParameters.pointA
            PointType.B -> passParameters.pointB
        }?.let { !it.isEmpty && it.isValid } ?: false
        if (!isValid) {
            passBuilderCallback?.onExceptionEvent(
                ExceptionEvent(
                    builderName, step, when (pointType) {
                        PointType.A -> InvalidPointAException()
                        PointType.B -> InvalidPointBException()
                    }
                )
            )
            passBuilderCallback?.onStepChanged(step)
        }
        return isValid
    }

    /**
     * U-turns are added only when they are enabled, an area is set and at least one inner pass
     * exists.
     */
    protected fun onBuildCompleted() {
        if (needUTurnBuilder() && hasInnerPasses()) {
            initUTurnBuilder()
            // initUTurnBuilder can leave the builder null, and then this block is skipped while
            // the build still completes.
            uTurnBuilder?.run {
                buildUTurns()
            }
        }
        isAllPassesBuilt = true
        validateStep()
    }

    protected fun fitBaseRouteToAreaGeometry() {
        // `?.isEmpty != false` is true for a null geometry as well as an empty one, so both cases
        // leave baseRoute as it is.
        if (passParameters.areaGeometry?.isEmpty != false
            || passParameters.baseRoute?.isEmpty != false
        ) {
            return
        }
        val baseRouteLineString = passParameters.baseRoute?.let {
            // A base route that is not a LineString becomes a line through all of its coordinates,
            // in order.
            if (it is LineString) it else it.factory.createLineString(it.coordinates)
        }
        val coordinateProjector = CoordinateProjector()
        val parameters = LineToAreaFitFactoryParameters(
            baseRouteLineString!!, passParameters.areaGeometry!!, coordinateProjector
        )
        val lineToAreaFit = LineToAreaFitFactory.instantiateLineToAreaFit(parameters)
        passParameters.baseRoute = lineToAreaFit.fit() as Geometry?
    }

    private fun hasInnerPasses(): Boolean {
        // False when there is no INNER key, when the key maps to null, or when its map is empty.
        return passes.containsKey(PassType.INNER) && passes[PassType.INNER]?.let { it.size > 0 } ?: false
    }

    private fun needUTurnBuilder(): Boolean {
        return passParameters.uTurnParameters?.isEnabled == true &&
                passParameters.areaGeometry != null
    }

    private fun initUTurnBuilder() {
        val inputParameters = passParameters
        val areaGeometryFactory = inputParameters.areaGeometry!!.factory
        // The boundary is a line through every coordinate of the area geometry, not a closed
        // polygon.
        val fieldBoundary = areaGeometryFactory.createLineString(inputParameters.areaGeometry!!.coordinates)

        // If the configured index is not an inner pass key, the key with the smallest absolute
        // value is used instead. Keys -2, 1 and 3 give 1. On a tie, the entry met first in
        // iteration order is kept, because the comparison is strict.
        if (inputParameters.uTurnParameters!!.initialPassIndex !in passes[PassType.INNER]!!) {
            // Fall back to the inner pass whose index is closest to zero
            var newInitialPassIndex: Int? = null
            val iterator = passes[PassType.INNER]!!.iterator()
            if (iterator.hasNext()) {
                var result = iterator.next()
                if (iterator.hasNext()) {
                    var minKey = abs(result.key)
                    do {
                        val e = iterator.next()
                        val eAbs = abs(e.key)
                        if (minKey > eAbs) {
                            minKey = eAbs
                            result = e
                        }
                    } while (iterator.hasNext())
                }
                newInitialPassIndex = result.key
            }

            // This happens only when the inner map is empty.
            if (newInitialPassIndex == null) {
                uTurnBuilder = null
                return
            }
            // The replacement index is written back into uTurnParameters, so the parameters that
            // follow use it.
            inputParameters.uTurnParameters =
                inputParameters.uTurnParameters!!.copy(initialPassIndex = newInitialPassIndex)
        }
        // Any exception here leaves uTurnBuilder null, and the build goes on without U-turns.
        uTurnBuilder = try {
            val uTurnBuilderParameters = prepareUTurnBuilderParameters(inputParameters, fieldBoundary)
            UTurnBuilderFactory.getUTurnBuilder(uTurnBuilderParameters)
        } catch (e: Exception) {
            null
        }
    }

    private fun prepareUTurnBuilderParameters(
        inputParameters: PassParameters,
        fieldBoundary: LineString
    ): UTurnBuilderParameters {
        return if (isAutonomousUTurnParameters(inputParameters))
            UTurnBuilderParameters.AutonomousUTurnBuilderParameters(
                inputParameters.uTurnParameters!!.minWheelTurnTime,
                inputParameters.uTurnParameters!!.maxTurnSpeed,
                inputParameters.distance,
                inputParameters.uTurnParameters!!.vehicleTurnRadius,
                inputParameters.uTurnParameters!!.distanceToImplement,
                fieldBoundary, passes,
                inputParameters.uTurnParameters!!.initialPassIndex,
                inputParameters.uTurnParameters!!.initialTurnSide,
                inputParameters.uTurnParameters!!.skipPasses,
                inputParameters.uTurnParameters!!.isUTurnOnField,
                inputParameters.uTurnParameters!!.headlandGeometry
            )
        else UTurnBuilderParameters.ManualUTurnBuilderParameters(
            inputParameters.distance,
            inputParameters.uTurnParameters!!.vehicleTurnRadius,
            inputParameters.uTurnParameters!!.distanceToImplement,
            fieldBoundary, passes,
            inputParameters.uTurnParameters!!.initialPassIndex,
            inputParameters.uTurnParameters!!.initialTurnSide,
            inputParameters.uTurnParameters!!.skipPasses,
            inputParameters.uTurnParameters!!.isUTurnOnField,
            inputParameters.uTurnParameters!!.headlandGeometry
        )
    }

    /**
     * A positive minWheelTurnTime selects the autonomous parameters. A zero, negative or missing
     * value selects the manual ones, which leave out minWheelTurnTime and maxTurnSpeed.
     */
    private fun isAutonomousUTurnParameters(inputParameters: PassParameters) =
        (inputParameters.uTurnParameters?.minWheelTurnTime ?: 0.0) > 0.0

    private fun buildUTurns() {
        val passesWithUTurns = uTurnBuilder!!.buildTurns()
        // Relations are read only after buildTurns has run.
        passParameters.uTurnParameters!!.uTurnIndexesRelations = uTurnBuilder!!.relations
        updatePassesFromPassesWithUTurns(passesWithUTurns)
    }

    /**
     * For each type in the result, the existing map object is kept and made to match the result's
     * keys. For example, existing keys 0, 1 and 2 with result keys 1, 2 and 3 give: 0 removed, 1
     * and 2 replaced, 3 added. Types missing from the result are left as they are.
     */
    private fun updatePassesFromPassesWithUTurns(passesWithUTurns: HashMap<PassType, TreeMap<Int, LineString>>) {
        for (passType in passesWithUTurns.keys) {
            if (passes.containsKey(passType)) {
                val passesByType = passes[passType]
                val passesWithUTurnsByType = passesWithUTurns[passType]
                if (passesByType != null) {
                    val passesToRemove =
                        passesByType.keys.filterNot { passesWithUTurnsByType!!.keys.contains(it) }
                    for (passToRemove in passesToRemove) {
                        passesByType.remove(passToRemove)
                    }
                    for (newEntry in passesWithUTurnsByType!!.entries) {
                        passesByType[newEntry.key] = newEntry.value
                    }
                } else {
                    // The key is present but maps to null, so the result map is put in its place.
                    passes[passType] = passesWithUTurns[passType]!!
                }
            } else if (passesWithUTurns[passType] != null) {
                passes[passType] = passesWithUTurns[passType]!!
            }
        }
    }

    protected abstract fun validateStep()

    /**
     * Selects which point is checked and which exception is reported.
     */
    private enum class PointType {
        A, B
    }
}
