/*
 * Base for named events. It sends a flat, alternating key-value list through AppboyHelper and
 * Firebase, or logs a bare event when the list is empty.
 */
package com.alvorix.lanvilin.core

import android.content.Context
import android.os.Bundle

import com.alvorix.lanvilin.utils.JSONObjectBuilder

abstract class LogEvent(val event: String) {
    @Throws(IllegalArgumentException::class)
    fun log(context: Context, properties: List<*>) {

        if (properties.isEmpty()) {
            AppboyHelper.logCustomEventsWithFirebase(context, event)
            return
        }

        // Keys and values come in pairs, so a list of three items is rejected before anything is
        // logged.
        if (properties.size % 2 != 0) {
            throw IllegalArgumentException("Number of properties should be even")
        }

        try {
            val json = JSONObjectBuilder()
            val bundle = Bundle()
            // Properties alternate between keys and their values
            for (i in properties.indices step 2) {
                json.put(properties[i] as String, properties[i + 1])
                // Each value must be a String here. listOf("plan", 2) fails this cast and surfaces
                // as IllegalArgumentException, and neither log is sent.
                bundle.putString(properties[i] as String, properties[i + 1] as String)
            }
            AppboyHelper.logMixpanelParamEvents(context, event, json.build())
            logFirebaseParamEvents(context, event, bundle)
        } catch (ex: Exception) {
            throw IllegalArgumentException("LogEvent: Build property exception - $ex")
        }
    }
}
