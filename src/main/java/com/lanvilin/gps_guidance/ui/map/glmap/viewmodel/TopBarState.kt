package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

/**
 * What the top bar of the GL screen shows; a plain TopBarState shows nothing, like Empty.
 */
open class TopBarState {
    data object Empty : TopBarState()

    /** Recording: a message about the guidance points or the passes. */
    data class RecordingTopBarState(val message: TopBarMessage) : TopBarState()

    /** Paused: back, delete and the menus. */
    data object PauseRecordingTopBarState : TopBarState()

    /** Passes are being shifted: reset or save. */
    data object ShiftLineTopBarState : TopBarState()
}
