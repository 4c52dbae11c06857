/*
 * Pairs a mutable list of A/B curve points with a lastIndex value.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.lanvilin.domain.entity.navigation.ABCurvePointEntity

data class CurvePoints(
    val lastIndex: Int,
    val coordinates: MutableList<ABCurvePointEntity>
)
