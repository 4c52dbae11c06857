package com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn

import androidx.annotation.StringRes

/**
 * State of the coverage bitmap behind the section control button.
 */
sealed interface SectionControlBitmapState {
    data object NotReady : SectionControlBitmapState
    data object LoadBitmap : SectionControlBitmapState
    data class Ready(val bitmapPath: String) : SectionControlBitmapState
    data class Error(@StringRes val message: Int) : SectionControlBitmapState
}
