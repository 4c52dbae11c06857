package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import android.content.Context
import com.lanvilin.asb_connect.presentation.asb_adjustment.getDisplayName
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import java.io.Serializable

data class UiAdjustmentModel(
	val entity: ASBAdjustmentEntity,
	val displayName:String
) :Serializable {
	/**
	 * Views that render items by toString, such as ArrayAdapter, show displayName.
	 */
	override fun toString(): String = displayName
}

/**
 * The preset as the adjustment popup lists it, named the way the ASB adjustment screen names it.
 */
fun ASBAdjustmentEntity.toUiModel(context: Context): UiAdjustmentModel =
	UiAdjustmentModel(this, getDisplayName(context))
