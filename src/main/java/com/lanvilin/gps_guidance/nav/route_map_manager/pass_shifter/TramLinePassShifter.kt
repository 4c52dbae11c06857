/*
 * Shifts existing passes sideways line by line instead of rebuilding them. shiftPasses displaces
 * every route of the chosen type by one side and distance. When a boundary mapper was built at
 * construction, each result is passed through it, and the result is stored under its original
 * index. Headland and additional passes are carried over unshifted if absent. The callback then
 * gets the displaced base line and the map, all before shiftPasses returns.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter

import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import java.util.HashMap
import java.util.TreeMap
import kotlin.math.abs

/**
 * Class create and manage pass shift process
 * Method `shiftPasses` is responsible for pass shifts process
 */
class TramLinePassShifter(
        val areaGeometry: Geometry?,
        val baseRoute: Geometry?,
        val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>,
        var callback: PassShifterCallback?
) : PassShifter {

    /**
     * Stays null when areaGeometry is null; displaced lines are then kept as they come.
     */
    private var boundaryMapper: LineMapper? = null

    private val shiftedPasses = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()

    init {
        initBoundaryMapper()
    }

    private fun initBoundaryMapper() {
        areaGeometry?.let {
            // For a Polygon only the exterior ring is used, so holes are ignored; other
            // geometries' coordinates must form a closed ring or JTS rejects them.
            val polygon: Polygon = it.factory.createPolygon(
                    if (it is Polygon) it.exteriorRing.coordinates else it.coordinates)

            boundaryMapper = LineMapperFactory.instantiateLineMapper(polygon)
        }
    }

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

        // A missing or empty type leaves shiftedPasses unchanged and calls no callback.
        val routeMapEntitiesByType = passes[passType] ?: return
        if (routeMapEntitiesByType.isEmpty()) {
            return
        }
        // Picks the index nearest zero, e.g. keys {-2, 1, 3} give 1; for {-1, 1} ascending TreeMap
        // order makes -1 win.
        val keys = routeMapEntitiesByType.keys.minBy { abs(it) }
        val baseLine: Geometry = baseRoute ?:
        (routeMapEntitiesByType[keys]?.route ?: return)


        val sideValue = if (side == Side.RIGHT) 1 else -1
        val displacementParameters = DisplacementParameters(baseLine, 0.0, sideValue, distance, false, false)

        // Chosen once from the base line's parameters, then reused for every pass with that pass's
        // own parameters.
        val lineDisplacer: GeometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)

        // A non-LineString result here only suppresses onBaseRouteShifted; the passes are still
        // shifted.
        val baseLine1 = (lineDisplacer.displace(displacementParameters)) as? LineString

        // Entries of this type from an earlier shift are replaced as a whole.
        shiftedPasses[passType] = TreeMap()

        // Null routes and results that are not LineStrings are dropped, so the stored indices can
        // have gaps.
        for (entry in routeMapEntitiesByType) {
            val line = entry.value.route ?: continue

            val parameters = DisplacementParameters(line, 0.0, sideValue, distance, false, false)
            val displacedLine = lineDisplacer.displace(parameters)
            if (displacedLine is LineString) {
                val lineString = if (boundaryMapper != null) {
                    boundaryMapper!!.map(displacedLine)
                } else {
                    displacedLine
                }

                // Only lines clipped by the boundary mapper are skipped when empty
                if (boundaryMapper == null || !lineString.isEmpty) {
                    shiftedPasses[passType]?.put(entry.key, RouteMapEntity(entry.key, lineString, passType.ordinal))
                }
            }
        }

        // Runs after this type is filled, so shifted HEADLAND or ADDITIONAL lines are kept, not
        // replaced by originals.
        addHeadlandPassesToShifted()
        baseLine1?.let { notifyCallbackOnBaseRouteShifted(it) }
        notifyCallbackOnPassesShifted()
    }

    private fun addHeadlandPassesToShifted() {
        addHeadlandPassesToShifted(PassType.HEADLAND)
        addHeadlandPassesToShifted(PassType.ADDITIONAL)
    }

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

    private fun notifyCallbackOnBaseRouteShifted(basePass: LineString) {
        callback?.onBaseRouteShifted(basePass)
    }

    private fun notifyCallbackOnPassesShifted() {
        callback?.onPassesShifted(shiftedPasses)
    }

    /**
     * Drops the callback only; shiftedPasses keeps its contents.
     */
    override fun clear() {
        callback = null
    }
}
