/*
 * Sealed view events for the overlap info dialog: NextState carries no data, while SetHitchType
 * carries a HitchType value.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog

import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class OverlapInfoDialogEvent : IViewEvent {
    object NextState : OverlapInfoDialogEvent()
    data class SetHitchType(val hitchType: HitchType) : OverlapInfoDialogEvent()
}
