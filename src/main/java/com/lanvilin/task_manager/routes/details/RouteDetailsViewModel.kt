package com.lanvilin.task_manager.routes.details

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.viewmodel.BaseAndroidViewModel
import com.lanvilin.task_manager.routes.model.AttachedField
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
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

import mobi.lanvilin.sync.document.DocumentChange

/**
 * Route details view model.
 *
 * The [RouteDetailsViewModel.unionGeometryViewport] property emits the bounds of the map viewport
 * in which the AB points, the route perimeter, the route line and the matched fields are visible.
 * The bounds are taken from the envelope of the convex hull of all these points.
 */
class RouteDetailsViewModel(application: Application, private val routeId: Int) : BaseAndroidViewModel(application) {

    companion object {
        /**
         * The threshold distance for matched fields.
         */
        private const val MATCHED_FIELD_DISTANCE_THRESHOLD_M = 500;
    }

    /**
     * The application context is kept because the view model can outlive any activity.
     */
    val context: Context = application.applicationContext

    /**
     * Define Field to represent "No field" selection option
     */
    private val noField = AttachedField(-1, context.getString(R.string.no_field), -1.0, null)

    /**
     * A live data with an instance of [RouteEntity] entity.
     */
    private val _routeLiveData: MutableLiveData<RouteEntity> = MutableLiveData()

    /**
     * A live data to handle the route name.
     *
     * If route is not named, returns name of the route pattern.
     */
    val routeName: LiveData<String> =
        _routeLiveData.map { routeEntity ->
            val nameOfRoutePattern = routeEntity?.let { entity ->
                entity.name.takeIf { !it.isNullOrBlank() }
                    ?: context.getString(PatternDisplayValues.getDisplayValues(entity.pattern).nameResId)
            }
            // A route that is not loaded shows an empty name.
            nameOfRoutePattern ?: ""
        }

    /**
     * A live data to handle the AB line points.
     */
    val pairOfPoints: LiveData<Pair<LatLng, LatLng>> = _routeLiveData.map { routeEntity ->
        RouteEntity.getLatLngFromPoint(routeEntity?.pointA) to RouteEntity.getLatLngFromPoint(routeEntity?.pointB)
    }

    /**
     * A live data to handle a list of points to build the route perimeter.
     */
    val routePerimeter: LiveData<List<Coordinate>> = _routeLiveData.map { routeEntity ->
        routeEntity?.perimeter?.coordinates?.toList() ?: emptyList()
    }

    /**
     * A live data to handle the route line geometry.
     */
    val routeLine: LiveData<LineString?> = _routeLiveData.map { routeEntity ->
        routeEntity?.route
    }

    /**
     * A live data to handle the list of the fields matching to a selected route and whether
     * changing the attached field is unavailable for the route.
     */
    private val _fieldsMatchingRoute: MutableLiveData<Pair<List<AttachedField>, Boolean>?> = MutableLiveData()
    val fieldsMatchingRoute: LiveData<Pair<List<AttachedField>, Boolean>?> = _fieldsMatchingRoute

    /**
     * A live data field to handle the field attached to route.
     */
    private val _selectedFieldLiveData: MutableLiveData<Pair<AttachedField, Boolean>?> = MutableLiveData()
    val selectedFieldLiveData: LiveData<Pair<AttachedField, Boolean>?> = _selectedFieldLiveData

    private val unionGeometryMediator = MediatorLiveData<LatLngBounds?>().apply {
        // Every source recomputes from the current values of all four, so the bounds stay correct
        // whichever one changes first.
        addSource(pairOfPoints) { value = unitGeomPoints() }
        addSource(routePerimeter) { value = unitGeomPoints() }
        addSource(routeLine) { value = unitGeomPoints() }
        addSource(_fieldsMatchingRoute) { value = unitGeomPoints() }
    }

    /**
     * A live data to handle a union of the geometries to calculate a viewport.
     */
    val unionGeometryViewport: LiveData<LatLngBounds?> = unionGeometryMediator

    /**
     * Handles selection of a [AttachedField] list.
     *
     * @param position The position of the field to retrieve.
     */
    fun setSelectedField(position: Int) {
        // A null list falls back to "No field". A position outside the list still throws from get.
        val field = getFieldByPosition(position) ?: noField
        // A manual selection always re-enables the choice (false).
        _selectedFieldLiveData.postValue(field to false)
    }

    /**
     * Unit the geometries of the route to calculate the viewport.
     *
     * The method collects the coordinates of the AB line, the route perimeter, the route line
     * and the matched fields, and returns the bounds of the envelope of their convex hull,
     * or null if there are no coordinates.
     */
    private fun unitGeomPoints(): LatLngBounds? {
        val tempList = mutableListOf<Coordinate>()

        pairOfPoints.value?.let { (latLngA, latLngB) ->
            latLngA?.let { tempList.add(Utils.toCoordinate(it)) }
            latLngB?.let { tempList.add(Utils.toCoordinate(it)) }
        }

        routePerimeter.value?.let { coordinates -> tempList.addAll(coordinates) }

        routeLine.value?.let { lineString -> tempList.addAll(lineString.coordinates) }

        // Fields without geometry, including "No field", add no points.
        fieldsMatchingRoute.value?.let { (fieldList, _) ->
            fieldList.forEach { attachedField ->
                attachedField.geometry
                    ?.let { geometry -> tempList.addAll(geometry.coordinates) }
            }
        }
        // Emits null while no geometry is known, so observers can skip moving the viewport.
        if (tempList.isEmpty()) {
            return null
        }
        // The envelope of the convex hull gives the viewport bounds.
        val envelope = ConvexHull(tempList.toTypedArray(), GeometryFactory())
            .convexHull.envelopeInternal
        // The min corner is passed as the southwest and the max corner as the northeast, the order
        // LatLngBounds requires.
        return LatLngBounds(
            Utils.toLatLng(Coordinate(envelope.minX, envelope.minY)),
            Utils.toLatLng(Coordinate(envelope.maxX, envelope.maxY))
        )
    }

    /**
     * A method to load the route and fill [_routeLiveData] with route data.
     */
    fun findRoute() {
        disposables.add(
            Single.fromCallable {
                // A missing route fails the cast and ends in the error handler below, so no other
                // live data is filled.
                DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId.toLong()) as RouteEntity
            }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { entity ->
                        _routeLiveData.value = entity
                        // Field change is not available for curve and headland patterns
                        val disableReason = entity.pattern == NavPattern.AB_CURVE
                                || entity.pattern == NavPattern.HEADLAND_CURVE
                                || entity.pattern == NavPattern.HEADLAND_STRAIGHT
                                || entity.pattern == NavPattern.MULTI_HEADLAND

                        loadField(entity.fieldId, disableReason)

                        // Runs after _routeLiveData is set above, because findMatchedFields reads
                        // the pattern from it to build the disable flag.
                        loadMatchedFields(entity)
                    },
                    {
                        CrashlyticsUtils.logThrowable(it)
                    }
                )
        )
    }

    /**
     * Loads and stores a [FieldEntity] associated with the provided [fieldId].
     *
     * @param fieldId The id of the field to retrieve.
     * @param willDisableReason A flag to specify if changing the field is unavailable.
     */
    private fun loadField(fieldId: Long, willDisableReason: Boolean) {
        disposables.add(
            Single.fromCallable {
                DBHelper.FIELD_DB_HELPER
                    .getEntity(context.contentResolver, fieldId)
                        as FieldEntity
            }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { entity ->
                        _selectedFieldLiveData.value = AttachedField.fromFieldEntity(entity) to willDisableReason
                    },
                    { CrashlyticsUtils.logThrowable(it) }
                )
        )
    }

    /**
     * Loads the list of nearby fields based on the provided route geometry.
     *
     * @param route The route for which to find matched fields.
     */
    private fun loadMatchedFields(route: RouteEntity) {
        val routeStartPoint = route.pointA
        val routeLinePoint = route.route?.coordinate
        val perimeterPoint = route.perimeter?.coordinate

        // Search origin priority: point A, then a vertex of the route line, then a vertex of the
        // perimeter. With none of them no search runs and fieldsMatchingRoute stays unset.
        val startCoordinate = if (routeStartPoint != null) {
            RouteEntity.getLatLngFromPoint(routeStartPoint)
        } else if (routeLinePoint != null) {
            Utils.toLatLng(routeLinePoint)
        } else if (perimeterPoint != null) {
            Utils.toLatLng(perimeterPoint)
        } else {
            null
        }

        startCoordinate
            ?.run { findMatchedFields(this) }
    }

    /**
     * Method to fill the [fieldsMatchingRoute] property list with matched fields.
     *
     * Only fields closer to the point than [MATCHED_FIELD_DISTANCE_THRESHOLD_M] will be loaded.
     */
    fun findMatchedFields(point: LatLng) {
        disposables.add(
            DBHelper.FIELD_DB_HELPER
            .getFieldsWithDistanceSingle(context, point)
            .subscribe(
                { fieldsAndDistance ->
                    val fields = fieldsAndDistance
                        .filter { field ->
                            // The limit is checked against the stored distance in metres, whatever
                            // the user's unit system.
                            field.distance < MATCHED_FIELD_DISTANCE_THRESHOLD_M
                        }
                        .sortedBy { field -> field.distance }
                        .map { fieldEntity ->
                            AttachedField.fromFieldEntity(fieldEntity)
                        }
                        .toMutableList()

                    /* Add the "No field" option if there are any fields matched to the route */
                    if (fields.isNotEmpty()) {
                        // "No field" is always last, after the fields sorted by distance, so the
                        // adapter's last position maps to it. An empty result gets no option.
                        fields.add(noField)
                    }

                    // Same pattern set as in findRoute. It is false if the route is not loaded
                    // yet.
                    val disableReason =
                        _routeLiveData.value?.pattern == NavPattern.AB_CURVE
                                || _routeLiveData.value?.pattern == NavPattern.HEADLAND_CURVE
                                || _routeLiveData.value?.pattern == NavPattern.HEADLAND_STRAIGHT
                                || _routeLiveData.value?.pattern == NavPattern.MULTI_HEADLAND

                    // Also triggers a viewport recompute through unionGeometryMediator.
                    _fieldsMatchingRoute.value = fields to disableReason
                },
                { throwable ->
                    CrashlyticsUtils.logThrowable(throwable)
                }
            )
        )
    }

    /**
     * A method to get an [AttachedField] object by a position in the [fieldsMatchingRoute]
     * live data list.
     *
     * It is expected to receive a position from list adapter of UI component.
     */
    private fun getFieldByPosition(pos: Int): AttachedField? = _fieldsMatchingRoute.value?.first?.get(pos)

    /**
     * Updates the current name of the associated RouteEntity.
     *
     * @param newName The new name for the RouteEntity.
     * @return A Completable representing the asynchronous operation.
     */
    fun updateRoute(newName: String): Completable {
        // The route is captured when updateRoute is called, not when the Completable runs. It
        // fails at once if no route has been loaded.
        val currentRouteEntity = _routeLiveData.value ?: return Completable.error(IllegalStateException("Current route is null"))
        return Completable.fromCallable {
            val contentResolver = context.contentResolver
            val dbRouteEntity = DBHelper.ROUTE_DB_HELPER.getEntity(
                contentResolver,
                lanviLinDBProvider.GeomFormat.GEO_JSON,
                currentRouteEntity.foId.toLong())

            // If the route is no longer stored, the Completable completes with nothing written or
            // synced.
            if (dbRouteEntity != null) {
                // Started before any property is changed, so the change closed below covers the
                // new name, the field and the cleared perimeter.
                val documentChange = DocumentChange.startModification(currentRouteEntity)

                // Computed before fieldId is reset below, so it compares the selection against the
                // field the route had when loaded. It is true when no field is selected at all.
                val updateRouteMap = _selectedFieldLiveData.value?.first?.id !=  currentRouteEntity.fieldId.toInt()

                currentRouteEntity.name = newName
                // Reset first so that, with no selected field, the route is saved with no attached
                // field (-1, the same id as the "No field" option).
                currentRouteEntity.fieldId = -1L

                _selectedFieldLiveData.value?.let { (field, _) ->
                    currentRouteEntity.fieldId = field.id.toLong()
                    if (updateRouteMap) {
                        // A new field makes the old perimeter and route maps obsolete. Nothing is
                        // cleared when the field is unchanged.
                        currentRouteEntity.perimeter = null

                        // Delete obsolete RouteMaps
                        val routeMapList = DBHelper.ROUTE_DB_HELPER.getRouteMap(contentResolver, currentRouteEntity.foId)
                        // Deletion documents are built and queued from the listed maps before the
                        // local rows are removed, since the list is read from the same table.
                        routeMapList.map { DocumentChange.deletion(it) }.forEach { DocumentSync.offer(it) }
                        DBHelper.ROUTE_DB_HELPER.deleteRouteMap(contentResolver, currentRouteEntity.foId)
                    }
                }
                currentRouteEntity.fillMoData(contentResolver)

                DBHelper.ROUTE_DB_HELPER.update(contentResolver, currentRouteEntity)

                // Queued after the local update, so the sync sees the saved state.
                DocumentSync.offer(documentChange.endModification(currentRouteEntity))
            }
        }
            .subscribeOn(DBHelper.DB_SCHEDULER_READ)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A method to save a new [RouteEntity] to the DB.
     */
    fun saveNewRoute(
        routeName: String,
        abPoints: Pair<LatLng, LatLng>,
        routeCoordinates: List<LatLng>
    ): Single<Int> {
        val routeEntity = RouteEntity().apply {
            pointA = SpatialUtils.newPoint(abPoints.first)
            pointB = SpatialUtils.newPoint(abPoints.second)
            route = SpatialUtils.newLineString(routeCoordinates.map { SpatialUtils.toCoordinate(it) }.toTypedArray())
            coverageWidth = 0.0
            // Exactly two coordinates make a straight AB line; any other count is stored as a
            // curve.
            pattern = if (routeCoordinates.size == 2) NavPattern.AB_STRAIGHT else NavPattern.AB_CURVE
            name = routeName
            amount = 0L
            boundaryOffset = 0.0
            uploadTime = System.currentTimeMillis()
            // Read on the calling thread when saveNewRoute is called. It is -1 when nothing is
            // selected.
            fieldId = _selectedFieldLiveData.value?.first?.id?.toLong() ?: -1L
            sourceType = "IMPORTED"
        }

        return Single.fromCallable {

            val contentResolver = context.contentResolver
            // The generated id is needed before fillMoData and the re-read below.
            val foId = DBHelper.ROUTE_DB_HELPER.insert(contentResolver, routeEntity)

            routeEntity.apply {
                this.foId = foId.toInt()
                fillMoData(contentResolver)
            }
            val dbRouteEntity = DBHelper.ROUTE_DB_HELPER.getEntity(
                contentResolver,
                lanviLinDBProvider.GeomFormat.GEO_JSON,
                foId
            )

            // The re-read copy is queued as the creation document. FO data is filled and saved
            // only after the creation is queued.
            if (dbRouteEntity != null) {
                DocumentSync.offer(
                    DocumentChange.creation(
                        dbRouteEntity.apply {
                            fillMoData(contentResolver)
                        }
                    )
                )
                dbRouteEntity.apply {
                    fillFoData(contentResolver)
                }
                DBHelper.ROUTE_DB_HELPER.update(contentResolver, dbRouteEntity)

                // Starts a sync right away instead of waiting for the next scheduled run.
                DocumentSync.runSync(context)
            }

            // Return the id of the inserted route.
            routeEntity.foId
        }.subscribeOn(DBHelper.DB_SCHEDULER_READ)
            .observeOn(AndroidSchedulers.mainThread())

    }

    override fun onCleared() {
        super.onCleared()
        // Drops pending loads so no callback writes to live data after the view model is cleared.
        disposables.clear()
    }
}
