/*
 * Sealed hierarchy for the current headland or work-area selection, so a when over it must handle
 * every case.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.domain.entity.headland.FieldHeadLand

sealed class SelectedHeadland {
    data class SingleSelectHeadland(val onlyOneHeadland: FieldHeadLand) : SelectedHeadland()
    data class MultiSelectWorkArea(val multiSelectWorkAreaList: List<FieldHeadLand>) :
        SelectedHeadland()

    data class RoundWorkArea(val onlyOneWorkArea: FieldHeadLand) : SelectedHeadland()
    /**
     * Carries no data, so one shared instance covers every use.
     */
    data object FullWorkArea : SelectedHeadland()
}
