package com.lanvilin.task_manager.fields.field_info.view.route

import com.lanvilin.task_manager.routes.model.SavedRoute
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings.SortDirection

/** State of a field's routes tab: the routes (favourites first), the field's name and the sort. */
data class RouteState(
    val routeList: List<SavedRoute> = emptyList(),
    val fieldName: String = "",
    val highlightedItemId: Int? = null,
    val isLoading: Boolean = false,
    val enabledCreationRoute: Boolean = true,
    val sortDirection: SortDirection = SortDirection.DATE_DESCENDING,
) {
    companion object {
        val IDLE_STATE = RouteState()
    }
}

/** What the user does on the routes tab. */
sealed class RouteUserEvents {
    class DeleteRoute(val routeID: Int) : RouteUserEvents()
    class ToggleRouteFavourite(val routeId: Int) : RouteUserEvents()
    class OpenRoute(val routeID: Int) : RouteUserEvents()
    class RefreshList(val highlightedItemId: Int?) : RouteUserEvents()
    class NeedToHighlight(val highlightedItemId: Int?) : RouteUserEvents()
    data object OnSortClick : RouteUserEvents()
}

/** One-off events from the routes tab's view model. */
sealed class RouteVMEvents {
    class OnRouteOpenClick(val fieldId: Int, val routeId: Int) : RouteVMEvents()
    data object ShowToastError : RouteVMEvents()
}
