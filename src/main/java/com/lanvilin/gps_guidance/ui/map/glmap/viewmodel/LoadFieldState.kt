package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

/**
 * Progress of loading the field when the GL screen opens; a plain LoadFieldState is the start.
 */
open class LoadFieldState {
    data object Initial : LoadFieldState()
    data object PreparingWorkArea : LoadFieldState()
    data object LoadingFieldData : LoadFieldState()
    data object PreparingRecordData : LoadFieldState()
    data object Loaded : LoadFieldState()
}
