package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.section_control.model.SectionControlError

/**
 * One-off requests from RecordTrackGlViewModel to its activity.
 */
sealed class GlMapUserActions {
    /** Speak the new steering state. */
    data class PronounceButtonState(val state: SteerButton.State) : GlMapUserActions()
    data object ShowRealTimeShiftIsNotAvailable : GlMapUserActions()
    data object ShowSectionControlChangeModeWarning : GlMapUserActions()
    data object ShowTurnOnPoiLayerForSetPoiPoint : GlMapUserActions()
    data object ShowHoldStillDialog : GlMapUserActions()
    data object CloseHoldStillDialogIfShowing : GlMapUserActions()
    data class ShowSectionControlError(val error: SectionControlError) : GlMapUserActions()
    /** Offer to snap the tapped point to the field boundary. */
    data class ShowSnapToBoundaryDialog(val originalTap: LatLng) : GlMapUserActions()
    data object ShowInvalidFieldDialog : GlMapUserActions()
    /** The coverage is saved: leave the screen with the track's name. */
    data class ExitAfterMatrixFileSaved(val trackName: String) : GlMapUserActions()

    /**
     * Start section control over the field (GeoJSON): section count and widths (m), implement
     * offset (m), boundary offset (m), over-cover share, and the coverage file to continue.
     */
    data class StartSectionControlService(
        val geoJson: String,
        val sectionsAmount: Int,
        val sectionsWidth: Double,
        val implementOffset: Double,
        val boundaryOffset: Double,
        val overCoverValue: Double,
        val sectionsWidthAll: List<Double>,
        val savedMatrixFileName: String,
    ) : GlMapUserActions()
}
