/*
 * Turns a list of navigation patterns into Epoxy grid models and decides, for each pattern,
 * whether it is enabled, selected and navigable. Fragment state arrives through the four typed
 * setData arguments, and each setData call triggers buildModels. Clicks are passed on unchanged to
 * the constructor callbacks.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy

import com.airbnb.epoxy.Typed4EpoxyController
import com.lanvilin.data.BuildConfig
import com.lanvilin.gps_guidance.nav.NavPattern
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.SelectPatternsController.AdditionalParameters

class EpoxyPatternController(
    private val onItemClick: ((NavPattern) -> Unit) = {},
    private val onUnAvailablePatternClick: ((NavPattern) -> Unit) = {},
    private val onItemInfoClick: ((NavPattern) -> Unit) = {}
) : Typed4EpoxyController<List<NavPattern>, AdditionalParameters, NavPattern?, Boolean>() {

    override fun buildModels(
        data: List<NavPattern>,
        additionalParameters: AdditionalParameters,
        selectedPattern: NavPattern?,
        isMultipleHeadlandAvailable: Boolean
    ) {
        // RND_LINE_FOLLOW is dropped in release builds and kept only in debug builds.
        data.filterNot {
            !BuildConfig.DEBUG && it == NavPattern.RND_LINE_FOLLOW
        }.forEach { item ->
            val patternValues = PatternDisplayValues.getDisplayValues(item)
            val isEnabled = when (item) {
                NavPattern.MULTI_HEADLAND -> {
                    // MULTI_HEADLAND is enabled only when all three hold: multi-headland is
                    // available or the provider is demo, any field requirement is met, and
                    // isHeadlandAvailable is false. For example, if it is available and a field is
                    // selected but isHeadlandAvailable is true, the pattern is still disabled.
                    !((!isMultipleHeadlandAvailable && !lanviLinSettings.getProviderType().isDemo) ||
                            (item.requiresField && !additionalParameters.isFieldSelected) ||
                            additionalParameters.isHeadlandAvailable)
                }

                // Headland curve and headland straight are still shown in the grid but are never
                // enabled.
                NavPattern.HEADLAND_CURVE, NavPattern.HEADLAND_STRAIGHT -> false

                else -> {
                    !(item.requiresField && !additionalParameters.isFieldSelected)
                }
            }
            // Comparing ordinals is the same as enum equality here. A null selection marks no
            // pattern as selected.
            val isSelected = selectedPattern?.ordinal == item.ordinal
            // Using the ordinal as the model id keeps ids unique, because each enum entry appears
            // at most once in the list.
            EpoxyPatternModel_()
                .id(item.ordinal)
                .item(item)
                .iconResId(patternValues.bigIconResId)
                .nameResId(patternValues.nameResId)
                .canNavigateWithPattern(
                    canNavigateWithPattern(item) &&
                            (item.ordinal != additionalParameters.currentPatternOrdinal)
                )
                .isEnabled(isEnabled)
                .onItemClick(onItemClick)
                .onUnAvailablePatternClick(onUnAvailablePatternClick)
                .onItemInfoClick(onItemInfoClick)
                .isSelected(isSelected)
                .addTo(this)
        }
    }
}
