/*
 * Tracks loading of the preset list apart from the adjustment state: loading, a loaded list, or
 * failure.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import com.lanvilin.ui.android_components.mvi.IViewState

internal sealed class PresetsState : IViewState {
    data object Loading : PresetsState()
    /**
     * An empty list still counts as Loaded, not Failed.
     */
    data class Loaded(
        val presets: List<UiAdjustmentModel>,
    ) : PresetsState()

    data object Failed : PresetsState()
}
