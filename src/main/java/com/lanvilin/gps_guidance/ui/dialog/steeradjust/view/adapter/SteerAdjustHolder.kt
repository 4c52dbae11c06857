/*
 * Holds the three views of a parameter row, found once in bindView; they are lateinit, so reading
 * any of them before bindView throws.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SteerAdjustHolder : EpoxyHolder() {

    lateinit var vSelectedIndicator: View

    lateinit var tvParamName: TextView

    lateinit var flAdjustParam: FrameLayout

    override fun bindView(itemView: View) {
        vSelectedIndicator = itemView.findViewById(R.id.v_selected_indicator)
        tvParamName = itemView.findViewById(R.id.tv_param_name)
        flAdjustParam = itemView.findViewById(R.id.fl_adjust_param)
    }
}
