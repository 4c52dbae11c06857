package com.lanvilin.gps_guidance.ui.viewmodel

/**
 *  Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
class Event<out T>(private val content: T) {

    var handled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     */
    fun pollContent(): T? {
        // Only the first call returns the content; a null content looks the same as an already
        // handled event.
        return if (handled) {
            null
        } else {
            handled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already handled.
     */
    fun peekContent(): T = content
}
