/*
 * Joins tram line headers from the tram line DAO with route, route map, track, attachment and
 * organization records read through DBHelper over the content resolver. Reads find a header by
 * route id and pair it with its route and route maps to build a FieldTramLine or
 * NavigationTramLine. Updates and deletions also offer a DocumentChange to DocumentSync; inserts
 * and route map inserts do not. Thumbnails are drawn from tram line geometries plus the field
 * perimeter and replace any attachment tied to the header's uri.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.WorkerThread

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.gps_guidance.data.mapper.toTramLineSync
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository
import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.NavigationTramLine
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.vividsolutions.jts.geom.Geometry

import mobi.lanvilin.sync.document.DocumentChange

/**
 * The context supplies the content resolver for every DBHelper call; the database supplies the
 * tram line DAO.
 */
class TramLineRepositoryImpl(private val context: Context,
                             private val database: SelriVelSpatiaDatabase
) : TramLineRepository {

    @WorkerThread
    override suspend fun getTramLinesByTrackId(trackId:Int):FieldTramLine {
        // Throws NoSuchElementException when the track has no route, so callers must handle it.
        val route = DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(
            context.contentResolver,
            trackId,
            true,
            false
        ) ?: throw NoSuchElementException()
        // The header may be null; it is passed into FieldTramLine unchanged.
        val tramLineHeader = database.tramLineDao().getTramLineByRouteId(route.foId)
        val tramlineMap =
            DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(context.contentResolver, route.foId)
        // Appends the tram line maps to the maps already on the route, so the result holds both
        // and duplicates are not removed.
        route.routeMap = route.routeMap + tramlineMap
        return FieldTramLine(tramLineHeader, route)

    }

    @WorkerThread
    override suspend fun getTramLineByRouteId(routeId:Int):FieldTramLine{
        var tramlineMap =
            DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(context.contentResolver, routeId)
        // When the route has no tram line maps, falls back to its full route map list; this
        // replaces route.routeMap rather than appending to it.
        if(tramlineMap.isEmpty()){
            tramlineMap =
                DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapList(context.contentResolver, routeId)
        }
        // Throws NoSuchElementException if the route is missing, after both map lookups have
        // already run.
        val route =
            DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver,routeId.toLong()) ?: throw NoSuchElementException()
        route.routeMap = tramlineMap
        val tramLineHeader = database.tramLineDao().getTramLineByRouteId(routeId)
        return FieldTramLine(tramLineHeader, route)
    }

    @WorkerThread
    override suspend fun setTramLineFavorite(routeId:Int, isFavorite: Boolean) {
        val tramLineHeader = database.tramLineDao().getTramLineByRouteId(routeId)
        // Does nothing when the route has no header; otherwise stores the flag as 1 or 0 through
        // save, which takes the update path because a header exists.
        tramLineHeader?.let {
            save(it.copy(isFavorite = if (isFavorite) 1 else 0))
        }
    }

    @WorkerThread
    override suspend fun save(tramLine: TramLine): Int {
        val organization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val routeUri = SynchronizeDBHelper.getUriEntityByFoId(context.contentResolver, TABLES.ROUTES, tramLine.routeId)
        val implementUri = SynchronizeDBHelper.getUriEntityByFoId(
            context.contentResolver,
            TABLES.RB_VEHICLES,
            tramLine.implementId
        )
        // The sync document carries the main organization uri and the uris of the route and the
        // implement resolved from their ids.
        val trackLineSync = tramLine.toTramLineSync(organization.uri, routeUri, implementUri)
        val oldTramLine = database.tramLineDao().getTramLineByRouteId(tramLine.routeId)

        // An existing header for the same routeId selects the update path; otherwise a new row is
        // inserted.
        return  if(oldTramLine!= null){
            val documentChange = DocumentChange.startModification(trackLineSync)
            // Only name, color and favorite are copied onto the stored header; other fields of the
            // passed tramLine are ignored on update.
            val newId = database.tramLineDao().update(oldTramLine.copy(name = tramLine.name, tramLineColor = tramLine.tramLineColor, isFavorite = tramLine.isFavorite))
            // The change is recorded against the document captured before the update, with
            // favorite converted from 1/0 to a Boolean.
            val endModification =  documentChange.endModification(trackLineSync.copy(name = tramLine.name, tramLineColor = tramLine.tramLineColor, isFavorite = tramLine.isFavorite == 1))
            DocumentSync.offer(endModification)
            // Returns the DAO update result as it is.
            newId

        } else{
            // The insert path sets orgId from the main organization, offers no sync change, and
            // narrows the DAO's Long result to Int.
            val newId = database.tramLineDao().insert (tramLine.copy(orgId = organization.foId))
            newId.toInt()
        }
    }

    @WorkerThread
    override suspend fun generateAndSaveThumbnail(routeId:Int) {
        // Returns without drawing if the route, the header or the WKB route maps are missing.
        val route = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId.toLong()) ?: return
        val tramLineHeader = database.tramLineDao().getTramLineByRouteId(routeId) ?: return
        val routeMaps =
            DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListWkb(context.contentResolver, routeId)
                ?: return
        var thumbnail:Bitmap
        routeMaps.let{
            // Only TRAM_LINE passes with a geometry are drawn, in black; the field perimeter is
            // added in gray after them.
            val list = it.filter { it.passUseType == "TRAM_LINE" && it.route!=null }.map { Pair(it.route!!, Color.BLACK) }
            val drawList = mutableListOf<Pair<Geometry, Int>>().apply {
                addAll(list)
                add(Pair(route.perimeter, Color.GRAY))
            }
            thumbnail = GeometryToBitmapConverter.makeFieldAreaPreview(drawList, linesStrokeSize = 1.0f, polygonsStrokeSize = 2F)
            // Any existing attachment for this header is deleted locally and offered as a
            // deletion, so the new thumbnail replaces it.
            DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, tramLineHeader.uri)?.let {
                DocumentSync.offer(DocumentChange.deletion(it))
                DBHelper.ATTACHMENT_DB_HELPER.delete(context.contentResolver, it.foId)
            }
        }
        // The foreign key uri is set before the image is saved so that the cached image is tied to
        // this tram line header.
        SaveFileHelper.setFkUri(tramLineHeader.uri)
        SaveFileHelper.addCashedImage(context, thumbnail, FileNamesPrefix.TRAM_LINE)
    }

    @WorkerThread
    override suspend fun loadAllTramLines(fieldId: Long): List<FieldTramLine> {
        val result = mutableListOf<FieldTramLine>()
        // Loads every header and filters by field per route, so each call costs one route lookup
        // per header.
        val tramlines = database.tramLineDao().getAll()
        val contentResolver = context.contentResolver
        val organizationUri = OrganizationDBHelper.getMainOrganization(contentResolver).uri
        for (tramline in tramlines) {
            val route = DBHelper.ROUTE_DB_HELPER.getEntity(contentResolver, tramline.routeId.toLong())
            when {
                // A header whose route no longer exists is deleted during loading, and its
                // deletion is synced with an empty route uri and no implement uri.
                route == null -> {
                    database.tramLineDao().delete(tramline)
                    DocumentSync.offer(
                        DocumentChange.deletion(
                            tramline.toTramLineSync(
                                organizationUri,
                                "",
                                null
                            )
                        )
                    )
                }
                // -1 means tram lines of all fields
                fieldId.toInt() == -1 || route.fieldId == fieldId -> {
                    // Reached when fieldId is -1 or the route belongs to the requested field.
                    val attachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(
                        contentResolver,
                        tramline.uri
                    )
                    val track = DBHelper.TRACK_DB_HELPER.getEntity(
                        contentResolver,
                        route.trackId
                    )
                    // The route's upload time becomes the end time of its track in milliseconds.
                    route.uploadTime = track.endTime.time
                    // Url and name stay null when the header has no attachment.
                    result.add(FieldTramLine(tramline, route, attachment?.url , attachment?.name))
                }

            }
        }
        return result
    }

    @WorkerThread
    override suspend fun saveTramLineRouteMap(routeMaps: List<RouteMapEntity>) {
        // Each map is inserted locally only; no DocumentChange is offered here.
        for(routeMap in routeMaps){
            DBHelper.ROUTE_MAP_DB_HELPER.insert(
                context.contentResolver,
                routeMap
            )
        }

    }

    @WorkerThread
    override suspend fun deleteTramLine(tramLineId: Int) {
        val tramline =  database.tramLineDao().getByTramLineId(tramLineId) ?: return
        val tramLineRouteMaps = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(context.contentResolver, tramline.routeId)
        // Tram line route maps are removed and offered as deletions before the header itself is
        // deleted.
        for(routeMap in tramLineRouteMaps){
            DBHelper.ROUTE_MAP_DB_HELPER.delete(context.contentResolver, routeMap)
            DocumentSync.offer(DocumentChange.deletion(routeMap))
        }
        database.tramLineDao().deleteById(tramLineId)
        // The deletion document uses the main organization uri, an empty route uri and no
        // implement uri, the same form used for orphans in loadAllTramLines.
        DocumentSync.offer(DocumentChange.deletion(tramline.toTramLineSync(OrganizationDBHelper.getMainOrganization(context.contentResolver).uri, "", null)))
    }

    @WorkerThread
    override suspend fun getTramLineForNavigation(routeId: Int): NavigationTramLine? {
        val tramlines =  DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(context.contentResolver, routeId)

        val routeMaps =  DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapList(context.contentResolver, routeId)
        val tramLineHeader = database.tramLineDao().getTramLineByRouteId(routeId)
        // Null when the route has no header; the last argument is true only when the route's map
        // list is non-null and non-empty.
        return when{
            tramLineHeader == null -> null
            else -> NavigationTramLine(tramLineHeader, tramlines, routeMaps.isNullOrEmpty().not())
        }

    }

    override suspend fun getTramLineForNavigationByTrack(trackId: Int): NavigationTramLine? {
        // Returns null when the track has no route; the third NavigationTramLine argument is left
        // at its default.
        val route = DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(context.contentResolver,trackId, true)?: return null
        val tramLines = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(context.contentResolver, route.foId)
        return database.tramLineDao().getTramLineByRouteId(route.foId)?.let { NavigationTramLine(it, tramLines)  }
    }

    override suspend fun loadTramLinesByFieldId(fieldId: Int) : List<FieldTramLine> {
        // Recent routes of the field sorted by date; the result keeps that order and skips routes
        // that have no header.
        val list = DBHelper.ROUTE_DB_HELPER.loadRecentRoutes(
            context.contentResolver,
            fieldId,
            true,
            SavedRouteSettings.SortMethod.DATE
        )
        val result = mutableListOf<FieldTramLine>()
        for (route in list){
            database.tramLineDao().getTramLineByRouteId(route.foId)?.let {
                val attachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(
                    context.contentResolver,
                    it.uri
                )
                result.add(FieldTramLine(it, route, attachment?.url, attachment?.name))
            }
        }
        return result
    }
}
