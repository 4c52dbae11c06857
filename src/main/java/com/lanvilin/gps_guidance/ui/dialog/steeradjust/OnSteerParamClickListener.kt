/*
 * Told when a steering parameter row is tapped, with that row's model.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust

interface OnSteerParamClickListener {
    fun onSteerParamClick(adjustParamModel: AdjustParamModel)
}
