package com.lanvilin.gps_guidance.ui.map.glmap.view.debouncer

/**
 * Runs click events, dropping those that come too soon after the last one it ran.
 */
interface EventProcessor {
    fun processEvent(event: () -> Unit)

    companion object {
        // One processor per button id, shared by every caller passing the same id.
        internal val buttonClickMap: MutableMap<String, EventProcessor> = mutableMapOf()
    }
}
