/*
 * Loads, saves, renames, toggles favourites on and deletes guidance routes through the database
 * helper, and reports edits to the document sync queue. Most edits follow one order: start a
 * modification from the current record, change it, write it, then offer the end of that
 * modification. Several operations return -1 for a missing route, a negative id or a caught
 * failure instead of throwing, and log caught exceptions to the crash reporter. The recent list is
 * sorted using SavedRouteSettings, which is created once per repository.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Polygon

import java.util.Calendar

import mobi.lanvilin.sync.document.DocumentChange

class RecentRoutesRepositoryImpl(val context: Context) : RecentRoutesRepository {

    /**
     * Its sort direction and sort method are read again on every call to load recent routes.
     */
    private val settings = SavedRouteSettings(context)

    /**
     * DATE_ASCENDING maps to true and DATE_DESCENDING to false for the helper's direction flag. A
     * route that lacks either a stored field polygon or a field name gets the current field's name
     * and geometry as display values; other routes pass through unchanged.
     */
    override suspend fun loadRecentRoutes(fieldId: Int): List<SavedRoute> {
        val listOfRoutes: List<RouteEntity> = DBHelper.ROUTE_DB_HELPER.loadRecentRoutes(
            context.contentResolver,
            fieldId,
            when (settings.sortDirection) {
                SavedRouteSettings.SortDirection.DATE_ASCENDING -> true
                SavedRouteSettings.SortDirection.DATE_DESCENDING -> false
            },
            settings.sortMethod
        )

        // The field is loaded once and shared by every route that lacks its own field data.
        val field = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId.toLong())

        return listOfRoutes
            .map { routeEntity -> SavedRoute.fromRouteEntity(routeEntity) }
            .map { savedRoute ->
                if (savedRoute.fieldPolygon == null || savedRoute.fieldName == null) {
                    savedRoute.copy(
                        displayFieldName = field.name,
                        displayFieldGeometry = field.geometry
                    )
                } else {
                    savedRoute
                }
            }
    }

    /**
     * Toggles the favourite flag: 1 becomes 0 and any other value becomes 1, e.g. 0 or 2 both
     * become 1. Returns routeId on success, or -1 for a negative id, a missing route or a failed
     * update.
     */
    override suspend fun changeRouteFavouriteStatus(routeId: Int): Int {
        if (routeId > -1) {
            val route =
                DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId.toLong())

            if (route != null) {
                // The modification starts before the flag flips so that its end change captures
                // the toggle.
                val documentChange = DocumentChange.startModification(route)
                route.favorite =
                    if (route.favorite == 1) 0
                    else 1
                var success = true

                try {
                    DBHelper.ROUTE_DB_HELPER.update(context.contentResolver, route)
                } catch (e: Exception) {
                    CrashlyticsUtils.logThrowable(e)
                    success = false
                }

                // The change is offered only after a successful write, so a failed update leaves
                // nothing queued.
                if (success) {
                    DocumentSync.offer(documentChange.endModification(route))
                    return routeId
                }
            }
        }

        return -1
    }

    /**
     * The server deletion runs first because deleteRouteFromServer reads the route from the
     * database, and a prior local delete would leave it nothing to read. Local delete failures are
     * logged and not rethrown.
     */
    override suspend fun deleteRouteById(routeId: Int) {
        if (routeId > -1) {
            deleteRouteFromServer(routeId)

            try {
                DBHelper.ROUTE_DB_HELPER.delete(context.contentResolver, routeId)
            } catch (e: Exception) {
                CrashlyticsUtils.logThrowable(e)
            }
        }
    }

    /**
     * Only a route with a uri produces deletion changes; its map lines are queued before the route
     * itself, and a sync is then started at once.
     */
    private fun deleteRouteFromServer(routeId: Int) {
        val routeFromDb =
            DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId.toLong())

        if (routeFromDb?.uri != null) {

            val listRoutesMap = DBHelper.ROUTE_MAP_DB_HELPER
                .getRouteMapListGeoJson(context.contentResolver, routeId)

            listRoutesMap?.forEach { routeLine ->
                DocumentSync.offer(DocumentChange.deletion(routeLine))
            }
            DocumentSync.offer(DocumentChange.deletion(routeFromDb))

            DocumentSync.runSync(context)
        }
    }

    /**
     * Builds a route from the A/B points and the coordinate line: exactly two coordinates give
     * AB_STRAIGHT and any other count gives AB_CURVE, e.g. three points give AB_CURVE. Returns the
     * new foId, or -1 if any exception is thrown.
     */
    override suspend fun saveNewRoute(
        routeName: String,
        abPoints: Pair<LatLng, LatLng>,
        routeCoordinates: List<LatLng>,
        fieldId: Long
    ): Int {
        val routeEntity = RouteEntity().apply {
            pointA = SpatialUtils.newPoint(abPoints.first)
            pointB = SpatialUtils.newPoint(abPoints.second)

            route = SpatialUtils.newLineString(
                routeCoordinates.map { coordinate ->
                    SpatialUtils.toCoordinate(coordinate)
                }.toTypedArray()
            )
            coverageWidth = 0.0
            pattern = if (routeCoordinates.size == 2) NavPattern.AB_STRAIGHT else NavPattern.AB_CURVE
            name = routeName
            amount = 0
            boundaryOffset = 0.0
            uploadTime = System.currentTimeMillis()
            this.fieldId = fieldId
            sourceType = "SIDE_OF_FIELD"
        }

        return try {
            with(context.contentResolver) {
                val foId =
                    DBHelper.ROUTE_DB_HELPER.insert(this, routeEntity)
                routeEntity.foId = foId.toInt()
                routeEntity.fillMoData(this)
                // After the insert, the row is read back in GeoJSON; its creation change is
                // offered between fillMoData and fillFoData, and the result is written back.
                val routeEntitySync = DBHelper.ROUTE_DB_HELPER.getEntity(
                    this, lanviLinDBProvider.GeomFormat.GEO_JSON, foId
                )

                routeEntitySync?.apply {
                    fillMoData(this@with)
                    DocumentSync.offer(DocumentChange.creation(routeEntitySync))
                    fillFoData(this@with)
                    DBHelper.ROUTE_DB_HELPER.update(this@with, routeEntitySync)
                }
            }

            // The id from the insert is returned even when the read-back gave null and no creation
            // change was offered.
            routeEntity.foId
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            -1
        }
    }

    override suspend fun getRecentRouteByID(routeId: Int): RouteEntity {
        return DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId.toLong())
    }

    /**
     * Returns -1 when no route has this id; otherwise renames the route, writes it, offers the
     * modification and returns the route's foId.
     */
    override suspend fun updateRouteName(name: String, routeId: Int): Int {
        val route = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId.toLong())

        return with(context.contentResolver) {
            if (route == null) -1
            else {
                val routeDocChange = DocumentChange.startModification(route)
                route.apply {
                    this.name = name
                    fillMoData(this@with)
                    DBHelper.ROUTE_DB_HELPER.update(this@with, this)
                }
                DocumentSync.offer(routeDocChange.endModification(route))

                route.foId
            }
        }
    }

    override suspend fun getRouteFieldInfo(fieldId: Int): RouteFieldInfoDomainEntity {
        val field = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId.toLong())

        // Picks the first crop history entry whose period name equals the current calendar year as
        // digits; with no such entry the color falls back to DEF_CROP_COLOR.
        val cropHistory = DBHelper.FIELD_CROP_HISTORY_DB_HELPER
            .getHistoryByField(context.contentResolver, fieldId)
            .firstOrNull { it.periodName == Calendar.getInstance().get(Calendar.YEAR).toString() }
        //get current year crop history

        val cropColor = cropHistory?.cropColor ?: DEF_CROP_COLOR

        // Only the first geometry member is used and cast to Polygon, so a non-polygon member
        // throws; its exterior ring becomes the perimeter, so holes and any further parts are left
        // out.
        val polygon = field.geometry.getGeometryN(0) as Polygon

        return RouteFieldInfoDomainEntity(
            fieldId = fieldId,
            fieldName = field.name,
            perimeter = polygon.exteriorRing,
            cropColor = cropColor,
            validationStatus = field.geometryValidationStatus,
        )
    }

    companion object {
        /**
         * Fallback hex color used when the field has no crop history for the current year.
         */
        const val DEF_CROP_COLOR = "#333333"
    }
}
