/*
 * Callbacks the host activity receives when a steering adjust value changes and when adjusting
 * finishes.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view

interface AdjustSteeringListener {

    fun onSteerAdjustValueChanged(param: Int, value: Int)

    fun onSteerAdjustFinished()

}
