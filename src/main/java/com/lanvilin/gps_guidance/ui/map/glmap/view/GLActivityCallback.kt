package com.lanvilin.gps_guidance.ui.map.glmap.view

import android.view.View

/**
 * Requests of the map controls that the GL activity handles.
 */
sealed class GLActivityCallback {
    data object OnSaveTrackClicked : GLActivityCallback()
    data object OnGpsWidgetClicked : GLActivityCallback()
    data object OnPatternWidgetClick : GLActivityCallback()
    /** Open the steering adjustment popup anchored to [view]. */
    data class OnSteerAdjustClicked(val view: View) : GLActivityCallback()
}
