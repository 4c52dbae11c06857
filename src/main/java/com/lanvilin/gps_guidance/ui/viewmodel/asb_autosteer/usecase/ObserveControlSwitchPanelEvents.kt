/*
 * Exposes the receiver connector's control switch panel events as a flow of successful Results; it
 * needs no parameters, so callers pass Unit.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveControlSwitchPanelEvents(
    private val connector: AsbReceiverConnector
) : FlowUseCase<ControlSwitchPanelEvent, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<ControlSwitchPanelEvent>> {
        // Events pass through one for one and in order, with no filtering or buffering.
        return connector.observeControlSwitchPanelEventFlow().map { success(it) }
    }
}
