package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import kotlinx.coroutines.CoroutineScope

/**
 * Emits true to the implement control switch panel flow.
 */
class ShowControlSwitchPanelAction(
    private val model: SelriVelAsbViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Always emits true, whatever the panel's current state.
        model._controlSwitchPanelImplementFlow.emit(true)
    }
}
