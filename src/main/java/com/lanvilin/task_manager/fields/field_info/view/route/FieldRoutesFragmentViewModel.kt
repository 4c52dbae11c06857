/*
 * Backs a screen that lists the saved routes of one field. Routes and field info are loaded
 * through use cases and kept in a single StateFlow of RouteState. One-off events, such as opening
 * a route or showing an error toast, go through an unlimited Channel that is exposed as a Flow.
 * User actions arrive through onUserEvents and are passed to private handlers. Delete and
 * favourite toggles run in viewModelScope and reload the list when they succeed. Every list
 * written to the state passes through sorByDate, so the chosen date direction and the favourite
 * grouping always hold.
 */
package com.lanvilin.task_manager.fields.field_info.view.route

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.ChangeRouteFavouriteStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadRecentRoutesUseCase
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings.SortDirection
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * fieldId is fixed for the life of the instance, and every load and every open-route event uses
 * it.
 */
class FieldRoutesFragmentViewModel(
    private val fieldId: Int,
    private val changeRouteFavouriteStatusUseCase: ChangeRouteFavouriteStatusUseCase,
    private val loadRecentRoutesUseCase: LoadRecentRoutesUseCase,
    private val deleteRouteUseCase: DeleteRouteUseCase,
    private val getFieldInfoForRouteUseCase: GetFieldInfoForRouteUseCase
) : ViewModel() {

    private var _viewState: MutableStateFlow<RouteState> =
        MutableStateFlow(RouteState.IDLE_STATE)
    val viewState: StateFlow<RouteState> = _viewState

    /**
     * With UNLIMITED capacity, trySend never fails for lack of room, so events sent while nothing
     * collects are buffered until the fragment collects; receiveAsFlow hands each event to only
     * one collector.
     */
    private val uiEventChanel = Channel<RouteVMEvents>(Channel.UNLIMITED)
    val uiEventsChannelFlow: Flow<RouteVMEvents> = uiEventChanel.receiveAsFlow()

    /**
     * Loading starts at construction, so the first state the UI sees may already have isLoading
     * set.
     */
    init {
        loadRoutes()
    }

    fun onUserEvents(events: RouteUserEvents) {
        when (events) {
            is RouteUserEvents.DeleteRoute -> {
                deleteRoute(events.routeID)
            }

            is RouteUserEvents.ToggleRouteFavourite -> {
                toggleRouteFavourite(events.routeId)
            }

            is RouteUserEvents.OpenRoute -> {
                openRoute(events.routeID)
            }

            is RouteUserEvents.RefreshList ->
                loadRoutes(events.highlightedItemId)

            is RouteUserEvents.OnSortClick ->
                sortClicked()

            is RouteUserEvents.NeedToHighlight ->
                needToHighlight(events.highlightedItemId)
        }
    }

    private fun needToHighlight(highlightedItemId: Int?) {
        _viewState.update {
            it.copy(highlightedItemId = highlightedItemId)
        }
    }

    /**
     * Flips the direction and re-sorts the list already held in state, without reloading. For
     * example, DATE_ASCENDING becomes DATE_DESCENDING, and the newest routes move to the top
     * within the favourite and non-favourite groups.
     */
    private fun sortClicked() {
        val sortDirection =
            when (viewState.value.sortDirection) {
                SortDirection.DATE_ASCENDING ->
                    SortDirection.DATE_DESCENDING

                SortDirection.DATE_DESCENDING ->
                    SortDirection.DATE_ASCENDING
            }
        _viewState.update {
            it.copy(
                routeList = sorByDate(viewState.value.routeList, sortDirection),
                sortDirection = sortDirection
            )
        }
    }

    /**
     * On success the list is reloaded with routeId as the highlight, so the toggled route stays
     * marked. On failure only a toast event is sent and the state is left as it was.
     */
    private fun toggleRouteFavourite(routeId: Int) {
        viewModelScope.launch {
            val result = changeRouteFavouriteStatusUseCase.invoke(params = routeId)

            if (result.isSuccess) {
                loadRoutes(routeId)
            }

            if (result.isFailure) {
                uiEventChanel.trySend(RouteVMEvents.ShowToastError)
            }
        }
    }

    private fun openRoute(routeID: Int) {
        uiEventChanel.trySend(
            RouteVMEvents.OnRouteOpenClick(
                fieldId = fieldId,
                routeId = routeID
            )
        )
    }

    /**
     * Unlike the favourite toggle, the reload after a delete passes no highlight, which clears any
     * highlighted item.
     */
    private fun deleteRoute(routeID: Int) {
        viewModelScope.launch {
            val result = deleteRouteUseCase(params = routeID)

            if (result.isSuccess) {
                loadRoutes()
            }

            if (result.isFailure) {
                uiEventChanel.trySend(RouteVMEvents.ShowToastError)
            }
        }
    }

    /**
     * Each call launches its own coroutine and overlapping calls are not cancelled, so whichever
     * load finishes last writes the state.
     */
    private fun loadRoutes(highlightedItemId: Int? = null) {
        viewModelScope.launch {
            _viewState.update {
                it.copy(isLoading = true)
            }

            val result = loadRecentRoutesUseCase.invoke(fieldId)

            // A failed route load shows an empty list rather than an error event.
            val routes = result.getOrElse { emptyList() }
            val fieldResult = getFieldInfoForRouteUseCase.invoke(fieldId)
            val fieldInfo = fieldResult.getOrNull()
            val fieldName = fieldInfo?.fieldName ?: ""

            // Creation stays enabled when field info is missing, because a null fieldInfo yields
            // null, which is not INVALID.
            val enabledCreationRoute =
                fieldInfo?.validationStatus != FieldEntity.GeometryValidationStatus.INVALID

            _viewState.update {
                it.copy(
                    routeList = sorByDate(routes, viewState.value.sortDirection),
                    fieldName = fieldName,
                    highlightedItemId = highlightedItemId.takeIf { id -> id != -1 },
                    isLoading = false,
                    enabledCreationRoute = enabledCreationRoute
                )
            }

            Log.e("loadRoutes_QUILL", "loadRoutes END")
        }
    }

    /**
     * Example in ascending order: [A (favourite, day 3), B (day 1), C (favourite, day 2)] sorts by
     * date to [B, C, A]. The favourite pass then gives [C, A, B].
     */
    private fun sorByDate(routes: List<SavedRoute>, sortDirection: SortDirection) =
        when (sortDirection) {
            SortDirection.DATE_ASCENDING -> {
                routes.sortedBy { it.date }
            }

            SortDirection.DATE_DESCENDING -> {
                routes.sortedByDescending { it.date }
            }
        }.let { sortedList ->
            // Favourites first; the stable sort keeps the date order within each group
            sortedList.sortedBy {
                // false sorts before true, so negating isFavorite is what places favourites ahead.
                !it.isFavorite
            }
        }

}
