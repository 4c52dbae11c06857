/*
 * Swaps the headland overlay on the fragment's map for one built from the selected option. Round,
 * single and multi selections each go to the view model's getHeadlandsField as a list, which may
 * be empty. The full work area yields null, so the old overlay is cleared and nothing new is
 * drawn.
 */
package com.lanvilin.gps_guidance.ui.map

import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland

internal suspend fun NewTrackParamsFragment.drawHeadlandOnMap(headland: SelectedHeadland) {
    val currentHeadLand = when (headland) {
        is SelectedHeadland.FullWorkArea -> {
            null
        }

        is SelectedHeadland.RoundWorkArea -> {
            val list =
                headland.onlyOneWorkArea?.let { listOf(it) }
                    ?: emptyList()
            val onlyOneWorkArea = trackParamsViewModel.getHeadlandsField(requireContext(), list)
            onlyOneWorkArea
        }

        is SelectedHeadland.SingleSelectHeadland -> {
            val list =
                headland.onlyOneHeadland?.let { listOf(it) }
                    ?: emptyList()
            val onlyOneWorkArea = trackParamsViewModel.getHeadlandsField(requireContext(), list)
            onlyOneWorkArea
        }

        is SelectedHeadland.MultiSelectWorkArea -> {
            trackParamsViewModel.getHeadlandsField(requireContext(), headland.multiSelectWorkAreaList)
        }
    }

    // The previous overlay must come off first, or it would stay on the map once its reference is
    // overwritten below.
    headlandsMultiPolygon?.remove()

    if (googleMap != null) {
        currentHeadLand?.add(googleMap)
    }

    // This is stored even when no map exists yet, so the next call can still remove it.
    headlandsMultiPolygon = currentHeadLand
}
