package com.lanvilin.gps_guidance.ui.better_accuracy

/**
 * What a screen may ask the activity hosting it: one step back, or closing the activity.
 */
interface BaseActivityRouter {
    fun goBack()
    fun finishActivity()
}
