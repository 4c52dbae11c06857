/*
 * Counts live activities through lifecycle callbacks and closes the active connection once none
 * remain and the location service is not running. The count rises in onActivityCreated and falls
 * in onActivityDestroyed. A destroy that is not a configuration change calls tryCloseConnection,
 * which checks both conditions before running the close use case on an IO coroutine and logging
 * the outcome. The count is only accurate if this object is registered before the first activity
 * is created.
 */
package com.lanvilin.gps_guidance.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import com.lanvilin.domain.usecase.asb.connection.CloseActiveConnectionUseCase
import com.alvorix.lanvilin.location.LocationService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GlobalConnectionHandlerImpl(
    private val closeActiveConnectionUseCase: CloseActiveConnectionUseCase,
) : GlobalConnectionHandler, Application.ActivityLifecycleCallbacks {

    private var activitiesCounter = INITIAL_VALUE

    /**
     * A running LocationService keeps the connection open even when no activity is left.
     */
    private fun isAllowedCloseConnection(): Boolean =
        activitiesCounter == 0 && !LocationService.isRunning()

    override fun tryCloseConnection() {
        if (isAllowedCloseConnection()) {
            // Each call makes its own scope, so the close runs off the main thread and is not
            // cancelled by any activity's lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                closeActiveConnectionUseCase(Unit)
                    .onSuccess { res ->
                        Log.d(TAG, "The active connection of $res was closed")
                    }.onFailure {
                        Log.e(TAG, "Couldn't close connection", it)
                    }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activitiesCounter += 1
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activitiesCounter -= 1
        // A rotation destroys and recreates the activity: the count goes 1 to 0 here with no
        // close, and the following onActivityCreated brings it back to 1.
        if (!activity.isChangingConfigurations) tryCloseConnection()
    }

    companion object {
        private const val TAG = "GlobalConnectionHandler"

        private const val INITIAL_VALUE = 0
    }
}
