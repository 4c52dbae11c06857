package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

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
