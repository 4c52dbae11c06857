/*
 * Connects an autosteer ECU through DeviceManagerLite and turns its connection state, serial
 * number and location fixes into a stream of SteeringControllerState values. A call to connect
 * first tears down any earlier session. It then starts an IO coroutine that emits Connecting,
 * waits, marks the device enabled in preferences, recreates the location provider and forwards the
 * combined state stream into a shared flow that callers observe. A call to disconnect cancels that
 * coroutine, clears the autosteer setting and destroys the device. Location listeners are added
 * and removed on the main thread.
 */
package com.lanvilin.gps_guidance.asb_connect.repository.auto_steer

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Build
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.nullFirstFlow
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.EcuDeviceConnector
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.alvorix.lanvilin.device.DeviceManagerLite
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationService
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import mobi.lanvilin.device.autosteer.AutosteerDevice
import mobi.lanvilin.device.connection.ConnectionState

class AutosteerEcuDeviceConnector(
    private val context: Context,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : EcuDeviceConnector {

    /**
     * Assigned in connect before the coroutine starts, and read by observeAutosteerState, so that
     * path must run only after connect.
     */
    private lateinit var autoSteerEcu: DeviceEntity.AutoSteerEcu

    /**
     * A separate job lets cancelChildren stop the running collection while leaving connectionScope
     * usable, so a later connect can launch again.
     */
    private val connectionJob = SupervisorJob()
    private val connectionScope = CoroutineScope(Dispatchers.IO + connectionJob)
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * With no replay, subscribers that arrive late miss earlier states such as Connecting, and
     * each emit suspends until current collectors take the value.
     */
    private val internalDeviceStateFlow = MutableSharedFlow<SteeringControllerState>()
    override fun observeSteeringControllerState(): Flow<SteeringControllerState> = internalDeviceStateFlow
    override fun observeConnectionState(): Flow<ConnectionStateEntity> = flow { emit(ConnectionStateEntity.IDLE) }

    override fun connect(
        deviceEntity: DeviceEntity.AutoSteerEcu,
        force: Boolean,
        reconnectOnError: Boolean,
        attempts: Int
    ) {
        disconnect()
        autoSteerEcu = deviceEntity

        connectionScope.launch {
            internalDeviceStateFlow.emit(SteeringControllerState.Connecting)
            delay(RECONNECTION_DELAY)
            selrivelDevicesRepository.updateAutosteerStateInPrefs(deviceEntity, true)
            LocationService.recreateLocationProvider()
            // emitAll suspends for as long as the combined flow runs, so this coroutine stays
            // alive until disconnect cancels it.
            internalDeviceStateFlow.emitAll(observeAutosteerState())
        }
    }

    override fun disconnect() {
        // Cancelling the collection closes the location channelFlow, whose awaitClose then removes
        // the listener.
        connectionJob.cancelChildren()
        lanviLinSettings.setAutosteerEnabled(false)
        disconnectAutosteerDevice()
    }

    private fun getLocationFlow(): Flow<Result<Location>> = channelFlow {
        // Locations not coming from the autosteer provider are reported as failures
        val locationListener = LocationListener {
            // A fix from any other provider still makes combine emit. Its getOrNull is null, so
            // the resulting fix quality is INVALID.
            if (it.provider != "AUTOSTEER") {
                trySend(failure(NullPointerException()))
            } else {
                trySend(success(it))
            }
        }
        mainScope.launch(Dispatchers.Main) {
            LocationService.requestUpdates(context, locationListener)
        }
        // Removal is launched in mainScope, which the flow's cancellation does not cancel, so the
        // listener is still removed after the producer closes.
        awaitClose {
            mainScope.launch(Dispatchers.Main) {
                LocationService.removeUpdates(context, locationListener)
            }
        }

    }

    private fun observeAutosteerState(): Flow<SteeringControllerState> {
        // If the device lookup throws, the result is a single Disconnected state. In the second
        // lookup, a failure yields an empty serial instead of throwing.
        val autosteerDeviceResult = runCatching { DeviceManagerLite.getAutosteerDevice(context) }
        return autosteerDeviceResult.exceptionOrNull()?.let { flowOf(SteeringControllerState.Disconnected.fromDevice(autoSteerEcu)) }
            ?: combine(
                autosteerDeviceResult.getOrThrow().state.asFlow(),
                runCatching { DeviceManagerLite.getAutosteerDevice(context) }
                    .map { it.serialNumber }
                    .getOrDefault(Observable.just(""))
                    .asFlow(),
                getLocationFlow().nullFirstFlow()
            ) { state, deviceSerial, locationResult ->
                state.error?.let {
                    // An error on the state takes precedence over state.state, disables autosteer
                    // and reports Disconnected.
                    lanviLinSettings.setAutosteerEnabled(false)
                    LocationService.recreateLocationProvider()
                    SteeringControllerState.Disconnected.fromDevice(autoSteerEcu)
                } ?: run {
                    // TIMEOUT, DISCONNECTING and DISCONNECTED all map to Disconnected. Only
                    // CONNECTED carries the fix quality and the serial.
                    when (state.state) {
                        ConnectionState.State.TIMEOUT,
                        ConnectionState.State.DISCONNECTING,
                        ConnectionState.State.DISCONNECTED -> SteeringControllerState.Disconnected.fromDevice(autoSteerEcu)
                        ConnectionState.State.CONNECTING -> SteeringControllerState.Connecting
                        ConnectionState.State.CONNECTED -> SteeringControllerState.Connected(
                            getGpsFiqQuality(locationResult?.getOrNull()),
                            deviceSerial
                        )
                    }
                }
            }
    }

    private fun disconnectAutosteerDevice() {
        // Returning early here lets disconnect run safely before any device exists, for example on
        // the first connect.
        if (!DeviceManagerLite.hasAutosteerDevice()) {
            return
        }
        val autosteerDevice: AutosteerDevice? = DeviceManagerLite.getAutosteerDevice(context)
        autosteerDevice?.disconnect()
        DeviceManagerLite.destroyAutosteerDevice()
    }


    private fun getGpsFiqQuality(location: Location?): GpsFixQuality {
        // A null location, or one without extras, gives INVALID. If the key is present but holds
        // something other than a GpsFixQuality, the result is also INVALID.
        val extras = location?.extras ?: return GpsFixQuality.INVALID
        return if (extras.containsKey(LOCATION_FIX_QUALITY_KEY)) {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) extras.getSerializable(
                LOCATION_FIX_QUALITY_KEY,
                GpsFixQuality::class.java
            ) else extras.getSerializable(
                LOCATION_FIX_QUALITY_KEY
            ) as? GpsFixQuality)
                ?: GpsFixQuality.INVALID
        } else {
            GpsFixQuality.INVALID
        }
    }

    companion object {
        private const val LOCATION_FIX_QUALITY_KEY = "gps_quality"
        private const val RECONNECTION_DELAY = 500L
    }
}
