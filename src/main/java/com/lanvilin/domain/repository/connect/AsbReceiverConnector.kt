/*
 * Declares what a receiver connection exposes, on top of the generic Selrivel device connector
 * typed to DeviceEntity.Receiver. Each method returns a Flow of one kind of data: parsed events
 * from the nmea_parser library, raw NMEA strings, device updates, radio readings or errors.
 * Callers collect only the streams they need, and the interface sets no order for subscribing.
 */
package com.lanvilin.domain.repository.connect

import com.lanvilin.domain.entity.device.DeviceEntity
import com.selrivel.nmea_parser.nmea.event.SentenceEvent
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent
import kotlinx.coroutines.flow.Flow

interface AsbReceiverConnector : SelrivelDeviceConnector<DeviceEntity.Receiver> {
    fun observePurePursuitEvent(): Flow<PurePursuitEvent>
    fun observeTiltCompensationEvent(): Flow<TiltCompensationEvent>
    fun observeSteerReadyStatusesEventFlow(): Flow<SteerReadyStatusesEvent>
    fun observeSteeringABCurveEvent(): Flow<SteeringAbCurveEvent>
    fun observeControlSwitchPanelEventFlow(): Flow<ControlSwitchPanelEvent>
    fun observePowerWheelStatusFlow(): Flow<Boolean>
    /**
     * Heading arrives as a Result, so a collector must check for failure on each value.
     */
    fun observeHeadingFlow(): Flow<Result<Double>>
    fun observePositionEvent(): Flow<PositionEvent>
    fun observePositioningAccuracyEventFlow(): Flow<PositioningAccuracyEvent>
    /**
     * The unprefixed, base and rover streams each come as a pair: one gives raw NMEA text and the
     * other gives parsed SentenceEvent objects.
     */
    fun observeNmeaRawEvent(): Flow<String>
    fun observeNmeaSentenceEvent(): Flow<SentenceEvent>
    fun observeBaseNmeaRawEvent(): Flow<String>
    fun observeBaseNmeaSentenceEvent(): Flow<SentenceEvent>
    fun observeRoverNmeaRawEvent(): Flow<String>
    fun observeRoverNmeaSentenceEvent(): Flow<SentenceEvent>
    fun observeAdditionalTractorParametersEventFlow(): Flow<AdditionalTractorParametersEvent>
    fun observeTractorParametersEventFlow(): Flow<TractorParametersEvent>
    fun observeDeviceFlow(): Flow<DeviceEntity.Receiver>
    fun observeSteeringStateEvent(): Flow<SteeringStateEvent>
    fun observeRadioRssiSignal(): Flow<Int>
    fun observeRadioModeStatus(): Flow<Boolean>
    /**
     * Errors come through their own stream rather than ending the event flows, and NTRIP problems
     * come separately as lists of AsbStatus.
     */
    fun observeErrors(): Flow<Throwable>
    fun observeNtripErrorsFlow(): Flow<List<AsbStatus>>

    companion object {
        // Callers can read this shared constant as AsbReceiverConnector.DEBOUNCE.
        const val DEBOUNCE = 2000L
    }
}
