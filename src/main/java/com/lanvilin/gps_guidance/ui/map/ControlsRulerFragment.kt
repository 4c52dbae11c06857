package com.lanvilin.gps_guidance.ui.map

import android.view.View
import android.widget.ImageButton
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentControlsRulerBinding

/**
 * Map controls while the ruler measures: only centring on the position and zoom, which
 * ControlsBaseFragment wires.
 */
class ControlsRulerFragment :
    ControlsBaseFragment<FragmentControlsRulerBinding>(R.layout.fragment_controls_ruler) {

    override fun bind(view: View) = FragmentControlsRulerBinding.bind(view)

    override fun getPlusButton(): ImageButton? = binding?.btnPlus

    override fun getMinusButton(): ImageButton? = binding?.btnMinus

    override fun getLocationButton(): ImageButton? = binding?.btnLocation
}
