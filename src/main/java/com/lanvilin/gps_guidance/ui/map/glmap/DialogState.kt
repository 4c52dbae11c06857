package com.lanvilin.gps_guidance.ui.map.glmap

import com.google.android.gms.maps.model.LatLng
import com.selrivel.section_control.model.SectionControlError

/**
 * Which dialog the GL screen shows; DialogState() shows none. The snap dialog carries the tapped
 * point and the section control dialog its error.
 */
data class DialogState(
    val showExitDialog: Boolean = false,
    val showSaveTrackDialog: Boolean = false,
    val showDeleteTrackDialog: Boolean = false,
    val showSoundAlertsDialog: Boolean = false,
    val showPatternWidget: Boolean = false,
    val showRealTimeShiftIsNotAvailable: Boolean = false,
    val changeNavigationControlMode: Boolean = false,
    val isTurnOnPoiLayer: Boolean = false,
    val initializeSectionControlInProgress: Boolean = false,
    val showInvalidFieldDialog: Boolean = false,
    val showSectionControlError: SectionControlError? = null,
    val showSnapAlertDialog: LatLng? = null,
) {
    /** The pattern selection is open (Back closes it before leaving the screen). */
    val isAnyOfPatternWindowsOpened: Boolean
        get() = showPatternWidget
}
