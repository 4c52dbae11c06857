/*
 * Builds one pattern tile per NavPattern, in list order, keyed by the pattern's ordinal. The
 * second data argument carries the current pattern ordinal and whether a field is chosen, and
 * setting both triggers buildModels. Clicks go to selectPatternCallback, which the owner sets;
 * while it is null, clicks are dropped.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.util.Log
import android.view.View
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.gps_guidance.nav.NavPattern
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.fragments.PatternDisplayValues

class PatternsController: Typed2EpoxyController<List<NavPattern>, PatternsController.AdditionalParameters>() {
    var selectPatternCallback: OnPatternClick? = null

    override fun buildModels(
        data: List<NavPattern>,
        additionalParameters: AdditionalParameters
    ) {
        data.forEach { pattern ->
            val patternDisplayValues = PatternDisplayValues.getDisplayValues(pattern)
            // A pattern that needs a field is enabled only when a field is selected; any other
            // pattern is always enabled.
            val isAvailable: Boolean = if (pattern.requiresField){
                additionalParameters.isFieldSelected
            } else {
                true
            }
            Log.d("PatternsController", "${pattern.name} - $isAvailable")
            pattern {
                id(pattern.ordinal)
                bigIconResId(patternDisplayValues.iconResId)
                nameResId(patternDisplayValues.nameResId)
                // The current pattern is selected but never navigable, e.g. current ordinal 2
                // gives pattern 2 isSelected true and canNavigateWithPattern false.
                canNavigateWithPattern(pattern.canNavigateWithPattern() && pattern.ordinal != additionalParameters.currentPatternOrdinal)
                isSelected(pattern.ordinal == additionalParameters.currentPatternOrdinal)
                isEnabled(isAvailable)
                patternClick { _: View? ->
                    selectPatternCallback?.onPatternClicked(pattern)
                }
            }
        }
    }

    /**
     * The defaults, -1 and false, mean no pattern is selected and field-dependent patterns are
     * disabled.
     */
    data class AdditionalParameters(
        val currentPatternOrdinal: Int = -1,
        val isFieldSelected: Boolean = false
    )

    interface OnPatternClick {
        fun onPatternClicked(pattern: NavPattern)
    }
}
