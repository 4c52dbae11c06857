/*
 * Presenter for the steering adjustment dialog: it loads the parameters, listens for adjustment
 * changes, selects one parameter and publishes an integer adjustment value.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.AdjustParamModel
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.SteerAdjustView

interface SteerAdjustPresenter : MVPPresenter<SteerAdjustView> {
    fun loadSteerParams()
    fun subscribeOnAdjustChange()
    fun postFirst()
    fun onAdjustSelect(adjustParamModel: AdjustParamModel)
    fun publishAdjustValue(value: Int)
}
