/*
 * Starts an ECU connection, then waits for the steering controller to report Connected. On success
 * it stores the device with the controller's serial number.
 */
package com.lanvilin.domain.usecase.auto_steer

import com.lanvilin.domain.common.extention.firstWithTimeoutOrNull
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.EcuDeviceConnector
import com.lanvilin.domain.usecase.base.UseCase

class ConnectToEcuUseCase(
    private val connectEcuRepository: EcuDeviceConnector,
    private val asbDevicesRepository: SelrivelDevicesRepository
) : UseCase<Boolean, ConnectToEcuUseCase.EcuConnectionParameters>() {

    override suspend fun run(params: EcuConnectionParameters): Result<Boolean> {
        val steerEcuDevice = params.deviceEntity
        connectEcuRepository.connect(steerEcuDevice, false)
        // Takes the first Connected state from the controller stream, skipping any others, or null
        // once CONNECTION_TIMEOUT passes first.
        val connectionState = connectEcuRepository.observeSteeringControllerState().firstWithTimeoutOrNull(
            CONNECTION_TIMEOUT
        ) { it is SteeringControllerState.Connected }
        // A null from a timeout gives false, and a timeout is still returned as success(false),
        // not as a failure. The check also smart-casts connectionState, so serialNumber can be
        // read below.
        val result = connectionState is SteeringControllerState.Connected
        if (result) {
            val deviceEntity = steerEcuDevice.copy(
                controllerEntity = steerEcuDevice.controllerEntity.copy(
                    serialNumber = connectionState.serialNumber
                )
            )
            // The updated copy, not params.deviceEntity, is what gets stored.
            asbDevicesRepository.upsert(deviceEntity, false)
        }
        return success(result)
    }

    data class EcuConnectionParameters(val deviceEntity: DeviceEntity.AutoSteerEcu, val connectionType: AutosteerConnectionType)

    companion object {
        /**
         * This is the wait limit passed to firstWithTimeoutOrNull.
         */
        const val CONNECTION_TIMEOUT = 10_000L
    }
}
