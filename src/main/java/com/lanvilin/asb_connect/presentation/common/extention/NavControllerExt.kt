package com.lanvilin.asb_connect.presentation.common.extention

import android.os.Bundle
import android.util.Log
import androidx.annotation.IdRes

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

/**
 * Navigation helpers that catch failures thrown by `NavController.navigate()`
 * (for example when the requested action is not defined for the current destination).
 *
 * All `safe` navigation calls log an error instead of crashing the app.
 */

private const val TAG = "NavController"

/**
 * Safe version of `NavController.navigate(NavDirections)`.
 * Logs an error instead of throwing when navigation fails.
 *
 * @param directions Navigation actions generated via Safe Args
 */
fun NavController.navigateSafely(
    directions: NavDirections,
) {
    // runCatching catches every Throwable, so any failure inside navigate() is logged rather than
    // rethrown.
    runCatching { navigate(directions) }
        .onFailure {
            // Exception messages can be null, so a fallback names the directions.
            Log.e(TAG, it.message ?: "Can't navigate to $directions")
        }
}

/**
 * Safe version of `NavController.navigate(Int, Bundle?, NavOptions?)`.
 * Logs an error instead of throwing when navigation fails.
 *
 * @param resId Navigation action ID
 * @param args Optional arguments bundle
 * @param navOptions Optional navigation options
 */
fun NavController.navigateSafely(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null
) {
    // Failures are logged and dropped; callers get no signal that navigation did not happen.
    runCatching { navigate(resId, args, navOptions) }
        .onFailure {
            Log.e(TAG, it.message ?: "Navigation error occurred")
        }
}

/**
 * Checks whether a navigation graph has been set on this controller.
 *
 * @return `true` if graph is available, `false` if not initialized yet
 */
fun NavController.isGraphInitialized(): Boolean =
    runCatching { graph }.getOrNull() != null
