/*
 * Looks for a stored receiver's controllers on the network and, once they show up, writes their
 * current IP addresses into the receiver and saves it. findAndUpdate collects the scan
 * repository's flow of controller lists and turns each list into a DeviceSearchResult through
 * findActiveDevice, stopping at the first Found. The scanner it gets from DataKoinModule is
 * stopped after collection ends. A Found result is then upserted and returned, and any other
 * result becomes a failure.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.data.DataKoinModule
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.ControllerData
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.mapper.ScanTypesMapper
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.scan.ControllersScanRepository
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile

class ScanDeviceManagerImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val controllersScanRepository: ControllersScanRepository,
    private val scanTypesMapper: ScanTypesMapper,
) : ScanDeviceManager {

    /**
     * Succeeds only when some scanned list contained every controller of the receiver. An
     * exception from the scan is caught, so the last result collected before it decides the
     * outcome.
     */
    override suspend fun findAndUpdate(deviceEntity: DeviceEntity.Receiver): Result<DeviceEntity.Receiver> {
        val scanDeviceTypes = scanTypesMapper.fromDevice(deviceEntity)
        val selrivelScanner = DataKoinModule.getSelriVelScanner(scanDeviceTypes)
        // Gives the coroutine a chance to observe cancellation before the scan starts.
        yield()
        // Starts as NotFound with all controllers missing, so a scan that emits nothing ends in
        // failure.
        var scanResult: DeviceSearchResult = DeviceSearchResult.NotFound(deviceEntity.controllers)
        runCatching {
            controllersScanRepository.scan(deviceTypes = scanDeviceTypes)
                .map {
                    findActiveDevice(
                        availableControllers = it,
                        currentReceiver = deviceEntity
                    )
                }
                // Keep scanning until the receiver has been found
                .transformWhile { model ->
                    emit(model)
                    // transformWhile emits the Found value before stopping, so collect still
                    // stores it as the final result.
                    model !is DeviceSearchResult.Found
                }.collect {
                    scanResult = it
                }
        }
        // Reached after the flow completes, stops at Found, or throws, because runCatching absorbs
        // the exception.
        selrivelScanner.stopScan()
        return when (val device = scanResult) {
            is DeviceSearchResult.Found -> {
                val result = device.deviceEntity
                asbDevicesRepository.upsert(result)
                success(device.deviceEntity)
            }
            else -> failure(IllegalStateException())
        }
    }

    /**
     * Maps one scan snapshot to a result by matching controller ids against the receiver's serial
     * numbers. A SelriVel receiver needs its single controller to match. A DualKit receiver needs
     * exactly two matching entries, whose IPs go to the base and rover endpoints.
     */
    private fun findActiveDevice(
        availableControllers: List<ControllerData>,
        currentReceiver: DeviceEntity.Receiver,
    ): DeviceSearchResult {
        val device: DeviceEntity.Receiver? = when (currentReceiver) {
            is DeviceEntity.Receiver.SelriVelReceiver -> availableControllers
                .firstOrNull { it.id == currentReceiver.controllerEntity.serialNumber }
                ?.let { changedDevice ->
                    currentReceiver.copy(
                        controllerEntity = currentReceiver.controllerEntity.copy(
                            endpoint = Endpoint(changedDevice.ip)
                        )
                    )
                }
            is DeviceEntity.Receiver.DualKitReceiver -> availableControllers
                .filter {
                    it.id == currentReceiver.movingBaseController.serialNumber ||
                            it.id == currentReceiver.movingRoverController.serialNumber
                }
                .takeIf { it.size == 2 }
                ?.let { controllers ->
                    val roverIp = controllers.first {
                        it.id == currentReceiver.movingRoverController.serialNumber
                    }.ip
                    val baseIp = controllers.first {
                        it.id == currentReceiver.movingBaseController.serialNumber
                    }.ip
                    currentReceiver.copy(
                        movingBaseController = currentReceiver.movingBaseController.copy(
                            endpoint = currentReceiver.movingBaseController.endpoint.copy(ipAddress = baseIp)
                        ),
                        movingRoverController = currentReceiver.movingRoverController.copy(
                            endpoint = currentReceiver.movingRoverController.endpoint.copy(ipAddress = roverIp)
                        ),
                    )
                }
        }
        // On a miss, NotFound lists the receiver's controllers whose serials were absent from the
        // snapshot. For example, if only the rover was seen, the list holds just the base
        // controller.
        return device?.let { DeviceSearchResult.Found(it) }
            ?: DeviceSearchResult.NotFound(
                currentReceiver.controllers.filterNot { entity ->
                    availableControllers.any { it.id == entity.serialNumber }
                }
            )
    }

    /**
     * Found carries the receiver with updated endpoints. NotFound carries the controllers that the
     * latest snapshot lacked.
     */
    private sealed class DeviceSearchResult {
        data class Found(val deviceEntity: DeviceEntity.Receiver) : DeviceSearchResult()

        data class NotFound(val missingControllers: List<ControllerEntity>) : DeviceSearchResult()
    }

    companion object {
        const val TAG = "ScanDeviceManagerImpl"
    }
}
