package com.alvorix.lanvilin.core

import android.database.ContentObserver
import android.os.Handler

/**
 * Runs onChange whenever the observed content (the service packages table) changes; the handler
 * picks the thread it runs on.
 */
class ServicePackageObserver(handler: Handler, private val onChange: () -> Unit) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        onChange()
    }
}
