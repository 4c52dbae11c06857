/*
 * A single-method view contract. The presenter delivers the route list in one call, together with
 * the field (which may be null), the view mode, the sort direction and the filter flag.
 */
package com.alvorix.lanvilin.fragments.pattern

import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings

/**
 * The recent-routes list of a field, as the presenter drives it.
 */
interface RecentPatternView : MVPView {
    fun setRouteList(
        routes: MutableList<SavedRoute>,
        field: FieldEntity?,
        viewMode: SavedRouteSettings.ViewMode,
        sortDirection: SavedRouteSettings.SortDirection,
        isTrackListFiltered: Boolean
    )
}
