/*
 * Builds the list of saved guidance routes by merging recent route rows from the database with
 * tram lines from a use case, attaching field details to routes linked to a field, and publishing
 * the result through LiveData. Each load groups routes into newly added, favourites and the rest,
 * sorts each group by the current settings, and caches the full list in savedRoutes so that filter
 * can narrow it without a new query. View mode, sort direction and sort method are stored in the
 * settings object and mirrored to LiveData. The UI sets selectedRouteId or selectedTramlineId
 * before calling toggleFavorite or a delete method, and each of those ends by clearing the newly
 * added ids and reloading.
 */
package com.lanvilin.task_manager.routes.route_list

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.tramline.DeleteTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.UpdateTramLineFavoriteUseCase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mobi.lanvilin.sync.document.DocumentChange

class RouteListViewModel(
    application: Application,
    private val settings: SavedRouteSettings,
    private val loadTramLineUseCase: LoadTramLinesUseCase,
    private val deleteTramLineUseCase: DeleteTramLineUseCase,
    private val updateTramLineFavoriteUseCase: UpdateTramLineFavoriteUseCase,
) : ViewModel() {

    private val context = application.applicationContext
    private val disposables = CompositeDisposable()

    private val _viewModeLiveData = MutableLiveData(settings.viewMode)
    val viewModeLiveData: LiveData<SavedRouteSettings.ViewMode> = _viewModeLiveData

    private val _sortDirectionLiveData = MutableLiveData(settings.sortDirection)
    val sortDirectionLiveData: LiveData<SavedRouteSettings.SortDirection> =
        _sortDirectionLiveData

    private val _sortMethodLiveData = MutableLiveData(settings.sortMethod)
    val sortMethodLiveData: LiveData<SavedRouteSettings.SortMethod> = _sortMethodLiveData

    private val _savedRoutesLiveData = MutableLiveData<List<SavedRoute>>(listOf())
    val savedRoutesLiveData: LiveData<List<SavedRoute>> = _savedRoutesLiveData

    /**
     * Routes whose routeId is in this list are pinned above favourites on the next load; every
     * toggle, sort change and delete clears it.
     */
    private val _newlyAddedRouteIds = MutableLiveData<List<Int>>(listOf())
    val newlyAddedRouteIds: LiveData<List<Int>> = _newlyAddedRouteIds

    fun postNewlyAddedRouteIds(routeIds: List<Int>) {
        _newlyAddedRouteIds.postValue(routeIds)
    }

    /**
     * A null value means no filter is active; any string, even an empty one, is reapplied after
     * each reload.
     */
    private var filter: String? = null
    val isFilterActive: Boolean
        get() = filter != null

    /**
     * -1 means nothing is selected. Both ids are checked with > -1, so any negative value counts
     * as no selection.
     */
    var selectedRouteId: Int = -1
    var selectedTramlineId: Int = -1
    var selectedRouteName = ""

    /**
     * The full grouped and sorted list from the last load, before filtering; filter and the tram
     * line favourite lookup both read it.
     */
    private val savedRoutes = ArrayList<SavedRoute>()

    fun loadRecentPatterns() {

        // The boolean is true for ascending; the query also gets the sort method, and for DATE
        // this query order is the only ordering applied, because sortRoutes returns DATE lists
        // unchanged.
        val routeObservable = DBHelper.ROUTE_DB_HELPER.loadRecentRoutesSingle(
            context.contentResolver, null,
            when (settings.sortDirection) {
                SavedRouteSettings.SortDirection.DATE_ASCENDING -> true
                SavedRouteSettings.SortDirection.DATE_DESCENDING -> false
            },
            settings.sortMethod
        )

        // The suspend use case is bridged into Rx with runBlocking on DB_SCHEDULER; a failed
        // result becomes an empty list, so tram line errors never fail the zip.
        val tramLinesObservable = Single.fromCallable {
            runBlocking { loadTramLineUseCase(null) }
        }.subscribeOn(DBHelper.DB_SCHEDULER)
            .map { result ->
                result.getOrNull().orEmpty()
            }

        // zip waits for both sources. A failing route query sends the whole load to the error
        // handler, and the shown list stays as it was. routeObservable delivers on the main
        // thread, so the field lookups below are moved back to DB_SCHEDULER.
        val resultObservable = Single.zip(routeObservable, tramLinesObservable) { routes, tramLines ->
            routes.map({ SavedRoute.fromRouteEntity(it) }) +
                tramLines.map { fieldTramLine ->
                    SavedRoute.fromTramline(fieldTramLine)
                }
        }.observeOn(DBHelper.DB_SCHEDULER).toObservable()
        .flatMapIterable { it }
        .flatMapSingle { route ->
            if (route.fieldId != -1) {
                // Each route with a field is re-emitted as a copy with the field's foId, name and
                // geometry.
                Single
                    .fromCallable {
                        val field =
                            DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, route.fieldId.toLong())
                        // Only fields with status 0 or 2 are used, others are replaced by an empty field
                        if (field == null || field.status != 0 && field.status != 2) {
                            FieldEntity()
                        } else {
                            field
                        }
                    }
                    .map { field ->
                        route.copy(
                            geofoId = field.foId,
                            displayFieldName = field.name,
                            displayFieldGeometry = field.geometry
                        )
                    }
            } else {
                // A fieldId of -1 means the route has no field, so no lookup is made.
                Single.just(route)
            }
        }.toList()
            .subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
        // Example: with newly added ids [5] and routes 5 (favourite), 3 (favourite) and 7, the
        // groups are [5], [3] and [7], each sorted on its own, so pinning wins over the sort
        // order.
        disposables.add(
            resultObservable
                .subscribe({ routes ->
                    val newRoutes = sortRoutes(
                        routes.filter { route ->
                            _newlyAddedRouteIds.value.orEmpty().contains(route.routeId)
                        }
                    )
                    val favorites = sortRoutes(
                        routes.filter { route ->
                            route.isFavorite && !_newlyAddedRouteIds.value.orEmpty()
                                .contains(route.routeId)
                        }
                    )
                    val others = sortRoutes(
                        routes.filter { route ->
                            !route.isFavorite && !_newlyAddedRouteIds.value.orEmpty()
                                .contains(route.routeId)
                        }
                    )
                    val sorted = (newRoutes + favorites + others).toMutableList()
                    // Multi-headland patterns with no field are dropped from the list after
                    // grouping.
                    sorted.removeAll(sorted.filter { route -> route.fieldId == -1 && route.pattern == NavPattern.MULTI_HEADLAND }
                        .toSet()
                    )
                    savedRoutes.clear()
                    savedRoutes.addAll(sorted)
                    // With an active filter, filter() publishes the narrowed list; otherwise the
                    // whole sorted list is published.
                    filter?.let {
                        filter(it)
                    } ?: run {
                        _savedRoutesLiveData.value = sorted
                    }

                }, { throwable ->
                    CrashlyticsUtils.logThrowable(throwable)
                })
        )
    }

    /**
     * Switching view mode only changes the layout, so no reload happens here.
     */
    fun changeViewMode() {
        resetNewlyAddedRouteIds()
        settings.viewMode = if (settings.viewMode == SavedRouteSettings.ViewMode.LIST) {
            SavedRouteSettings.ViewMode.TABLE
        } else {
            SavedRouteSettings.ViewMode.LIST
        }
        _viewModeLiveData.value = settings.viewMode
    }

    /**
     * A reload follows because the route query itself takes the direction.
     */
    fun changeSortDirection() {
        resetNewlyAddedRouteIds()
        settings.sortDirection =
            if (settings.sortDirection == SavedRouteSettings.SortDirection.DATE_ASCENDING) {
                SavedRouteSettings.SortDirection.DATE_DESCENDING
            } else {
                SavedRouteSettings.SortDirection.DATE_ASCENDING
            }
        _sortDirectionLiveData.value = settings.sortDirection
        loadRecentPatterns()
    }

    fun changeSortMethod(newMethod: SavedRouteSettings.SortMethod) {
        resetNewlyAddedRouteIds()
        settings.sortMethod = newMethod
        _sortMethodLiveData.value = settings.sortMethod
        loadRecentPatterns()
    }

    /**
     * A selected tram line takes priority; the route id is used only when selectedTramlineId is
     * negative.
     */
    fun toggleFavorite() {
        if (selectedTramlineId > -1) {
            toggleFavoriteTramLine(selectedTramlineId)
        } else {
            toggleFavoriteRoute(selectedRouteId)
        }
    }

    private fun toggleFavoriteTramLine(tramLineId: Int) {
        if (tramLineId > -1) {

            viewModelScope.launch {
                // The lookup uses the cached full list, not the filtered one, so a tram line
                // hidden by the filter can still be found; if none matches, nothing happens.
                val tramLineItem = savedRoutes.firstOrNull { item ->
                    item.isTramLine && item.tramlineId == tramLineId
                }

                tramLineItem?.let { savedRoute ->

                    updateTramLineFavoriteUseCase.invoke(Pair(savedRoute.routeId, !savedRoute.isFavorite))

                    resetNewlyAddedRouteIds()
                    loadRecentPatterns()
                }

            }
        }
    }

    private fun toggleFavoriteRoute(routeId: Int) {
        if (routeId > -1) {
            DBHelper.ROUTE_DB_HELPER.let {
                // This read runs on the calling thread; only the update below is moved to
                // DB_SCHEDULER.
                val routeEntity = it.getEntity(context.contentResolver, routeId.toLong())
                if (routeEntity != null) {
                    // The modification is started before favorite changes, so the change sent to
                    // DocumentSync covers the new value.
                    val documentChange = DocumentChange.startModification(routeEntity)
                    // The flag is stored as an int: 1 becomes 0, and any other value becomes 1.
                    routeEntity.favorite = if (routeEntity.favorite == 1) 0 else 1
                    disposables.add(
                        Completable.fromAction {
                            it.update(
                                context.contentResolver,
                                routeEntity
                            )
                        }
                            .subscribeOn(DBHelper.DB_SCHEDULER)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // The sync change is offered only after the local update succeeds;
                                // on failure it is only logged.
                                documentChange.endModification(routeEntity).apply {
                                    DocumentSync.offer(this)
                                }
                                resetNewlyAddedRouteIds()
                                loadRecentPatterns()
                            }, { CrashlyticsUtils.logThrowable(it) })
                    )
                }
            }
        }
    }

    fun deleteTramline() {
        // The id is captured now, so a later change to the selection does not affect this delete.
        val tramlineId = selectedTramlineId
        if (tramlineId > -1) {
            viewModelScope.launch {
                deleteTramLineUseCase.invoke(tramlineId)
                resetNewlyAddedRouteIds()
                loadRecentPatterns()
            }
        }
    }

    fun deleteRoute() {
        val routeId = selectedRouteId
        if (routeId > -1) {
            // This runs synchronously before the local delete, because it reads the route entity
            // that the delete removes.
            deleteRouteFromServer(routeId)
            disposables.add(
                Completable.fromCallable {
                    DBHelper.ROUTE_DB_HELPER.delete(
                        context.contentResolver,
                        routeId
                    )
                }
                    .subscribeOn(DBHelper.DB_SCHEDULER)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        resetNewlyAddedRouteIds()
                        loadRecentPatterns()
                    }, { CrashlyticsUtils.logThrowable(it) })
            )
        }
    }

    private fun deleteRouteFromServer(selectedRouteId: Int) {
        val routeEntity: RouteEntity? =
            DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, selectedRouteId.toLong())
        // A route with no uri queues no sync deletions and only gets the local delete.
        if (routeEntity == null || routeEntity.uri == null) {
            return
        }
        val routeLines =
            DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListGeoJson(
                context.contentResolver,
                this.selectedRouteId
            )
        if (routeLines != null) {
            // Deletions for the route's map lines are queued before the deletion of the route
            // itself, and runSync starts after both.
            for (r in routeLines) {
                DocumentChange.deletion(r).apply {
                    DocumentSync.offer(this)
                }
            }
        }
        DocumentChange.deletion(routeEntity).apply {
            DocumentSync.offer(this)
        }
        DocumentSync.runSync(context)
    }

    /**
     * Despite the DATE_ prefix, the direction also decides A-to-Z or Z-to-A for the NAME and FIELD
     * methods.
     */
    private fun sortRoutes(routes: List<SavedRoute>): List<SavedRoute> {
        return when (settings.sortMethod) {
            SavedRouteSettings.SortMethod.NAME -> {
                when (settings.sortDirection) {
                    SavedRouteSettings.SortDirection.DATE_ASCENDING -> routes.sortedBy { route ->
                        getDisplayRouteName(
                            route
                        )
                    }

                    SavedRouteSettings.SortDirection.DATE_DESCENDING -> routes.sortedByDescending { route ->
                        getDisplayRouteName(
                            route
                        )
                    }
                }
            }

            SavedRouteSettings.SortMethod.DATE -> routes

            SavedRouteSettings.SortMethod.FIELD -> when (settings.sortDirection) {
                SavedRouteSettings.SortDirection.DATE_ASCENDING -> routes.sortedWith { leftRoute, rightRoute ->
                    compareRoutes(leftRoute, rightRoute)
                }

                // Swapping the arguments reverses the whole order, so in descending mode routes
                // without a field come first.
                SavedRouteSettings.SortDirection.DATE_DESCENDING -> routes.sortedWith { leftRoute, rightRoute ->
                    compareRoutes(rightRoute, leftRoute)
                }
            }
        }
    }

    /**
     * Example, ascending: A (field North, name b), B (field North, name a) and C (no field, name
     * z) sort as B, A, C. Routes with a negative field id go last; ties on field name fall back to
     * the display name. String compareTo is case-sensitive, so uppercase names sort before
     * lowercase.
     */
    private fun compareRoutes(leftRoute: SavedRoute?, rightRoute: SavedRoute?): Int {
        val leftFieldId = leftRoute?.fieldId ?: -1
        val rightFieldId = rightRoute?.fieldId ?: -1

        return if (leftFieldId < 0 && rightFieldId < 0) {
            getDisplayRouteName(leftRoute).compareTo(getDisplayRouteName(rightRoute))
        } else if (leftFieldId < 0) {
            1
        } else if (rightFieldId < 0) {
            -1
        } else {
            val leftFieldName = leftRoute?.fieldName ?: ""
            val rightFieldName = rightRoute?.fieldName ?: ""
            val fieldNameComparision = leftFieldName.compareTo(rightFieldName)
            return if (fieldNameComparision == 0) {
                // Compare Route names (within the same field)
                getDisplayRouteName(leftRoute).compareTo(getDisplayRouteName(rightRoute))
            } else {
                // Compare Field names
                fieldNameComparision
            }
        }
    }

    /**
     * A null or empty name falls back to the pattern's default display name from resources; a null
     * route gives an empty string.
     */
    fun getDisplayRouteName(route: SavedRoute?): String {
        return route?.let { savedRoute ->
            savedRoute.name?.let { name ->
                name.ifEmpty {
                    context.getString(
                        PatternDisplayValues.getDisplayValues(savedRoute.pattern).nameResId
                    )
                }
            } ?: context.getString(
                PatternDisplayValues.getDisplayValues(savedRoute.pattern).nameResId
            )
        } ?: ""
    }

    /**
     * Matching is a case-insensitive substring test on the display name over the full cached list,
     * so an empty text matches every route while isFilterActive stays true.
     */
    fun filter(text: String) {
        filter = text
        val filteredRoutes = savedRoutes.filter { route ->
            getDisplayRouteName(route).contains(text, true)
        }
        _savedRoutesLiveData.value = filteredRoutes
    }

    /**
     * This publishes the cached full list without reloading.
     */
    fun resetFilter() {
        filter = null
        _savedRoutesLiveData.value = savedRoutes
    }

    /**
     * postValue applies the empty list on the main thread later, not immediately.
     */
    private fun resetNewlyAddedRouteIds() {
        postNewlyAddedRouteIds(listOf())
    }

    override fun onCleared() {
        super.onCleared()
        // This drops every pending Rx load, update and delete; coroutines in viewModelScope are
        // cancelled separately by the ViewModel.
        disposables.clear()
    }
}
