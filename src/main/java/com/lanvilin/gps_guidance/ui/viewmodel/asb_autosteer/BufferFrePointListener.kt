package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.lanvilin.domain.entity.navigation.ABCurvePointEntity

/**
 * Told when ABCurveStrategy sends curve points into the free space of the ASB's point buffer.
 */
interface BufferFrePointListener {
    fun onASBCurveSend(aBCurvePoints: List<ABCurvePointEntity>?)

    fun onCurveLastPointReach()
}
