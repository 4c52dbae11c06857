/*
 * Shows the inactivity safety dialog, then cancels the scope, ending its coroutines.
 */
package com.lanvilin.gps_guidance.ui.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal fun runInactivitySafetyDialog(
    showInactivitySafetyDialog: () -> Unit,
    scope: CoroutineScope
) {
    showInactivitySafetyDialog()
    scope.cancel()
}
