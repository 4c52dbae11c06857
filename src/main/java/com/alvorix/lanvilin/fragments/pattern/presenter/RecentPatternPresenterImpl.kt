/*
 * Backs a list screen of saved guidance patterns for one field. It loads stored routes from the
 * content-provider database and tram lines from use cases, merges them into SavedRoute items, and
 * pushes them to the view with the current view mode and sort direction. The merged list is cached
 * in routes. Selection, renaming, favoriting, deleting and name filtering all look items up in
 * that cache by the selected route or tram line id. Route edits are written on
 * DBHelper.DB_SCHEDULER and, for synced routes, offered to DocumentSync, and most edits end by
 * calling loadPatterns again so the view matches the database.
 */
package com.alvorix.lanvilin.fragments.pattern.presenter

import android.content.Context
import com.lanvilin.gps_guidance.domain.usecase.tramline.DeleteTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesForFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.UpdateTramLineFavoriteUseCase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.RouteDBHelper
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.RecentPatternView
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import mobi.lanvilin.sync.document.DocumentChange
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A fieldId of -1 means no field is selected: field then stays null, tram lines are skipped and
 * multi-headland patterns are hidden. The toggle methods change settings in place, so the changed
 * view mode and sort direction outlive the call.
 */
class RecentPatternPresenterImpl(
        private val context: Context,
        private val fieldId: Int,
        private val settings: SavedRouteSettings
) : BasePresenter<RecentPatternView>(), RecentPatternPresenter, KoinComponent {

    /**
     * Set in loadPatterns once the field row is read. It is null before that and stays null when
     * fieldId is -1. It is passed into every SavedRoute and into the view.
     */
    private var field: FieldEntity? = null

    /**
     * Both selection ids use -1 for none. Whenever selectedTramLineId is not -1, the tram line
     * branch wins in delete, favorite, rename and name lookup, so it must be -1 for a route to be
     * acted on.
     */
    private var selectedRouteId = -1
    private var selectedTramLineId = -1

    /**
     * Reused buffer, rebuilt by each filterPatternListByName call. routes, by contrast, is
     * replaced by each successful load.
     */
    private val filteredRoutes = mutableListOf<SavedRoute>()
    private var routes = mutableListOf<SavedRoute>()

    private val loadTramLineUseCase by inject<LoadTramLinesUseCase>()
    private val saveTramLineUseCase by inject<SaveTramLineUseCase>()
    private val loadTramLinesForFieldUseCase by inject<LoadTramLinesForFieldUseCase>()
    private val updateTramLineFavoriteUseCase by inject<UpdateTramLineFavoriteUseCase>()
    private val deleteTramLineUseCase by inject<DeleteTramLineUseCase>()

    /**
     * Set by updateView on the main thread when it renders without a field. It is read and cleared
     * in doOnSuccess on the DB scheduler thread, which is why it is atomic.
     */
    private val isWaitingForFieldInstance = AtomicBoolean(false)

    /**
     * Reads the field, then queries routes and tram lines for its foId on DB_SCHEDULER, zips both
     * into one list and renders it on the main thread. Disposables held by the base presenter own
     * the subscription.
     */
    override fun loadPatterns() {
        disposables.add(
                Single.just(fieldId)
                        .flatMapMaybe { fieldId ->
                            if (fieldId == -1) {
                                // With no field, -1 flows on as foId, so the route query runs with
                                // -1 and the tram line list is empty.
                                Maybe.just(fieldId)
                            } else {
                                // If the row lookup returns null the Maybe completes empty, and
                                // flatMapSingle turns that into an error that is only logged, so
                                // the view keeps its old list.
                                Maybe.fromCallable {
                                    DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, this.fieldId)
                                }
                                        .doOnSuccess {
                                            field = it
                                            if (isWaitingForFieldInstance.get()) {
                                                // doOnSuccess runs on the DB thread, so the
                                                // re-render hops to the main thread. It shows the
                                                // previously cached routes, now with the field; the
                                                // fresh list follows in subscribe.
                                                AndroidSchedulers.mainThread().scheduleDirect {
                                                    updateView(routes)
                                                }
                                                isWaitingForFieldInstance.set(false)
                                            }
                                        }
                                        .map { field -> field.foId }
                            }
                        }
                        .flatMapSingle { foId ->

                            val savedRoutes =
                                    DBHelper.ROUTE_DB_HELPER.loadRecentRoutesSingle(context.contentResolver, foId,
                                            when (settings.sortDirection) {
                                                // The boolean tells the route query to sort by date
                                                // ascending; the sort method from settings is passed
                                                // as is.
                                                SavedRouteSettings.SortDirection.DATE_ASCENDING -> true
                                                SavedRouteSettings.SortDirection.DATE_DESCENDING -> false
                                            }, settings.sortMethod)

                            val loadTramLine = Single.fromCallable {
                                // runBlocking runs the suspend use case on the DB scheduler thread
                                // inside a Single. A failed result becomes an empty list via
                                // getOrNull().orEmpty(), so tram line errors never fail the zip.
                                runBlocking {
                                    if (foId == -1) {
                                        emptyList()
                                    } else {
                                        loadTramLineUseCase(foId.toLong()).getOrNull().orEmpty()
                                    }
                                }
                            }

                            // Routes come first, then tram lines. Both are built with field, which
                            // doOnSuccess has already set by the time the zip runs.
                            Single.zip(
                                    savedRoutes,
                                    loadTramLine
                            ) { routeList: List<RouteEntity>,
                                tramLineList: List<FieldTramLine> ->
                                val res = mutableListOf<SavedRoute>()
                                res.addAll(
                                        routeList.map {
                                            SavedRoute.fromRouteEntity(it, field)
                                        }
                                )
                                res.addAll(
                                        tramLineList.map {
                                            SavedRoute.fromTramline(it, field)
                                        }
                                )
                                res
                            }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(DBHelper.DB_SCHEDULER)
                        .subscribe(
                                {
                                    // Favorites must be on top of list
                                    routes = it.sortedBy { !it.isFavorite }.toMutableList()
                                    // sortedBy is stable and false sorts before true, so favorites
                                    // move up while keeping the query's date order: [A, B
                                    // favorite, C] becomes [B, A, C].
                                    updateView(routes)
                                },
                                {
                                    // Errors are only logged; routes and the view stay unchanged.
                                    CrashlyticsUtils.logThrowable(it)
                                }
                        )
        )
    }

    /**
     * Synchronous database read on the caller's thread.
     */
    override fun getRouteById(routeId: Int): RouteEntity {
        return DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, routeId)
    }

    override fun setSelectedRouteId(routeId: Int) {
        selectedRouteId = routeId
    }

    override fun setSelectedTramLineId(tramLineId: Int) {
        selectedTramLineId = tramLineId
    }

    /**
     * Offers sync deletions, deletes a tram line sharing this routeId, deletes the route row, then
     * edits the cached list and re-renders without a reload.
     */
    private fun deleteRoute(routeId: Int) {
        val routeDBHelper = DBHelper.ROUTE_DB_HELPER

        // This reads selectedRouteId, not routeId. deleteSavedRouteItem passes selectedRouteId, so
        // both refer to the same route there.
        deleteRouteFromServer(routeDBHelper)

        presenterScope.launch {
            // A tram line entry with the same routeId is deleted through the use case; a null
            // tramlineId is passed as -1.
            routes.firstOrNull { it.isTramLine && it.routeId == routeId }?.let {
                deleteTramLineUseCase(it.tramlineId ?: -1)
            }
        }

        disposables.add(
                Completable.fromAction {
                    // The row is deleted on DB_SCHEDULER, and the cache is edited only after that
                    // succeeds, on the main thread.
                    routeDBHelper.delete(context.contentResolver, routeId)
                }.subscribeOn(DBHelper.DB_SCHEDULER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // Remove route from local cached list
                                    routes.firstOrNull { it.routeId == routeId }?.let { routes.remove(it) }
                                    // A second lookup runs after the first removal, so a tram line
                                    // entry sharing the routeId is also dropped when the first
                                    // removal took another item.
                                    routes.firstOrNull { it.isTramLine && it.routeId == routeId }
                                            ?.let { routes.remove(it) }
                                    updateView(routes)
                                },
                                {
                                    CrashlyticsUtils.logThrowable(it)
                                }
                        )
        )
    }

    private fun deleteTramLine(tramLineId: Int) {
        presenterScope.launch {
            // loadPatterns runs after the delete call returns and rebuilds the whole list instead
            // of editing the cache.
            deleteTramLineUseCase(tramLineId)

            // Reload all patterns
            loadPatterns()
        }
    }

    override fun deleteSavedRouteItem() {
        // A selected tram line takes priority; otherwise the selected route is deleted.
        if (selectedTramLineId != -1) {
            deleteTramLine(selectedTramLineId)
        } else {
            deleteRoute(selectedRouteId)
        }
    }

    private fun deleteRouteFromServer(routeDBHelper: RouteDBHelper) {
        // The entity is read on the caller's thread before any deletion is queued.
        val routeForDel = routeDBHelper.getEntity(context.contentResolver, selectedRouteId)
        // Only routes with a non-blank uri are offered to sync; others are still deleted locally
        // by deleteRoute.
        if (!routeForDel.uri.isNullOrBlank()) {
            val routeMapDBHelper = DBHelper.ROUTE_MAP_DB_HELPER
            routeMapDBHelper.getRouteMapListGeoJson(
                    context.contentResolver,
                    selectedRouteId
            )?.let {
                // Each route map deletion is offered before the route's own deletion.
                for (routeMapForDel in it) {
                    DocumentSync.offer(DocumentChange.deletion(routeMapForDel))
                }
            }
            DocumentSync.offer(DocumentChange.deletion(routeForDel))
        }
    }

    override fun changeViewMode() {
        if (settings.viewMode === SavedRouteSettings.ViewMode.LIST) {
            settings.viewMode = SavedRouteSettings.ViewMode.TABLE
        } else {
            settings.viewMode = SavedRouteSettings.ViewMode.LIST
        }
        // View mode only changes rendering, so the cached list is re-rendered without a database
        // reload.
        updateView(routes)
    }

    override fun changeSortMethod() {
        if (settings.sortDirection === SavedRouteSettings.SortDirection.DATE_ASCENDING) {
            settings.sortDirection = SavedRouteSettings.SortDirection.DATE_DESCENDING
        } else {
            settings.sortDirection = SavedRouteSettings.SortDirection.DATE_ASCENDING
        }
        // Sort direction is applied by the route query, so a full reload is needed; favorites are
        // still moved to the top afterwards.
        loadPatterns()
    }

    override fun getSelectedRouteName(): String {
        // A cached tram line matching selectedTramLineId is preferred, then any item matching
        // selectedRouteId, else the fixed fallback text.
        val match = routes
                .filter { it.isTramLine }
                .firstOrNull { it.tramlineId == selectedTramLineId }
                ?: routes.firstOrNull { it.routeId == selectedRouteId } ?: return "Unknown name"

        val name = match.name
        return if (name.isNullOrEmpty()) {
            // A null or empty name falls back to the pattern's localized default name, the same
            // rule the name filter uses.
            context.getString(PatternDisplayValues.getDisplayValues(match.pattern).nameResId)
        } else {
            name
        }
    }

    /**
     * Edits the list it is given in place, so multi-headland items removed here are gone from
     * routes or filteredRoutes too. Nothing happens, not even setting the flag, when no view is
     * attached.
     */
    private fun updateView(routes: MutableList<SavedRoute>, isTrackListFiltered: Boolean = false) {
        mvpView?.let { view ->
            if (field == null) {
                isWaitingForFieldInstance.set(true)
            }

            // Multi-headland patterns are hidden when no field is selected
            routes.removeAll { fieldId == -1 && it.pattern == NavPattern.MULTI_HEADLAND }

            // isTrackListFiltered tells the view whether it is showing a filter result rather than
            // the full list.
            view.setRouteList(routes, field, settings.viewMode, settings.sortDirection, isTrackListFiltered)
        }
    }

    override fun toggleFavorite() {
        if (selectedTramLineId != -1) {
            toggleFavoriteTramLine(selectedTramLineId)
        } else {
            toggleFavoriteRoute(selectedRouteId)
        }
    }

    /**
     * Only acts if the route is in the cache; the entity itself is re-read from the database so
     * the update starts from stored values.
     */
    private fun toggleFavoriteRoute(routeId: Int) {
        routes.firstOrNull { it.routeId == routeId }
                ?.let { savedRoute ->
                    val route = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, savedRoute.routeId)

                    // Invert is favorite
                    val newFavoriteValue = if (route.isFavorite) 0 else 1
                    // favorite is stored as an int: a stored value of 1 (isFavorite true) becomes
                    // 0, and any non-favorite becomes 1.
                    route.favorite = newFavoriteValue

                    val documentChange = DocumentChange.startModification(route)

                    disposables.add(
                            Completable.fromAction {
                                DBHelper.ROUTE_DB_HELPER.update(context.contentResolver, route)
                            }.subscribeOn(DBHelper.DB_SCHEDULER)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            {
                                                // Only uri, favorite, coverageWidth and
                                                // perimeterArea are copied into the entity that ends
                                                // the sync modification.
                                                val newRoute = RouteEntity().apply {
                                                    uri = route.uri
                                                    favorite = route.favorite
                                                    coverageWidth = route.coverageWidth
                                                    perimeterArea = route.perimeterArea
                                                }
                                                DocumentSync.offer(documentChange.endModification(newRoute))
                                                // The reload re-sorts, so the route moves into or
                                                // out of the favorites at the top.
                                                loadPatterns()
                                            },
                                            {
                                                CrashlyticsUtils.logThrowable(it)
                                            }
                                    )
                    )
                }
    }

    private fun toggleFavoriteTramLine(tramLineId: Int) {
        // Ids of -1 or below are ignored.
        if (tramLineId > -1) {
            presenterScope.launch {
                // The use case gets the cached item's routeId and the inverse of its cached
                // favorite flag.
                routes.firstOrNull { it.isTramLine && it.tramlineId == tramLineId }?.let { savedRoute ->
                    updateTramLineFavoriteUseCase(Pair(savedRoute.routeId, !savedRoute.isFavorite))
                    // loadPatterns is invoked on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        loadPatterns()
                    }
                }
            }
        }
    }

    override fun editRouteName(newName: String) {
        // Uses the same lookup order as getSelectedRouteName.
        val selectedItem = routes
                .filter { it.isTramLine }
                .firstOrNull { it.tramlineId == selectedTramLineId }
                ?: routes.firstOrNull { it.routeId == selectedRouteId }

        // No matching cached item means the rename is dropped silently.
        selectedItem ?: return

        if (selectedItem.isTramLine) {
            updateTramLineName(newName, selectedItem)
        } else {
            updateRouteName(newName, selectedItem)
        }
    }

    private fun updateTramLineName(newName: String, selectedItem: SavedRoute) {
        // Runs on the IO dispatcher. A failed load, a missing tram line or a failed save ends
        // silently without a reload.
        presenterScope.launch(Dispatchers.IO) {
            // Tram lines are fetched by the presenter's fieldId and matched by id against the
            // cached item's tramlineId.
            loadTramLinesForFieldUseCase(fieldId).getOrNull()?.let { tramLines ->

                tramLines.firstOrNull { it.tramLine?.id == selectedItem.tramlineId }?.tramLine?.let { tramLine ->

                    val updatedTramline = tramLine.copy(name = newName)

                    // The list is reloaded on the main dispatcher only when the save returns a
                    // result.
                    saveTramLineUseCase(updatedTramline).getOrNull()?.let {
                        withContext(Dispatchers.Main) {
                            loadPatterns()
                        }
                    }
                }
            }
        }
    }

    private fun updateRouteName(newName: String, selectedItem: SavedRoute) {
        val savedRoute = DBHelper.ROUTE_DB_HELPER.getEntity(context.contentResolver, selectedItem.routeId)
        // The modification starts from the entity as stored, before the new name is set on it.
        val documentChange = DocumentChange.startModification(savedRoute)
        savedRoute.name = newName

        disposables.add(
                Completable.fromAction {
                    // Update route
                    DBHelper.ROUTE_DB_HELPER.update(context.contentResolver, savedRoute)
                }.subscribeOn(DBHelper.DB_SCHEDULER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // The name is set once more before the modification ends
                                    savedRoute.name = newName
                                    // Offered only after the database write succeeds; a failed
                                    // write is logged and nothing is offered.
                                    DocumentSync.offer(documentChange.endModification(savedRoute))

                                    // Update current view with new data
                                    loadPatterns()
                                },
                                {
                                    CrashlyticsUtils.logThrowable(it)
                                }
                        )
        )
    }

    /**
     * Matches case-insensitively on the shown name: query "  Row " is trimmed and lowercased to
     * "row", which matches a route named "Headland Row 3".
     */
    override fun filterPatternListByName(text: String) {
        filteredRoutes.clear()

        for (routeData in routes) {
            val routeName = routeData.name
            val name = if (routeName.isNullOrEmpty()) {
                context.getString(PatternDisplayValues.getDisplayValues(routeData.pattern).nameResId)
            } else {
                routeName
            }
            // An empty or blank query matches every item, because any string contains "".
            if (name.lowercase().contains(text.trim().lowercase())) {
                filteredRoutes.add(routeData)
            }
        }

        // The view gets filteredRoutes flagged as filtered; multi-headland removal in updateView
        // then applies to this buffer.
        updateView(filteredRoutes, true)
    }

    override fun resetFilter() {
        // Re-renders the full cached list; filteredRoutes keeps its contents until the next filter
        // call.
        updateView(routes)
    }
}
