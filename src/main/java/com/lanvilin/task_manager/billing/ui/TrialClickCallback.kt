package com.lanvilin.task_manager.billing.ui

/** Told when the user confirms starting the free trial. */
interface TrialClickCallback {
    fun onStartTrialClick()
}
