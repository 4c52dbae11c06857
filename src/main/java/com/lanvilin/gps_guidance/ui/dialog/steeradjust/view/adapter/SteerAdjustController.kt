/*
 * Turns the list of AdjustParamModel items into one Epoxy row per parameter and reports row taps
 * to onSteerParamClickListener.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.AdjustParamModel
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.OnSteerParamClickListener

class SteerAdjustController : TypedEpoxyController<List<AdjustParamModel>>() {

    /**
     * Read when a click happens, so it can be set after the models are built; while it is null,
     * clicks are dropped.
     */
    var onSteerParamClickListener : OnSteerParamClickListener? = null

    override fun buildModels(data: List<AdjustParamModel>) {
        data.forEach {
            SteerAdjustModel_()
                .id(it.paramName)
                .paramName(it.paramName)
                .isSelected(it.selected)
                .onParamClick { _ ->
                    onSteerParamClickListener?.onSteerParamClick(it)
                }.addTo(this)
        }
    }
}
