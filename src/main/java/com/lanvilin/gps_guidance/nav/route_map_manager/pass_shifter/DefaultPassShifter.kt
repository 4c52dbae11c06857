/*
 * Shifts a set of passes sideways by rebuilding them from a displaced base line. shiftPasses moves
 * the base route by the requested distance and hands it to a pass builder. Each pass the builder
 * reports is collected into shiftedPasses. On completion, headland and additional passes are
 * carried over unshifted if none were built, and U-turn types are replaced by the builder's final
 * lines. The callback then gets the shifted base line, followed by the whole map.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter

import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import java.util.HashMap
import java.util.TreeMap

/**
 * Class create and manage pass shift process
 * Method `shiftPasses` is responsible for pass shifts process
 */
class DefaultPassShifter(
        val pattern: NavigationPattern,
        val areaGeometry: Geometry?,
        val baseRoute: Geometry?,
        val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>,
        var callback: PassShifterCallback?,
        var uTurnParameters: UTurnParameters? = null
) : PassShifter {

    /**
     * Lives as long as the shifter, so entries from an earlier shiftPasses call remain unless the
     * same type and index are written again or that type's map is replaced.
     */
    private val shiftedPasses = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()

    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()

    /**
     * Make pass shift process
     * @param passType type of elements which will shift
     * @param side pass shift direction
     * @param distance size of the shift
     * @param currentLocation vehicle current location
     */
    override fun shiftPasses(
            passType: PassType,
            side: Side,
            distance: Double,
            implementWidth: Double,
            currentLocation: Point?
    ) {
        // passType only decides which passes can supply a fallback base line; the rebuilt passes
        // come from the builder, whatever types it reports.
        val passesByType = passes[passType] ?: return
        // baseRoute wins over the type's pass at index 0; if both are missing, nothing is built
        // and no callback fires.
        val base = baseRoute ?: (passesByType[0]?.route ?: return)
        var basePass = base.factory.createGeometry(base)
        // basePass is later replaced by the displaced line, while originalBasePass keeps the
        // unshifted geometry used for displacement and the A/B points.
        val originalBasePass = basePass.factory.createGeometry(basePass)
        val sideValue = if (side == Side.RIGHT) 1 else -1

        val displacementParameters = DisplacementParameters(originalBasePass, 0.0, sideValue, distance, false, false)
        // The cast throws ClassCastException if the displacer returns another geometry type,
        // before any builder callback is registered.
        basePass = GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)
                .displace(displacementParameters) as LineString

        val factory = originalBasePass.factory
        // A and B are the first and last vertices of the unshifted line, even though baseRoute
        // below is the shifted one; a base with no coordinates throws here.
        val pointA = factory.createPoint(originalBasePass.coordinates[0])
        val pointB = factory.createPoint(originalBasePass.coordinates[originalBasePass.coordinates.size - 1])
        // distance gets implementWidth, not the shift distance, because the shift is already
        // applied to baseRoute.
        val passParameters = PassParameters(
                areaGeometry = areaGeometry,
                offset = .0,
                patternGroupSize = 0,
                distance = implementWidth,
                pattern = pattern,
                pointA = pointA,
                pointB = pointB,
                currentLocation = currentLocation,
                baseRoute = basePass,
                uTurnParameters = uTurnParameters)

        // init must precede buildPasses so the builder holds these parameters and this callback;
        // results reach shiftedPasses only through these methods.
        passBuilderManager.init(passParameters, object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {
            }

            // This passType is the builder's, shadowing the method parameter; a repeated type and
            // index overwrites the earlier entity.
            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
                if (!shiftedPasses.containsKey(passType)) {
                    shiftedPasses[passType] = TreeMap()
                }
                shiftedPasses[passType]?.let {
                    it.put(index, RouteMapEntity(index, pass, passType.ordinal))
                }
            }

            // Order matters: headland copying checks what onPassCreated stored, U-turn maps are
            // then overwritten, and only the finished map is announced.
            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                addHeadlandPassesToShifted()
                addUTurnPassesToShifted(passes)
                notifyCallbackOnBaseRouteShifted(basePass as LineString)
                notifyCallbackOnPassesShifted()
            }

            override fun onFinalPassParameters(passParameters: PassParameters) {
                notifyCallbackOnFinalPassParameters(passParameters)
            }

            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                notifyCallbackOnErrorEvent(exceptionEvent)
            }
        })

        passBuilderManager.buildPasses()
    }

    private fun addUTurnPassesToShifted(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        addUTurnPassesToShifted(passes, PassType.U_TURN)
        addUTurnPassesToShifted(passes, PassType.U_TURN_MANUAL)
        addUTurnPassesToShifted(passes, PassType.SINGLE_NAVIGATION)
    }

    /**
     * Reuses and clears any existing map for the type; an absent or empty source leaves earlier
     * entries untouched. These entities are built without the type ordinal.
     */
    private fun addUTurnPassesToShifted(passes: HashMap<PassType, TreeMap<Int, LineString>>, passType: PassType) {
        if (!passes.containsKey(passType)) {
            return
        }
        val source = passes[passType] ?: return
        if (source.size == 0) {
            return
        }

        val shiftedUTurnPasses = shiftedPasses[passType] ?: TreeMap()

        shiftedUTurnPasses.clear()
        source.forEach { shiftedUTurnPasses.put(it.key, RouteMapEntity(it.key, it.value)) }
        shiftedPasses[passType] = shiftedUTurnPasses

    }

    private fun addHeadlandPassesToShifted() {
        addHeadlandPassesToShifted(PassType.HEADLAND)
        addHeadlandPassesToShifted(PassType.ADDITIONAL)
    }

    /**
     * Fills a type only when the builder stored nothing for it, copying original unshifted
     * entities by reference; with no originals, the type gets an empty map.
     */
    private fun addHeadlandPassesToShifted(passType: PassType) {
        if (!shiftedPasses.containsKey(passType) || (shiftedPasses[passType]?.size ?: 0) <= 0) {
            shiftedPasses[passType] = TreeMap()
            val passesByType = passes[passType]
            passesByType?.let { pass ->
                shiftedPasses[passType]?.let { shiftedByType ->
                    pass.forEach { shiftedByType[it.key] = it.value }
                }
            }
        }
    }

    /**
     * Only drops the callback, so later notifications become no-ops; shiftedPasses and the builder
     * are kept.
     */
    override fun clear() {
        callback = null
    }

    private fun notifyCallbackOnBaseRouteShifted(basePass: LineString) {
        callback?.onBaseRouteShifted(basePass)
    }

    private fun notifyCallbackOnPassesShifted() {
        callback?.onPassesShifted(shiftedPasses)
    }

    private fun notifyCallbackOnFinalPassParameters(passParameters: PassParameters) {
        callback?.onFinalPassShiftParameters(passParameters)
    }

    private fun notifyCallbackOnErrorEvent(exceptionEvent: ExceptionEvent) {
        callback?.onPassShifterExceptionEvent(exceptionEvent)
    }
}
