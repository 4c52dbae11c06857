package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] responsible for collecting and emitting [ControlSwitchPanelEvent]s.
 *
 * This class collects a stream of [ControlSwitchPanelEvent]s and emits them to a [MutableSharedFlow]
 * in the [SelrivelController].
 *
 * @param controller A reference to the [SelrivelController] that will receive and emit the control switch panel events.
 */
class ControlSwitchPanelCollector(private val controller: SelrivelController) :
    FlowCollector<ControlSwitchPanelEvent?> {
    /**
     * Collects and emits a [ControlSwitchPanelEvent].
     *
     * This method is called for each [ControlSwitchPanelEvent] emitted by the source flow. It then
     * emits the event to the [controlSwitchPanelEvent][SelrivelController.controlSwitchPanel] within the [controller].
     *
     * @param value The [ControlSwitchPanelEvent] to emit; must not be null.
     */
    override suspend fun emit(value: ControlSwitchPanelEvent?) {
        // A null event makes the !! throw NullPointerException, which ends whatever collect call
        // drives this collector; events otherwise pass through one at a time, in the order they
        // arrive.
        controller.controlSwitchPanel.emit(value!!)
    }
}
