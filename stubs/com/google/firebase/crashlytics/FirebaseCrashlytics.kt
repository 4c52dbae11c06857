// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (the served firebase-crashlytics needs a configured
// FirebaseApp, a build id from its Gradle plugin and Google's servers): reports go to the log only.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.w(TAG, "non-fatal", throwable)
    }

    fun setCustomKey(key: String, value: String) {
        Log.d(TAG, "key $key=$value")
    }

    fun setUserId(identifier: String) {
        Log.d(TAG, "user id $identifier")
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
