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

/**
 * Runs an event only when at least [intervalMs] have passed since the last event it ran.
 */
internal class EventProcessorImpl(private val intervalMs: Long = DEFAULT_INTERVAL_MS) : EventProcessor {
    private var lastEventTimeMs: Long = 0L

    override fun processEvent(event: () -> Unit) {
        val now = System.currentTimeMillis()
        if (now - lastEventTimeMs >= intervalMs) {
            lastEventTimeMs = now
            event()
        }
    }

    private companion object {
        const val DEFAULT_INTERVAL_MS = 500L
    }
}
