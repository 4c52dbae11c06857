package com.lanvilin.task_manager.authorization

/**
 * Tap on the "report a problem" link set by setTroubleshootingCallback.
 */
interface AuthTroubleshootingCallback {
    fun onReportProblemClick()
}
