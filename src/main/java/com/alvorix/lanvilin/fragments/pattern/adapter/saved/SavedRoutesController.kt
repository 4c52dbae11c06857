/*
 * Turns the saved-route list, the chosen view mode and the ids of newly added routes into Epoxy
 * models. Each route becomes either a list model or a grid model with identical attributes, keyed
 * by route.id. An empty name falls back to the display name of the route's pattern. Click lambdas
 * read the controller's listener fields at tap time, so listeners set after a build still apply to
 * the models already shown.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import android.content.Context
import android.view.View
import com.airbnb.epoxy.Typed3EpoxyController
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class SavedRoutesController(
    private val context: Context
) : Typed3EpoxyController<List<SavedRoute>, SavedRouteSettings.ViewMode, List<Int>>() {
    /**
     * The format shows the day, the abbreviated month and the year, using the device's default
     * locale for month names.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
    private var onRouteSelectedListener: ((route: SavedRoute) -> Unit)? = null
    private var onMenuClickedListener: ((view: View, route: SavedRoute) -> Unit)? = null
    /**
     * This list is rebuilt on every buildModels call, and rows test membership against it by
     * routeId.
     */
    private val newlyAddedRouteIds = arrayListOf<Int>()

    fun setOnRouteSelectedListener(listener: (route: SavedRoute) -> Unit) {
        onRouteSelectedListener = listener
    }

    fun setOnMenuClickedListener(listener: (view: View, route: SavedRoute) -> Unit) {
        onMenuClickedListener = listener
    }

    override fun buildModels(routes: List<SavedRoute>, viewMode: SavedRouteSettings.ViewMode, routeIds: List<Int>) {
        // Clearing first keeps ids from an earlier build from marking rows as new.
        newlyAddedRouteIds.apply {
            clear()
            addAll(routeIds)
        }
        routes.forEach { route ->
            val name = routeName(route)
            val (pattern, hasInner) = innerPattern(route)
            when (viewMode) {
                // The Epoxy id comes from route.id, while the routeId attribute, used for
                // thumbnails and the new-row check, comes from route.routeId.
                SavedRouteSettings.ViewMode.LIST -> SavedRouteModelList_().id(route.id)
                    .routeId(route.routeId)
                    .routeName(name)
                    .routeInfoDate(dateFormat.format(route.date))
                    .routeInfoField(route.fieldName)
                    .isShifted(route.isShifted)
                    .routeClick { onRouteSelectedListener?.invoke(route) }
                    .menuClick { v -> onMenuClickedListener?.invoke(v, route) }
                    .isFavorite(route.isFavorite)
                    .isImported(route.isImported)
                    .isNewlyAdded(newlyAddedRouteIds.contains(route.routeId))
                    .trackLine(route.route)
                    .fieldPolygon(route.fieldPolygon)
                    .tramLineThumbnailName(route.thumbnailImage)
                    .tramLineThumbnailUri(route.thumbnailUrl)
                    .displayWidth(route.tramlineWidth)
                    .addTo(this)
                // Same attributes as the LIST branch, with only the generated model class changed.
                SavedRouteSettings.ViewMode.TABLE -> SavedRouteModelGrid_().id(route.id)
                    .routeId(route.routeId)
                    .routeName(name)
                    .routeInfoDate(dateFormat.format(route.date))
                    .routeInfoField(route.fieldName)
                    .isShifted(route.isShifted)
                    .routeClick { onRouteSelectedListener?.invoke(route) }
                    .menuClick { v -> onMenuClickedListener?.invoke(v, route) }
                    .isFavorite(route.isFavorite)
                    .isImported(route.isImported)
                    .isNewlyAdded(newlyAddedRouteIds.contains(route.routeId))
                    .trackLine(route.route)
                    .fieldPolygon(route.fieldPolygon)
                    .tramLineThumbnailName(route.thumbnailImage)
                    .tramLineThumbnailUri(route.thumbnailUrl)
                    .displayWidth(route.tramlineWidth)
                    .addTo(this)
            }
        }
    }

    /**
     * Null and empty names both fall back to the pattern's localized display name.
     */
    private fun routeName(route: SavedRoute) = when (val n = route.name) {
        null, "" -> context.getString(PatternDisplayValues.getDisplayValues(route.pattern).nameResId)
        else -> n
    }

    /**
     * Multi-headland routes get their inner pattern's display name, or the not-set string when
     * none is stored. Every other pattern gets an empty string. The Boolean is true in every
     * branch.
     */
    private fun innerPattern(route: SavedRoute): Pair<String, Boolean> = when (route.pattern) {
        NavPattern.MULTI_HEADLAND -> when {
            route.innerPattern != null -> {
                context.getString(PatternDisplayValues.getDisplayValues(route.innerPattern).nameResId) to true
            }
            else -> {
                context.getString(R.string.pattern_inner_pattern_not_set) to true
            }
        }
        else -> "" to true
    }
}
