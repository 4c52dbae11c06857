/*
 * Turns a nullable default adjust preset into its display text from string resources.
 */
package com.lanvilin.asb_connect.presentation.common.extention.entity

import android.content.Context
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets

/**
 * The receiver is nullable, so the else branch covers a null preset as well as any preset not
 * listed, and both yield the empty string resource.
 */
fun DefaultAsbAdjustPresets?.getPresetName(context: Context): String = when (this) {
    DefaultAsbAdjustPresets.UNIVERSAL_ALGO_V2 -> context.getString(R.string.alg_v2)
    DefaultAsbAdjustPresets.KM_1_4 -> context.getString(R.string.km_1_4)
    DefaultAsbAdjustPresets.KM_4_8 -> context.getString(R.string.km_4_8)
    DefaultAsbAdjustPresets.KM_8_12 -> context.getString(R.string.km_8_12)
    DefaultAsbAdjustPresets.MORE_THEN_12_KM -> context.getString(R.string.km_12)
    else -> context.getString(R.string.common_empty)
}
