/*
 * Loads one route by id on the database read scheduler and publishes it twice: as stored, and as a
 * display copy whose line can be reshaped to a field. After the route arrives it loads the route's
 * own field and the nearby fields. The name, A/B points, perimeter and line are derived from these
 * holders, and a map viewport is built from the bounds of everything shown. Selecting a field maps
 * the original line onto that field's polygon for display only. `updateRoute` and `saveNewRoute`
 * return deferred Completables that write the route and offer a document change to sync, so
 * nothing is written until the caller subscribes.
 */
package com.lanvilin.task_manager.routes.details

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.viewmodel.BaseAndroidViewModel
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.task_manager.routes.model.AttachedField
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.algorithm.ConvexHull
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.Pair

import mobi.lanvilin.sync.document.DocumentChange

class ExperimentalRouteDetailsViewModel(application: Application, private val routeId: Int) :
    BaseAndroidViewModel(application) {

    companion object {
        /**
         * Distance limit in metres. A field at exactly 500 or farther is dropped, because the
         * filter uses a strict less-than.
         */
        private const val MATCHED_FIELD_DISTANCE_THRESHOLD_M = 500
        /**
         * Sentinel choice with id -1 and no geometry. Selecting it restores the unmapped line, and
         * saving with it stores field id -1.
         */
        private val NO_FIELD = AttachedField(-1, "No Field", -1.0, null)
    }

    val context: Context = application.applicationContext

    private val _routeLiveData = MutableLiveData<RouteEntity>()
    // Copy of the loaded route whose geometry is reshaped to the selected field for display.
    private val _displayRouteLiveData = MutableLiveData<RouteEntity>()

    /**
     * A null or blank name falls back to the localized display name of the route's pattern.
     */
    val routeName = _routeLiveData.map {
        it.name?.takeIf(String::isNotBlank)
            ?: context.getString(PatternDisplayValues.getDisplayValues(it.pattern).nameResId)
    }
    /**
     * Each end falls back to the line's start or end point when A or B is absent. Either half of
     * the pair can still be null.
     */
    val pairOfPoints = _displayRouteLiveData.map {
        (RouteEntity.getLatLngFromPoint(it.pointA) ?: RouteEntity.getLatLngFromPoint(it.route.startPoint)) to
                (RouteEntity.getLatLngFromPoint(it.pointB) ?: RouteEntity.getLatLngFromPoint(it.route.endPoint))
    }
    val routePerimeter = _displayRouteLiveData.map {
        it.perimeter?.coordinates?.toList() ?: emptyList()
    }
    val routeLine = _displayRouteLiveData.map { it.route }
    private val _fieldsMatchingRoute = MutableLiveData<List<AttachedField>>()
    val fieldsMatchingRoute = _fieldsMatchingRoute as LiveData<List<AttachedField>>
    private val _selectedFieldLiveData = MutableLiveData<AttachedField>()
    val selectedFieldLiveData = _selectedFieldLiveData as LiveData<AttachedField>

    /*
     * Union geometry of the route's A/B points, perimeter and line and the matched fields' geometries.
     */
    private val unionGeometryMediator = MediatorLiveData<LatLngBounds?>().apply {
        // Every source recomputes the bounds from the current values of all four holders, so the
        // result never depends on which source changed.
        addSource(pairOfPoints) { value = unitGeomPoints() }
        addSource(routePerimeter) { value = unitGeomPoints() }
        addSource(routeLine) { value = unitGeomPoints() }
        addSource(_fieldsMatchingRoute) { value = unitGeomPoints() }
    }

    /**
     * The cast does not stop null from being emitted, which happens when no coordinates are
     * available yet.
     */
    val unionGeometryViewport = unionGeometryMediator as LiveData<LatLngBounds>

    init {
        findRoute()
    }

    /**
     * `position` indexes `fieldsMatchingRoute` and must be inside that list. `postValue` updates
     * the selection later, but the displayed route is reshaped at once from the field chosen here.
     */
    fun setSelectedField(position: Int) {
        val field = getFieldByPosition(position) ?: NO_FIELD
        _selectedFieldLiveData.postValue(field)
        updateDisplayedRoute(field.geometry?.coordinates)
    }

    /**
     * Collects A/B points, perimeter, line and matched-field coordinates. An empty collection
     * yields null. The convex hull's envelope equals the envelope of all collected points.
     */
    private fun unitGeomPoints(): LatLngBounds? {
        return ArrayList<Coordinate>().also { points ->
            pairOfPoints.value?.let { pair ->
                pair.first?.let { coordinate -> points.add(Utils.toCoordinate(coordinate)) }
                pair.second?.let { coordinate -> points.add(Utils.toCoordinate(coordinate)) }
            }
            routePerimeter.value?.let(points::addAll)
            routeLine.value?.let { line ->
                points.addAll(line.coordinates)
            }
            _fieldsMatchingRoute.value?.forEach { field ->
                field.geometry?.let { points.addAll(it.coordinates) }
            }
        }.takeIf(List<Coordinate>::isNotEmpty)
            ?.let { ConvexHull(it.toTypedArray(), GeometryFactory()).convexHull.envelopeInternal }
            ?.let {
                // The envelope's (minX, minY) is the south-west corner and (maxX, maxY) the
                // north-east.
                val boundsSW = Utils.toLatLng(Coordinate(it.minX, it.minY))
                val boundsNE = Utils.toLatLng(Coordinate(it.maxX, it.maxY))
                return@let LatLngBounds(boundsSW, boundsNE)
            }
    }

    /**
     * The query runs on the read scheduler and results return on the main thread, so `setValue` is
     * allowed in the callbacks.
     */
    private fun findRoute() {
        Single.fromCallable {
            DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId.toLong())
        }.subscribeOn(DBHelper.DB_SCHEDULER_READ)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { route ->
                    _routeLiveData.value = route
                    // The display copy is a separate entity that `updateDisplayedRoute` rewrites,
                    // while `_routeLiveData` keeps the original line used as mapping input.
                    _displayRouteLiveData.value = RouteEntity(route)

                    // Both loads start only after `_routeLiveData` is set, because
                    // `updateDisplayedRoute` does nothing without it.
                    loadField(route.fieldId)
                    loadMatchedFields(route)
                },
                { CrashlyticsUtils.logThrowable(it) }
            ).let(disposables::add)
    }

    private fun loadField(fieldId: Long) {
        Single.fromCallable {
            DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId)
        }.subscribeOn(DBHelper.DB_SCHEDULER_READ)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { field ->
                    _selectedFieldLiveData.value = AttachedField.fromFieldEntity(field)
                    updateDisplayedRoute(field.geometry?.coordinates)
                },
                { CrashlyticsUtils.logThrowable(it) }
            ).let(disposables::add)
    }

    private fun loadMatchedFields(route: RouteEntity) {
        // The reference point for the distance query is chosen in order: point A, then the line's
        // coordinate, then the perimeter's coordinate. If none exists, no query runs and the
        // matching list stays unset.
        val point = when {
            route.pointA != null -> {
                RouteEntity.getLatLngFromPoint(route.pointA)
            }
            route.route?.coordinate != null -> {
                Utils.toLatLng(route.route.coordinate)
            }
            route.perimeter?.coordinate != null -> {
                Utils.toLatLng(route.perimeter.coordinate)
            }
            else -> null
        }

        point?.let(::findMatchedFields)
    }

    /**
     * For example, distances 40, 800 and 120 become [40, 120, NO_FIELD]. The 800 entry is over the
     * limit, and the rest are sorted nearest first.
     */
    fun findMatchedFields(point: LatLng) {
        DBHelper.FIELD_DB_HELPER.getFieldsWithDistanceSingle(context, point)
            .subscribe(
                { fields ->
                    fields.filter {
                        // The distance in metres is compared with the threshold.
                        it.distance < MATCHED_FIELD_DISTANCE_THRESHOLD_M
                    }.sortedBy { it.distance }
                        .map(AttachedField.Companion::fromFieldEntity)
                        .toMutableList().apply {
                            // NO_FIELD is appended only when something matched, so an empty result
                            // stays empty instead of offering a lone "No Field" entry.
                            takeIf(MutableList<AttachedField>::isNotEmpty)?.add(NO_FIELD)
                        }.let { _fieldsMatchingRoute.setValue(it) }
                },
                { CrashlyticsUtils.logThrowable(it) }
            ).let(disposables::add)
    }

    fun updateRoute(newName: String): Completable {
        // The route is captured when this is called, not when the Completable is subscribed.
        val route = _routeLiveData.value ?: return Completable.error(IllegalStateException("Current route is null"))
        return Completable.fromCallable {
            route.let {
                val cr = context.contentResolver
                // The fetched entity only gates the write: if no row exists for `foId`, nothing is
                // changed or synced. The in-memory route is the object that gets modified.
                DBHelper.ROUTE_DB_HELPER.getEntity(cr, lanviLinDBProvider.GeomFormat.GEO_JSON, route.foId.toLong())?.let {
                    // The modification starts before the fields change, so the change can record
                    // the route's state both before and after.
                    val change = DocumentChange.startModification(route)
                    route.name = newName
                    // Uses the current selection. NO_FIELD or no selection both give -1.
                    route.fieldId = _selectedFieldLiveData.value?.id?.toLong() ?: -1
                    route.fillMoData(cr)
                    DBHelper.ROUTE_DB_HELPER.update(cr, route)

                    DocumentSync.offer(change.endModification(route))
                }
            }

        }.subscribeOn(DBHelper.DB_SCHEDULER_READ)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The entity is built right away on the caller's thread. The insert and sync happen only on
     * subscription.
     */
    fun saveNewRoute(
        routeName: String,
        abPoints: Pair<LatLng, LatLng>,
        routeCoordinates: List<LatLng>
    ): Completable {
        val routeEntity = RouteEntity()
        routeEntity.pointA = SpatialUtils.newPoint(abPoints.first)
        routeEntity.pointB = SpatialUtils.newPoint(abPoints.second)
        routeEntity.route = SpatialUtils.newLineString(
            routeCoordinates.map { SpatialUtils.toCoordinate(it) }.toTypedArray()
        )
        routeEntity.coverageWidth = 0.0
        // Exactly two coordinates make a straight A-B pattern; any other count, including 0 or 1,
        // is treated as a curve.
        routeEntity.pattern = when (routeCoordinates.size) {
            2 -> NavPattern.AB_STRAIGHT
            else -> NavPattern.AB_CURVE
        }
        routeEntity.name = routeName
        routeEntity.amount = 0
        routeEntity.boundaryOffset = 0.0
        routeEntity.uploadTime = System.currentTimeMillis()
        routeEntity.fieldId = _selectedFieldLiveData.value?.id?.toLong() ?: -1
        routeEntity.sourceType = "IMPORTED"
        return Completable.fromCallable {
            val cr = context.contentResolver
            // The returned row id is narrowed to Int for `foId`.
            val foId = DBHelper.ROUTE_DB_HELPER.insert(cr, routeEntity)
            routeEntity.foId = foId.toInt()
            routeEntity.fillMoData(cr)
            // The row is re-read in GEO_JSON form. Its creation change is offered to sync before
            // `fillFoData` and the update write it back. If the re-read returns null, no change is
            // offered.
            DBHelper.ROUTE_DB_HELPER.getEntity(cr, lanviLinDBProvider.GeomFormat.GEO_JSON, foId)?.let { entity ->
                entity.fillMoData(cr)
                val creationChange = DocumentChange.creation(entity)
                DocumentSync.offer(creationChange)
                entity.fillFoData(cr)
                DBHelper.ROUTE_DB_HELPER.update(cr, entity)
            }
        }.subscribeOn(DBHelper.DB_SCHEDULER_READ)
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun getFieldByPosition(pos: Int): AttachedField? {
        return _fieldsMatchingRoute.value?.get(pos)
    }

    /**
     * A field polygon maps the original line into it. A null geometry, or an empty mapping result,
     * shows the original line instead. The call does nothing before the route has loaded.
     */
    private fun updateDisplayedRoute(fieldGeometry: Array<Coordinate>?) {
        _routeLiveData.value?.let { originalRouteEntity ->
            val originalRoute = originalRouteEntity.route
            if (fieldGeometry != null) {
                val polygon = GeometryUtils.defaultFactory.createPolygon(fieldGeometry)
                val mapper = LineMapperFactory.instantiateLineMapper(polygon)
                val newRoute = mapper.map(originalRoute)
                // If generated route geometry contains any points, then allow to display updated route.
                // Otherwise, display an original route.
                if (!newRoute.isEmpty) {
                    updateDisplayedRoute(newRoute)
                } else {
                    updateDisplayedRoute(originalRoute)
                }
            } else {
                updateDisplayedRoute(originalRoute)
            }
        }
    }

    /**
     * Overwrites the endpoints and line on the held display entity, then sets the same instance
     * again so the derived points, perimeter and line holders emit. It does nothing while no
     * display copy exists.
     */
    private fun updateDisplayedRoute(newRoute: LineString) {
        _displayRouteLiveData.value?.let {
            it.pointA = newRoute.startPoint
            it.pointB = newRoute.endPoint
            it.route = newRoute
            _displayRouteLiveData.value = it
        }
    }
}
