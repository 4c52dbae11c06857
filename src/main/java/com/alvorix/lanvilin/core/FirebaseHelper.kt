/*
 * Thin wrappers that send analytics events, user properties and the user id to the Firebase
 * Analytics instance for the given context. The vararg overload first packs typed key-value pairs
 * into a Bundle before logging.
 */
package com.alvorix.lanvilin.core

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Also generates a Java overload without the bundle argument, which logs the event with no
 * parameters.
 */
@JvmOverloads
fun logFirebaseParamEvents(context: Context, event: String, bundle: Bundle? = null) {
    FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
}

fun setFireBaseUserProperty(context: Context, propertyName: String, propertyValue: String) {
    FirebaseAnalytics.getInstance(context).setUserProperty(propertyName, propertyValue)
}

fun setFireBaseUserId(context: Context, userId: String) {
    FirebaseAnalytics.getInstance(context).setUserId(userId)
}

fun logFirebaseParamEvents(context: Context, event: String, vararg params: Pair<String, Any>) {
    val bundle = Bundle()

    for (param in params) {
        // Types without their own case, such as Long, are stored as their toString text, so 5L
        // arrives as the string "5".
        when (param.second) {
            is Double -> bundle.putDouble(param.first, param.second as Double)
            is Float -> bundle.putFloat(param.first, param.second as Float)
            is Int -> bundle.putInt(param.first, param.second as Int)
            is Boolean -> bundle.putBoolean(param.first, param.second as Boolean)
            is String -> bundle.putString(param.first, param.second as String)
            else -> bundle.putString(param.first, param.second.toString())
        }
    }
    FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
}
