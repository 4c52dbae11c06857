package com.lanvilin.gps_guidance.ui.map.glmap.view.debouncer

/**
 * Returns the event processor registered for [id], creating and registering a new one if none exists.
 */
public fun EventProcessor.Companion.get(id: String): EventProcessor {
    // Every caller passing the same id gets this one instance and shares its event state.
    return buttonClickMap.getOrPut(id) {
        EventProcessorImpl()
    }
}
