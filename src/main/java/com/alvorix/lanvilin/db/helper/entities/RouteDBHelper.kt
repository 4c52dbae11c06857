/*
 * Reads, counts and deletes rows of the routes table by building raw SQL strings and running them
 * through lanviLinDBHelper with a ContentResolver, turning cursor rows into RouteEntity objects.
 * Geometry columns are selected either as GeoJSON or as WKB through the prebuilt column fragments,
 * and some loaders also attach route_maps rows or attachment thumbnails to each entity. The Single
 * and Maybe wrappers run the blocking loaders on a database scheduler and deliver results on the
 * Android main thread. Most loaders close their cursor in a finally block, so a failed query or
 * row parse still releases it.
 */
package com.alvorix.lanvilin.db.helper.entities

import android.content.ContentResolver
import android.database.Cursor
import android.util.Log
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.db.entity.routes.RouteSourceType
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.ROUTE_MAPS_TABLE
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider.GeomFormat
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.io.ParseException
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.core.component.KoinComponent

class RouteDBHelper : DBHelper<RouteEntity>(), KoinComponent {

    /**
     * Each fragment is the select-list expression for one geometry column of alias t, given the
     * alias the cursor column will carry. The GeoJSON set is used by baseRouteParamQuery and when
     * loadRouteByTrack is asked for GeoJSON; the WKB set is used everywhere else.
     */
    val pointA = GeomFormat.GEO_JSON.geomQuery("t.point_a", "point_a")
    val pointB = GeomFormat.GEO_JSON.geomQuery("t.point_b", "point_b")
    val perimeter = GeomFormat.GEO_JSON.geomQuery("t.perimeter", "perimeter")
    val routeGeometry = GeomFormat.GEO_JSON.geomQuery("t.route", "route")

    val pointAWKB = GeomFormat.WKB.geomQuery("t.point_a", "point_a")
    val pointBWKB = GeomFormat.WKB.geomQuery("t.point_b", "point_b")
    val perimeterWKB = GeomFormat.WKB.geomQuery("t.perimeter", "perimeter")
    val routeGeometryWKB = GeomFormat.WKB.geomQuery("t.route", "route")

    /**
     * Ends with "FROM routes t " so callers append a WHERE clause directly. Unlike the loadRoutes
     * query, it selects neither uri nor name. It is used by loadRoutesForSync.
     */
    val baseRouteParamQuery = "SELECT t._id, t.pattern,  t.task_id, t.track_id, t.field_id, t.perimeter_area, " +
            "t.coverage_width, t.status, t.favorite, t.template, t.inner_pattern, t.source_type, t.$uploadTimeColumnName, " +
            "$pointA, $pointB, $routeGeometry, $perimeter FROM routes t "

    /**
     * WKB twin of baseRouteParamQuery. The field/pattern/coverage loaders append ", tracks" to it,
     * which turns the FROM clause into an implicit join with tracks.
     */
    val baseRouteParamQueryWKB = "SELECT t._id, t.pattern,  t.task_id, t.track_id, t.field_id, t.perimeter_area, " +
            "t.coverage_width, t.status, t.favorite, t.template, t.inner_pattern, t.source_type, t.$uploadTimeColumnName, " +
            "$pointAWKB, $pointBWKB, $routeGeometryWKB, $perimeterWKB FROM routes t "

    /**
     * Upper bound shared by the LIMIT in loadRoutesForSync and the cap in getUnsynckedRoutes.
     */
    val MAX_ROUTE_FOR_SYNC = 100

    private val LOGTAG = RouteDBHelper::class.java.simpleName

    override fun getTable(): TABLES {
        return TABLES.ROUTES
    }

    /**
     * A ParseException from RouteEntity's cursor constructor is logged and turned into null rather
     * than thrown; any other exception still propagates.
     */
    override fun makeEntity(c: Cursor): RouteEntity? {
        return try {
            RouteEntity(c)
        } catch (e: ParseException) {
            CrashlyticsUtils.logThrowable(e)
            null
        }
    }

    /**
     * Errors thrown by the loader, including a ParseException from a row, reach the subscriber's
     * error path on the main thread.
     */
    fun loadRecentRoutesSingle(cr: ContentResolver,
                                               fieldId: Int?,
                                               isSortDataAscending: Boolean,
                                               sortMethod: SavedRouteSettings.SortMethod): Single<ArrayList<RouteEntity>> {
        return  Single.fromCallable { loadRecentRoutes(cr, fieldId, isSortDataAscending, sortMethod) }
                .subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs two queries with the same sort, so sorting applies inside each group only. For example,
     * ascending by name gives favorites A to Z, followed by non-favorites A to Z.
     */
    fun loadRecentRoutes(cr: ContentResolver,
                                           fieldId: Int?,
                                           isSortDataAscending: Boolean,
                                           sortMethod: SavedRouteSettings.SortMethod): ArrayList<RouteEntity> {

        // Routes whose source_type is not in this list never appear in the recent list.
        val sourceTypes = listOf(RouteSourceType.ORIGINAL, RouteSourceType.SHIFTED, RouteSourceType.IMPORTED, RouteSourceType.SIDE_OF_FIELD)

        val favorite = loadRoutes(cr, fieldId, isSortDataAscending, sortMethod, true, sourceTypes)
        val other = loadRoutes(cr, fieldId, isSortDataAscending, sortMethod, false, sourceTypes)

        favorite.addAll(other)

        return favorite
    }

    private fun loadRoutes(cr: ContentResolver,
                           fieldId: Int?,
                           isSortDataAscending: Boolean,
                           sortMethod: SavedRouteSettings.SortMethod,
                           favorite: Boolean,
                           sourceTypes: List<RouteSourceType>): ArrayList<RouteEntity> {
        // Builds an SQL IN list from the enum names, e.g. [ORIGINAL, SHIFTED] becomes
        // ('ORIGINAL','SHIFTED'). The values are inlined into the SQL, not bound.
        val sourceTypesParam = sourceTypes.joinToString(",", "(", ")") {"'$it'" }
        // DATE sorts by the unprefixed upload-time name, which resolves to the computed alias in
        // the select list below. It therefore orders by the later of upload time and track end
        // time, not by the raw column.
        val orderBy = when (sortMethod) {
            SavedRouteSettings.SortMethod.NAME -> "t.name"
            SavedRouteSettings.SortMethod.DATE -> uploadTimeColumnName
            SavedRouteSettings.SortMethod.FIELD -> "t.field_id"
        }
        Log.d("loadRoutes_FRIZZ", "START")
        // -1 selects routes without a field and routes of all active fields
        val fieldCondition = when {
            // A null fieldId applies no field filter. Every non-empty branch ends with "AND "
            // because it is prefixed to the rest of the WHERE clause.
            fieldId == null -> ""
            fieldId != -1 -> "t.field_id = $fieldId AND "
            else -> "(t.field_id = -1 OR t.field_id IN (SELECT f._id FROM fields f WHERE f.status = 1)) AND "
        }
        // The two-argument MAX is SQLite's scalar maximum. It treats a missing upload time or
        // track end as 0, so an upload time of 1000 with a track end of 5000 yields 5000, and a
        // route with no track yields 1000. Only status-0 routes are returned, and headland and
        // track-follow patterns are excluded.
        val query = "SELECT t._id, t.uri, t.pattern, t.name, " +
                " t.task_id, t.track_id, t.field_id, t.perimeter_area, " +
                "t.inner_pattern, t.favorite, t.template, t.coverage_width, t.status, t.source_type, " +
                "MAX(COALESCE(t.$uploadTimeColumnName, 0), COALESCE((SELECT tr.end_time from tracks tr where tr._id = t.track_id), 0)) $uploadTimeColumnName, $pointAWKB, $pointBWKB, $routeGeometryWKB, " +
                perimeterWKB +
                " FROM routes t WHERE $fieldCondition" +
                "t.pattern not in ('TRACK_FOLLOW', 'HEADLAND_SEGMENT', 'HEADLAND_RING') AND t.status == 0 AND t.favorite = " +
                (if (favorite) "1" else "0") + " AND t.source_type in $sourceTypesParam ORDER BY $orderBy ${if (isSortDataAscending) "asc" else "desc"}"

        var c: Cursor? = null
        var res = ArrayList<RouteEntity>()
        try {
            c = lanviLinDBHelper.rawQuery(cr, query)

            // The !! throws a NullPointerException if rawQuery returns null; the finally block
            // then has nothing to close.
            c!!.moveToFirst()
            res = getEntityList(c)
            // Each route triggers its own attachment lookup by uri, so the cost grows with the row
            // count. Routes without an attachment keep their thumbnail fields unchanged.
            res.forEach {
                val attachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(cr, it.uri)
                if (attachment != null) {
                    it.routeThumbnailUrl = attachment.url
                    it.routeThumbnailImage = attachment.name
                }
            }

        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
        Log.i("loadRoutes_FRIZZ", "END")

        return res
    }


    /**
     * With no ORDER BY, when several routes share the track the result is whichever row the cursor
     * yields first. includeTempRoutes drops the status-0 filter, and loadGeoJson chooses the
     * format for both the route's geometry and its route maps.
     */
    fun loadRouteByTrack(cr: ContentResolver, trackId: Int,
                         includeTempRoutes: Boolean = false,
                         loadGeoJson: Boolean = false): RouteEntity? {
        var c: Cursor? = null
        return try {
            val columnName = uploadTimeColumnName
            val pointAColumn = if (loadGeoJson) pointA else pointAWKB
            val pointBColumn = if (loadGeoJson) pointB else pointBWKB
            val routeColumn = if (loadGeoJson) routeGeometry else routeGeometryWKB
            val perimeterColumn = if (loadGeoJson) perimeter else perimeterWKB

            var where = "WHERE t.track_id = $trackId "
            if (!includeTempRoutes) {
                where += "AND t.status == 0 "
            }
            val query = "SELECT t._id, t.uri, t.pattern,  t.task_id, t.track_id, t.field_id, t.perimeter_area, t.coverage_width, " +
                    "t.status, t.favorite, t.template, t.inner_pattern, t.main_route_id, t.name, t.source_type, t.$columnName, $pointAColumn, $pointBColumn, " +
                    "$routeColumn, $perimeterColumn FROM routes t $where"
            c = lanviLinDBHelper.rawQuery(cr, query)
            c!!.moveToFirst()
            // An empty result gives null. The entity is built with the RouteEntity constructor
            // directly, not via makeEntity, so a ParseException here propagates to the caller.
            val route: RouteEntity? = if (c!!.count > 0) RouteEntity(c!!) else null
            route?.let {
                val routeMap = SimpleDBHelper.getEntityList(SimpleDBHelper.query(cr, TABLES.ROUTE_MAPS, ROUTE_MAPS_TABLE.ROUTE_ID, it.foId.toString(),
                        if (loadGeoJson) GeomFormat.GEO_JSON else GeomFormat.WKB,null), RouteMapEntity.ENTITY_CREATOR)
                // Only route maps whose passUseType is exactly "REGULAR" are kept; all others are
                // dropped.
                it.routeMap = routeMap.filter { routes -> routes.passUseType == "REGULAR" }
            }

            return route
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
    }

    companion object {

        /**
         * Resolved once from table metadata and shared by the instance and companion queries.
         */
        private val uploadTimeColumnName = lanviLinDBMetadata.ROUTES_TABLE.UPLOAD_TIME.getName()

        /**
         * With RxJava 2, Maybe.fromCallable completes empty when the callable returns null, so "no
         * route" arrives as onComplete rather than as a success value.
         */
        fun loadRouteByTaskSingle(cr: ContentResolver, taskId: Int, fieldId: Int): Maybe<RouteEntity?>{
            return  Maybe.fromCallable { loadRouteByTask(cr, taskId, fieldId)}
                    .subscribeOn(DBHelper.DB_SCHEDULER)
                    .observeOn(AndroidSchedulers.mainThread())
        }

        @Throws(ParseException::class)
        private fun loadRouteByTask(cr: ContentResolver, taskId: Int, fieldId: Int): RouteEntity? {
            var c: Cursor? = null
            return try {
                val query = "SELECT t._id, t.name, t.Uri, t.pattern,  t.task_id, t.track_id, t.field_id, t.perimeter_area, " +
                        "t.coverage_width, t.inner_pattern, t.favorite, t.template, t.source_type, t.$uploadTimeColumnName " +
                        "FROM routes t WHERE t.task_id = $taskId AND t.field_id = $fieldId "

                c = lanviLinDBHelper.rawQuery(cr, query)
                c!!.moveToFirst()
                val route: RouteEntity? = if (c!!.count > 0) RouteEntity(c!!) else null
                route
            } finally {
                if (c != null && !c.isClosed) {
                    c.close()
                }
            }
        }


        /**
         * Inside the companion, the call resolves to the companion's private two-argument
         * loadRouteByTrack, not the instance method with the same name.
         */
        fun loadRouteByTrackSingle(cr: ContentResolver, trackId: Int): Maybe<RouteEntity?> {
            return Maybe.fromCallable { loadRouteByTrack(cr, trackId) }
                    .subscribeOn(DBHelper.DB_SCHEDULER)
                    .observeOn(AndroidSchedulers.mainThread())
        }

        @Throws(ParseException::class)
        private fun loadRouteByTrack(cr: ContentResolver, trackId: Int): RouteEntity? {
            var c: Cursor? = null
            return try {
                val query =
                        "SELECT t._id, t.Uri, t.pattern,  t.task_id, t.track_id, t.field_id, t.perimeter_area, t.coverage_width, " +
                                "t.inner_pattern, t.favorite, t.template, t.source_type, t.$uploadTimeColumnName FROM routes t " +
                                "WHERE t.track_id = $trackId AND t.status = 0 " +
                                "ORDER BY t._id DESC LIMIT 1"
                c = lanviLinDBHelper.rawQuery(cr, query)
                c!!.moveToFirst()
                val route: RouteEntity? = if (c!!.count > 0) RouteEntity(c!!) else null
                route
            } finally {
                if (c != null && !c.isClosed) {
                    c.close()
                }
            }
        }
    }

    /**
     * Removes the route's route_maps rows before the route row itself, both keyed by the same id.
     */
    override fun delete(cr: ContentResolver, id: Int) {
        val deleteRouteMaps =
                "delete from route_maps where route_id = $id"
        lanviLinDBHelper.rawQuery(cr, deleteRouteMaps)
        super.delete(cr, id)
    }

    fun deleteRouteMap(cr: ContentResolver, routeId: Int) {
        val deleteRouteMaps = "delete from route_maps where route_id = $routeId"
        lanviLinDBHelper.rawQuery(cr, deleteRouteMaps)
    }

    /**
     * Always loads GeoJSON and returns every pass-use type, unlike loadRouteByTrack, which keeps
     * only REGULAR maps.
     */
    fun getRouteMap(cr: ContentResolver, routeId: Int): List<RouteMapEntity> {
        return SimpleDBHelper.getEntityList(SimpleDBHelper.query(cr, TABLES.ROUTE_MAPS, ROUTE_MAPS_TABLE.ROUTE_ID, routeId.toString(),
                GeomFormat.GEO_JSON, null), RouteMapEntity.ENTITY_CREATOR)
    }

    fun getUnsynckedRoutesObservable(cr: ContentResolver): Single<Int> =
            Single.fromCallable { getUnsynckedRoutes(cr) }.subscribeOn(DB_SCHEDULER_READ).observeOn(AndroidSchedulers.mainThread())

    /**
     * Uses the same filter as loadRoutesForSync: empty Uri, status 0 and non-null route geometry.
     * If the count column is missing, the result stays 0.
     */
    private fun getUnsynckedRoutes(cr: ContentResolver): Int {
        var res = 0
        val query = "select count(t._id) count from routes t where t.Uri = '' and t.status == 0 and t.route is NOT null"
        val c = lanviLinDBHelper.rawQuery(cr, query)
        c.moveToFirst()
        val index = c.getColumnIndex("count")
        if (index > -1) {
            res = c.getInt(index)
        }
        // Capped to match the LIMIT in loadRoutesForSync, so the count never exceeds one sync
        // batch, e.g. 250 matching rows report 100. Like that query, this count only includes
        // status-0 routes.
        if (res > MAX_ROUTE_FOR_SYNC) {
            res = MAX_ROUTE_FOR_SYNC
        }
        c.close()
        return res
    }

    fun getRoutesForSyncObservable(cr: ContentResolver): Single<List<RouteEntity>> =
            Single.fromCallable { loadRoutesForSync(cr) }.subscribeOn(DB_SCHEDULER_READ).observeOn(AndroidSchedulers.mainThread())

    /**
     * Returns up to MAX_ROUTE_FOR_SYNC routes, newest _id first. Each route is then filled through
     * fillMoData, and all of its route maps are attached in GeoJSON without filtering.
     */
    private fun loadRoutesForSync(cr: ContentResolver): List<RouteEntity> {
        val query = "$baseRouteParamQuery where t.Uri = '' and t.status == 0 and t.route is not null order by t._id desc  limit $MAX_ROUTE_FOR_SYNC"
        val c = lanviLinDBHelper.rawQuery(cr, query)
        val routes = getEntityList(c)
        routes.forEach {
            it.fillMoData(cr)
            val routeMap =  SimpleDBHelper.getEntityList(SimpleDBHelper.query(cr, TABLES.ROUTE_MAPS, ROUTE_MAPS_TABLE.ROUTE_ID, it.foId.toString(),
                    GeomFormat.GEO_JSON, null), RouteMapEntity.ENTITY_CREATOR)
            it.routeMap= routeMap
        }

        return routes
    }

    /**
     * The default taskId of -1 means "no task" and delegates to the variant without the task
     * filter. Pattern quotes are doubled, so O'Brien becomes O''Brien inside the SQL literal.
     * coverageWidth is compared for exact equality using its Kotlin string form, e.g. 12.0.
     */
    fun loadRecentRouteByFieldPatternCoverageTask(
        cr: ContentResolver,
        fieldId: Long,
        coverageWidth: Double,
        patternName: String,
        taskId: Long = -1L
    ): RouteEntity? {
        if (taskId == -1L) {
            return loadRecentRouteByFieldPatternCoverage(cr, fieldId, coverageWidth, patternName)
        } else {
            val escapedPattern = patternName.replace("'", "''")
            // The tracks join means a route only matches if a row in tracks has its track_id.
            // ORDER BY _id DESC LIMIT 1 returns the newest such route.
            val query = "$baseRouteParamQueryWKB, tracks WHERE t.field_id = $fieldId AND t.coverage_width = $coverageWidth AND " +
                    "t.pattern = '$escapedPattern' AND t.task_id = '$taskId' AND tracks._id = t.track_id AND t.status = 0 ORDER BY t._id DESC LIMIT 1"
            var c: Cursor? = null
            var res: RouteEntity? = null
            try {
                c = lanviLinDBHelper.rawQuery(cr, query)
                res = getEntity(c)
            } finally {
                if (c != null && !c.isClosed) {
                    c.close()
                }
            }

            return res
        }
    }

    /**
     * Also the target of loadRecentRouteByFieldPatternCoverageTask whenever taskId is -1.
     */
    fun loadRecentRouteByFieldPatternCoverage(cr: ContentResolver,
                                                      fieldId: Long,
                                                      coverageWidth: Double,
                                                      patternName: String): RouteEntity? {
        val escapedPattern = patternName.replace("'", "''")
        // Same join as the task variant, but with no task filter.
        val query = "$baseRouteParamQueryWKB, tracks WHERE t.field_id = $fieldId AND t.coverage_width = $coverageWidth AND " +
                "t.pattern = '$escapedPattern' AND tracks._id = t.track_id AND t.status = 0 ORDER BY t._id DESC LIMIT 1"
        var c: Cursor? = null
        var res: RouteEntity? = null
        try {
            c = lanviLinDBHelper.rawQuery(cr, query)
            res = getEntity(c)
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }

        return res
    }
}
