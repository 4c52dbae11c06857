package com.lanvilin.asb_connect.presentation.asb_adjustment.hint

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity

/** Clicks on a row of the adjustment preset list. */
interface OnAdjustPresetClickListener {
    fun onAdjustPresetClick(asbAdjustmentEntity: ASBAdjustmentEntity)

    fun onAdjustPresetDeleteClick(asbAdjustmentEntity: ASBAdjustmentEntity)
}
