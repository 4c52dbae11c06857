/*
 * Declares suspend calls to list, save, rename, delete and favourite a field's routes, and to load
 * one route or the route info of a field.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

interface RecentRoutesRepository {
    suspend fun loadRecentRoutes(fieldId: Int): List<SavedRoute>
    suspend fun changeRouteFavouriteStatus(routeId: Int): Int
    suspend fun deleteRouteById(routeId: Int)
    /**
     * Takes the field id as a Long here, while every other call in this interface takes an Int id.
     */
    suspend fun saveNewRoute(routeName: String, abPoints: Pair<LatLng, LatLng>, routeCoordinates: List<LatLng>, fieldId: Long): Int
    suspend fun getRecentRouteByID(routeId: Int): RouteEntity
    suspend fun updateRouteName(name: String, routeId: Int): Int
    suspend fun getRouteFieldInfo(fieldId: Int): RouteFieldInfoDomainEntity
}
