package com.lanvilin.gps_guidance.ui.map.glmap.view

/**
 * Taps on the GL screen's top bar and its menus; the layer switches carry the new state.
 */
sealed class TopBarActions {
    data object NavigateBack : TopBarActions()
    data object DeleteTrack : TopBarActions()
    data object SoundAlerts : TopBarActions()
    data object LowSpeed : TopBarActions()
    data object ResetLineShift : TopBarActions()
    data object SaveLineShift : TopBarActions()
    data class Crop(val newValue: Boolean) : TopBarActions()
    data class PrescriptionMap(val newValue: Boolean) : TopBarActions()
    data class PoiLayer(val newValue: Boolean) : TopBarActions()
    data class ThreeDView(val newValue: Boolean) : TopBarActions()
}
