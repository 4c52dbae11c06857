/*
 * Builds a display label for an adjustment: the two pure-pursuit algorithm types get fixed string
 * resources, and any other type gets a name taken from the entity.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import android.content.Context
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.extention.entity.getPresetName
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType

fun ASBAdjustmentEntity.getDisplayName(context: Context): String {
    // For other types, a non-null preset name wins, then a non-blank entity name, then the generic
    // current-parameters string.
    return when (algorithmType) {
        AlgorithmType.PURE_PURSUIT_3 -> context.getString(R.string.alg_v3)
        AlgorithmType.PURE_PURSUIT_4 -> context.getString(R.string.alg_v4)
        else -> defaultAsbAdjust?.getPresetName(context) ?: name.takeIf { it.isNotBlank() }
        ?: context.getString(R.string.current_parameters)
    }
}
