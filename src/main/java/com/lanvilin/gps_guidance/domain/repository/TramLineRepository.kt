/*
 * Declares the tram line store. Lookups by track or route id give a FieldTramLine, and navigation
 * lookups give a nullable NavigationTramLine. Per-field loads give lists, and writes cover saving,
 * the favorite flag, route maps, thumbnails and deletion. Every method is suspend, so callers must
 * run it from a coroutine.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.NavigationTramLine
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

interface TramLineRepository {
    suspend fun getTramLinesByTrackId(trackId:Int):FieldTramLine
    suspend fun getTramLineByRouteId(routeId:Int):FieldTramLine
    suspend fun setTramLineFavorite(routeId:Int, isFavorite: Boolean)
    suspend fun save(tramLine: TramLine): Int
    suspend fun generateAndSaveThumbnail(routeId:Int)
    suspend fun loadAllTramLines(fieldId: Long): List<FieldTramLine>
    suspend fun saveTramLineRouteMap(routeMaps: List<RouteMapEntity>)
    suspend fun deleteTramLine(tramLineId: Int)
    suspend fun getTramLineForNavigation(routeId: Int): NavigationTramLine?
    suspend fun getTramLineForNavigationByTrack(trackId: Int): NavigationTramLine?
    suspend fun loadTramLinesByFieldId(fieldId: Int) : List<FieldTramLine>
}
