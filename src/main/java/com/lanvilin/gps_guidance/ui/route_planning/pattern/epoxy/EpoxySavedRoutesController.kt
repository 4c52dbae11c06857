/*
 * Builds one list model per saved route, passing item clicks and menu clicks back to the caller
 * and highlighting the route whose id matches the selected guidance line. The menu listener is set
 * after construction and read only when a menu is clicked, so it can be set or replaced at any
 * time; until it is set, menu clicks do nothing.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy

import android.view.View
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.gps_guidance.ui.route_planning.SelectedPattern
import com.lanvilin.task_manager.routes.model.SavedRoute

/**
 * Builds the saved route models for the given routes and marks the selected one.
 */
class EpoxySavedRoutesController(
    private val onItemClick: ((SavedRoute) -> Unit) = {}
) : Typed2EpoxyController<List<SavedRoute>, SelectedPattern>() {

    private var onMenuClickedListener: ((View, SavedRoute) -> Unit)? = null

    fun setOnMenuClickedListener(listener: (View, SavedRoute) -> Unit) {
        onMenuClickedListener = listener
    }

    override fun buildModels(
        routes: List<SavedRoute>?,
        selectedPattern: SelectedPattern?
    ) {
        // A null route list builds no models, which leaves the list empty.
        routes?.forEach { savedRoute ->
            epoxySavedRoute {
                id(savedRoute.id)
                item(savedRoute)
                onItemClick(this@EpoxySavedRoutesController.onItemClick)
                // True only when the selected pattern is a guidance line with the same id as this
                // route; any other pattern type, or a null selection, leaves every item
                // unselected.
                isSelected(
                    selectedPattern is SelectedPattern.SelectedGuidanceLine &&
                            savedRoute.id == selectedPattern.guidanceLine.id
                )
                menuClick { v ->
                    onMenuClickedListener?.invoke(v, savedRoute)
                }
            }
        }
    }
}
