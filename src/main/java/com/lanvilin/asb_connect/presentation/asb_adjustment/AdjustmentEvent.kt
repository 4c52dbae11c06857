/*
 * Defines the closed set of view events for the adjustment screen; ShowFromPreset, Save and
 * DeleteAdjustmentPreset carry the entity they act on, while Load, CreateNew and SetToUpdate carry
 * no data.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class AdjustmentEvent : IViewEvent {

    data class ShowFromPreset(val adjustment: ASBAdjustmentEntity) : AdjustmentEvent()

    object Load : AdjustmentEvent()

    object CreateNew : AdjustmentEvent()

    object SetToUpdate : AdjustmentEvent()

    data class Save(val selectedAdjustment: ASBAdjustmentEntity) : AdjustmentEvent()

    data class DeleteAdjustmentPreset(val adjustment: ASBAdjustmentEntity) : AdjustmentEvent()

}
