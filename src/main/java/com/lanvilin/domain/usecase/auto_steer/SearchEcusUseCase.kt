/*
 * Converts each result emitted by the repository's ECU search into a list of autosteer controller
 * entries, or into a failure. The FlowUseCase base calls createFlow with the connection type last
 * passed to invoke. That value supplies the IP address and connection type of every entry.
 * stopScan only forwards to the repository's stopSearch.
 */
package com.lanvilin.domain.usecase.auto_steer

import com.lanvilin.domain.entity.EcuData
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.scan.EcusSearchRepository
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.model.ActuatorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SearchEcusUseCase(
    private val ecusSearchRepository: EcusSearchRepository
) : FlowUseCase<List<ControllerEntity>, AutosteerConnectionType>() {

    override fun createFlow(
        params: AutosteerConnectionType
    ): Flow<Result<List<ControllerEntity>>> {
        return ecusSearchRepository.search().map { scanResult ->
            scanResult.fold(
                onSuccess = { data: List<EcuData> ->
                    if (data.isEmpty()) {
                        // A successful but empty scan becomes an EcuSearchException failure, so
                        // subscribers never get a success holding zero controllers.
                        Result.failure(EcuSearchException())
                    } else {
                        // One entry per ECU, in scan order; only ssid comes from the scan, and the
                        // rest is fixed or taken from params.
                        Result.success(data.map { ecu ->
                            ControllerEntity(
                                serialNumber = "",
                                endpoint = Endpoint(ipAddress = params.defaultIp),
                                providerType = EquipmentProviderType.AUTOSTEER,
                                connectionType = params.toConnectionType(),
                                ssid = ecu.ssid,
                                actuatorType = ActuatorType.MOCKED,
                            )
                        })
                    }
                },
                onFailure = { throwable ->
                    Result.failure(throwable)
                }
            )
        }
    }

    fun stopScan() {
        ecusSearchRepository.stopSearch()
    }
}
