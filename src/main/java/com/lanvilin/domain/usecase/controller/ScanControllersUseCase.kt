/*
 * Scans for controllers that fit a requested equipment type and turns each scan emission into a
 * list of controller entities. The equipment type is first mapped to scan device types. The
 * repository's scan flow is then bounded by a timeout. Each successful result is filtered and
 * converted, while failed results pass through unchanged. stopScan lets a caller end the
 * repository scan separately from collecting the flow.
 */
package com.lanvilin.domain.usecase.controller

import com.lanvilin.domain.common.extention.TimeoutException
import com.lanvilin.domain.common.extention.timeout
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.mapper.ScanTypesMapper
import com.lanvilin.domain.repository.scan.ControllersScanRepository
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.model.DeviceType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class ScanControllersUseCase(
    private val controllersScanRepository: ControllersScanRepository,
    private val scanTypesMapper: ScanTypesMapper
) : FlowUseCase<List<ControllerEntity>, EquipmentType>() {

    override fun createFlow(equipmentType: EquipmentType): Flow<Result<List<ControllerEntity>>> {
        val scanDeviceType = scanTypesMapper.fromEquipmentType(equipmentType)
        return controllersScanRepository.scan(deviceTypes = scanDeviceType)
            .timeout(25_000)
            // A scan timeout is reported as a failed result; any other error is rethrown
            .catch { if (it is TimeoutException) emit(Result.failure(it)) else throw it }
            .map {
                // Result.map transforms only successful emissions, so the timeout failure emitted
                // by catch reaches collectors unchanged.
                it.map {
                    it.filter {
                        // Devices that fail the check against the requested equipment type are
                        // dropped before conversion.
                        it.filterByDeviceDataAndEquipmentType(equipmentType)
                    }.map {
                        // Every entity gets the default port and a WIFI connection whatever the
                        // device reports; the list is then de-duplicated by entity equality within
                        // this one emission.
                        ControllerEntity(
                            serialNumber = it.id,
                            endpoint = Endpoint(
                                ipAddress = it.ip,
                                port = Endpoint.DEFAULT_PORT
                            ),
                            providerType = when (it.type) {
                                DeviceType.MOVING_ROVER -> EquipmentProviderType.MOVING_ROVER
                                DeviceType.MOVING_BASE -> EquipmentProviderType.MOVING_BASE
                                // The provider type of a POWERSTEER device depends on the request:
                                // ASB_L2 and STEER_READY map to their own provider types, and any
                                // other equipment type gives ASB.
                                DeviceType.POWERSTEER -> {
                                    when (equipmentType) {
                                        EquipmentType.ASB_L2 -> EquipmentProviderType.ASB_L2
                                        EquipmentType.STEER_READY -> EquipmentProviderType.STEER_READY
                                        else -> EquipmentProviderType.ASB
                                    }
                                }

                                else -> EquipmentProviderType.EXTERNAL_SOCKET
                            },
                            connectionType = ConnectionType.WIFI,
                            actuatorType = it.actuatorType
                        )
                    }.distinct()
                }
            }
    }

    /**
     * Delegates straight to the repository to end the scan.
     */
    fun stopScan() {
        controllersScanRepository.stopScan()
    }
}
