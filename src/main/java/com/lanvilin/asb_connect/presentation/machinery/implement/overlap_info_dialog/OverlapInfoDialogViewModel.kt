/*
 * Drives the dialog's step sequence from fragment events. It starts at PathToPathDialog with OTHER
 * until the fragment reports the real hitch type.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog

import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel

class OverlapInfoDialogViewModel : BaseMviViewModel<OverlapInfoDialogState, OverlapInfoDialogEvent, OverlapInfoDialogSingleAction>(
    OverlapInfoDialogState.PathToPathDialog(HitchType.OTHER)
) {

    /**
     * NextState advances through nextStep, or sends Dismiss when nextStep returns null.
     * SetHitchType always restarts at the first step and discards any progress.
     */
    override fun handleEvent(event: OverlapInfoDialogEvent) {
        when (event) {
            is OverlapInfoDialogEvent.NextState ->
                currentState.nextStep()
                    ?.let { state -> setState { state } }
                    ?: sendSingleAction { OverlapInfoDialogSingleAction.Dismiss }

            is OverlapInfoDialogEvent.SetHitchType -> setState { OverlapInfoDialogState.PathToPathDialog(event.hitchType) }
        }
    }
}
