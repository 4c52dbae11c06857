package com.lanvilin.gps_guidance.ui.map

/**
 * What the track status panel shows; the switch button cycles Indicators -> Progress ->
 * LayerLegend (only when the field has map layer legends) -> Indicators.
 */
sealed class StateOfStatusFragment {
    data object Indicators : StateOfStatusFragment()
    data object Progress : StateOfStatusFragment()
    data object LayerLegend : StateOfStatusFragment()

    fun getNext(hasLayerLegends: Boolean): StateOfStatusFragment = when (this) {
        Indicators -> Progress
        Progress -> if (hasLayerLegends) LayerLegend else Indicators
        LayerLegend -> Indicators
    }
}
