/*
 * Receives from its presenter the parameter list to show and, in a separate call, the parameter to
 * start with.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view

import com.lanvilin.gps_guidance.ui.dialog.steeradjust.AdjustParamModel
import com.lanvilin.gps_guidance.view.MVPView

interface SteerAdjustView : MVPView {
    fun updateAdjustParam(adjustParams: List<AdjustParamModel>)
    fun setAdjustParamOnCreate(adjustParam: AdjustParamModel)
}
