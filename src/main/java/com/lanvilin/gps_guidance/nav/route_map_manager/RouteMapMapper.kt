/*
 * Converts route-map entities between a flat list and a map from pass type to a pass-index-ordered
 * TreeMap, and derives a matching map of route LineStrings; flattening keeps ascending index order
 * within each type.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

object RouteMapMapper {
    @JvmStatic
    fun map(passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>): List<RouteMapEntity> {
        return mutableListOf<RouteMapEntity>().apply {
            passes.keys.forEach { pass ->
                passes[pass]?.values?.forEach {
                    add(it)
                }
            }
        }
    }

    @JvmStatic
    fun map(passes: List<RouteMapEntity>): HashMap<PassType, TreeMap<Int, RouteMapEntity>> {
        return HashMap<PassType, TreeMap<Int, RouteMapEntity>>().apply {
            passes.forEach { map ->
                val type = PassType.values()[map.passType]
                if (!containsKey(type)) {
                    put(type, TreeMap())
                }
                get(type)?.put(map.passIndex, map)
            }
        }
    }

    fun mapToGeometriesMap(routeMap: HashMap<PassType, TreeMap<Int, RouteMapEntity>>): HashMap<PassType, TreeMap<Int, LineString>> {
        val mapsByType = HashMap<PassType, TreeMap<Int, LineString>>()
        routeMap.keys.forEach { type ->
            routeMap[type]?.values?.forEach { map ->
                if (!mapsByType.containsKey(type)) {
                    mapsByType[type] = TreeMap()
                }
                // Null routes are skipped, so a type whose entities all lack routes maps to an
                // empty TreeMap.
                map.route?.let {
                    mapsByType[type]?.put(map.passIndex, it)
                }
            }
        }
        return mapsByType
    }
}
