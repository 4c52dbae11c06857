/*
 * Turns a list of navigation patterns into Epoxy rows or grid cells, one per pattern, deciding for
 * each whether it is enabled and whether it can be navigated with. The host sets the callback and
 * headland fields, then calls setData with patterns, parameters and view mode, which runs
 * buildModels; taps are forwarded to the callback.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import com.airbnb.epoxy.Typed3EpoxyController
import com.lanvilin.data.BuildConfig
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.settings.SelectPatternSettings

class SelectPatternsController : Typed3EpoxyController<List<NavPattern>, SelectPatternsController.AdditionalParameters, SelectPatternSettings.ViewMode>() {

    /**
     * Read when a tap happens, not when models are built, so a listener set later still gets taps;
     * while it is null, taps are dropped.
     */
    var selectPatternCallback: OnPatternClick? = null
    /**
     * Read only inside buildModels and used only for MULTI_HEADLAND, so set these before setData.
     */
    var isMultipleHeadlandAvailable = false
    var selectedHeadland: SelectedHeadland = SelectedHeadland.FullWorkArea

    override fun buildModels(
        data: List<NavPattern>,
        additionalParameters: AdditionalParameters,
        viewMode: SelectPatternSettings.ViewMode
    ) {
        // RND_LINE_FOLLOW is only offered in debug builds
        data.filter { BuildConfig.DEBUG || it != NavPattern.RND_LINE_FOLLOW }.forEach { pattern ->
            val patternDisplayValues = PatternDisplayValues.getDisplayValues(pattern)
            // True for multi-select or round work areas and false for FullWorkArea; when true it
            // disables MULTI_HEADLAND.
            val isSelectedHeadlandFullWorkArea = selectedHeadland is SelectedHeadland.MultiSelectWorkArea ||
                    selectedHeadland is SelectedHeadland.RoundWorkArea
            val isEnabled = when (pattern) {
                // Disabled if multiple headlands are unavailable outside a demo provider, if a
                // required field is unselected, or if the flag above is true; e.g. unavailable,
                // demo provider, field selected and FullWorkArea gives enabled.
                NavPattern.MULTI_HEADLAND -> !((!isMultipleHeadlandAvailable && !lanviLinSettings.getProviderType().isDemo())
                        || (pattern.requiresField && !additionalParameters.isFieldSelected) || isSelectedHeadlandFullWorkArea)
                // Both headland patterns are always shown disabled, whatever the parameters.
                NavPattern.HEADLAND_CURVE -> false
                NavPattern.HEADLAND_STRAIGHT -> false
                else -> !(pattern.requiresField && !additionalParameters.isFieldSelected)
            }
            when (viewMode) {
                SelectPatternSettings.ViewMode.LIST -> {
                    // The ordinal is a stable model id across rebuilds; navigation is offered only
                    // if canNavigateWithPattern agrees and the pattern is not the current one, and
                    // with the default ordinal of -1 no pattern counts as current.
                    SelectPatternModelList_()
                        .id(pattern.ordinal)
                        .iconResId(patternDisplayValues.iconResId)
                        .nameResId(patternDisplayValues.nameResId)
                        .canNavigateWithPattern(canNavigateWithPattern(pattern) && pattern.ordinal != additionalParameters.currentPatternOrdinal)
                        .isEnabled(isEnabled)
                        .patternClick { _ ->
                            selectPatternCallback?.onPatternClicked(pattern)
                        }
                        .patternInfoClick { _ ->
                            selectPatternCallback?.onPatternInfoClicked(patternDisplayValues)
                        }
                        .patternWarningClick { _ ->
                            selectPatternCallback?.onPatternWarningClicked(pattern)
                        }
                        .addTo(this)
                }
                SelectPatternSettings.ViewMode.TABLE -> {
                    // Same wiring as the list row, except the grid cell uses the big icon.
                    SelectPatternModelGrid_()
                        .id(pattern.ordinal)
                        .iconResId(patternDisplayValues.bigIconResId)
                        .nameResId(patternDisplayValues.nameResId)
                        .canNavigateWithPattern(canNavigateWithPattern(pattern) && pattern.ordinal != additionalParameters.currentPatternOrdinal)
                        .isEnabled(isEnabled)
                        .patternClick { _ ->
                            selectPatternCallback?.onPatternClicked(pattern)
                        }
                        .patternInfoClick { _ ->
                            selectPatternCallback?.onPatternInfoClicked(patternDisplayValues)
                        }
                        .patternWarningClick { _ ->
                            selectPatternCallback?.onPatternWarningClicked(pattern)
                        }
                        .addTo(this)
                }
            }
        }
    }

    /**
     * With the defaults there is no current pattern and no selected field, so every pattern that
     * requires a field is disabled.
     */
    data class AdditionalParameters(
        val currentPatternOrdinal: Int = -1,
        val isFieldSelected: Boolean = false,
        val isCurveAvailable: Boolean = false,
        val isHeadlandAvailable: Boolean = true
    )

    /**
     * Handlers for a row tap, the info button and the warning button.
     */
    interface OnPatternClick {
        fun onPatternClicked(pattern: NavPattern)
        fun onPatternInfoClicked(patternValues: PatternDisplayValues)
        fun onPatternWarningClicked(pattern: NavPattern)
    }

}
