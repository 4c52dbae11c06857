/*
 * Reads the rows of the route maps table for one route id through a ContentResolver and turns them
 * into RouteMapEntity lists, with geometry requested as either GeoJSON or WKB. The blocking query
 * methods are wrapped by the ...Single methods, which run them on DB_SCHEDULER and deliver results
 * on the Android main thread. Tram lines are told apart from other map parts only by the
 * passUseType value "TRAM_LINE".
 */
package com.alvorix.lanvilin.db.helper.entities

import android.content.ContentResolver
import android.database.Cursor

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.io.ParseException

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers

class RouteMapDBHelper : DBHelper<RouteMapEntity>() {

    /**
     * A row whose geometry fails to parse is logged and yields null, so the ParseException never
     * reaches the caller.
     */
    override fun makeEntity(c : Cursor?): RouteMapEntity? {
        return try {
            RouteMapEntity(c)
        } catch (e: ParseException) {
            CrashlyticsUtils.logThrowable(e)
            null
        }
    }

    override fun getTable() : TABLES {
        return TABLES.ROUTE_MAPS
    }

    /**
     * Nothing runs until subscription; the query then runs on DB_SCHEDULER and the result arrives
     * on the main thread. If the query returns a null list, the Maybe completes empty instead of
     * emitting.
     */
    fun getRouteMapListGeoJsonSingle(cr : ContentResolver, routeId: Int): Maybe<List<RouteMapEntity>> {
        return Maybe.fromCallable<List<RouteMapEntity>> {
            getRouteMapListGeoJson(cr, routeId)
        }.subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRouteMapListWkbSingle(cr : ContentResolver, routeId: Int): Maybe<List<RouteMapEntity>> {
        return Maybe.fromCallable<List<RouteMapEntity>> {
            getRouteMapListWkb(cr, routeId)
        }.subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same threading as the two methods above, but getRouteTramLines returns a non-null list, so a
     * route with no tram lines emits an empty list rather than completing empty.
     */
    fun getRouteTramLineWkbSingle(cr: ContentResolver, routeId: Int) : Maybe<List<RouteMapEntity>> {
        return Maybe.fromCallable {
            getRouteTramLines(cr, routeId)
        }.subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Matches ROUTE_ID against the route id passed as text; the GeomFormat argument selects
     * GeoJSON geometry for the returned entities.
     */
    fun getRouteMapListGeoJson(cr: ContentResolver, routeId : Int) : List<RouteMapEntity>? {
        val resultCursor = SimpleDBHelper.query(cr, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                routeId.toString(), lanviLinDBProvider.GeomFormat.GEO_JSON, null)
        return SimpleDBHelper.getEntityList(resultCursor, RouteMapEntity.ENTITY_CREATOR)
    }

    fun getRouteMapListWkb(cr: ContentResolver, routeId : Int) : List<RouteMapEntity>? {
            val resultCursor = SimpleDBHelper.query(cr, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                    routeId.toString(), lanviLinDBProvider.GeomFormat.WKB, null)
            return SimpleDBHelper.getEntityList(resultCursor, RouteMapEntity.ENTITY_CREATOR)
    }

    /**
     * Same WKB query as getRouteMapListWkb, minus rows whose passUseType is exactly "TRAM_LINE";
     * rows with a null passUseType are kept, since null != "TRAM_LINE".
     */
    fun getRouteMapList(cr: ContentResolver, routeId : Int) : List<RouteMapEntity> {
        val resultCursor = SimpleDBHelper.query(cr, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                routeId.toString(), lanviLinDBProvider.GeomFormat.WKB, null)
        return SimpleDBHelper.getEntityList(resultCursor, RouteMapEntity.ENTITY_CREATOR).filter { it.passUseType != "TRAM_LINE" }
    }

    /**
     * Complement of getRouteMapList over the same rows: for a route with 5 rows, 2 of them
     * TRAM_LINE, this returns 2 and getRouteMapList returns 3. The comparison is case-sensitive.
     */
    fun getRouteTramLines(cr: ContentResolver, routeId: Int) : List<RouteMapEntity> {
        val resultCursor = SimpleDBHelper.query(cr, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                routeId.toString(), lanviLinDBProvider.GeomFormat.WKB, null)
        return SimpleDBHelper.getEntityList(resultCursor, RouteMapEntity.ENTITY_CREATOR).filter { it.passUseType == "TRAM_LINE" }
    }

    /**
     * Same filter as getRouteTramLines, but geometry is requested as GeoJSON instead of WKB.
     */
    fun getRouteTramLinesForSync(cr: ContentResolver, routeId: Int) : List<RouteMapEntity> {
        val resultCursor = SimpleDBHelper.query(cr, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                routeId.toString(), lanviLinDBProvider.GeomFormat.GEO_JSON, null)
        return SimpleDBHelper.getEntityList(resultCursor, RouteMapEntity.ENTITY_CREATOR).filter { it.passUseType == "TRAM_LINE" }
    }
}
