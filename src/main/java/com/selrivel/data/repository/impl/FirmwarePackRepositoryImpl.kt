/*
 * Serves firmware pack lists for a device as flows. It picks a Firebase source by device type or
 * by component (IMU, CAN gateway) and maps its DTOs to FirmwarePack. Every source then passes
 * through the same two steps: filterPacks drops packs by rollout status and by serial-number
 * match, and sortPacks orders the rest. flowOn comes last so the upstream source, mapping,
 * filtering and sorting all run on ioDispatcher.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.BuildConfig
import com.selrivel.data.firebase.dto.FirmwarePackAsbCanGatewayDto
import com.selrivel.data.firebase.dto.FirmwarePackAsbEcuDto
import com.selrivel.data.firebase.dto.FirmwarePackAsbImuDto
import com.selrivel.data.firebase.dto.FirmwarePackCspDto
import com.selrivel.data.firebase.dto.FirmwarePackL2Dto
import com.selrivel.data.firebase.dto.asExternalModel
import com.selrivel.data.firebase.source.FirmwarePackFirebaseDataSource
import com.selrivel.data.model.FirmwarePack
import com.selrivel.data.model.FirmwarePackStatus
import com.selrivel.data.repository.FirmwarePackRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * ioDispatcher is a constructor argument that defaults to Dispatchers.IO, so callers can supply
 * another dispatcher.
 */
class FirmwarePackRepositoryImpl(
    private val dataSource: FirmwarePackFirebaseDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : FirmwarePackRepository {

    override fun getFirmwarePacksEcu(
        serialNumber: String,
        deviceType: DeviceType,
    ): Flow<List<FirmwarePack>> {
        // Each branch maps its own DTO type to a Flow of FirmwarePack lists, so the shared filter
        // and sort steps can chain after the when whichever source was chosen.
        return when (deviceType) {
            DeviceType.BASE, DeviceType.ROVER ->
                dataSource
                    .getFirmwarePacksL2()
                    .map { list -> list.map(FirmwarePackL2Dto::asExternalModel) }
            DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE ->
                dataSource
                    .getFirmwarePacksAsbEcu()
                    .map { list -> list.map(FirmwarePackAsbEcuDto::asExternalModel) }
            DeviceType.CONTROL_SWITCH_PANEL ->
                dataSource
                    .getFirmwarePacksCsp()
                    .map { list -> list.map(FirmwarePackCspDto::asExternalModel) }
        }
            .filterPacks(serialNumber)
            .sortPacks()
            .flowOn(ioDispatcher)
    }

    /**
     * Builds the same filter and sort pipeline as the ECU path, but always reads ASB IMU packs
     * whatever the device type.
     */
    override fun getFirmwarePacksImu(serialNumber: String): Flow<List<FirmwarePack>> {
        return dataSource
            .getFirmwarePacksAsbImu()
            .map { list -> list.map(FirmwarePackAsbImuDto::asExternalModel) }
            .filterPacks(serialNumber)
            .sortPacks()
            .flowOn(ioDispatcher)
    }

    override fun getFirmwarePacksCanGateway(serialNumber: String): Flow<List<FirmwarePack>> {
        return dataSource
            .getFirmwarePacksAsbCanGateway()
            .map { list -> list.map(FirmwarePackAsbCanGatewayDto::asExternalModel) }
            .filterPacks(serialNumber)
            .sortPacks()
            .flowOn(ioDispatcher)
    }

    /**
     * Non-debug builds keep only OPEN packs. Debug builds keep every pack that is not CLOSED. A
     * pack then stays only if deviceId contains some rollout entry, ignoring case. For example,
     * deviceId "ab12-77" matches rollout entry "AB12", and a pack with an empty rolloutPartList is
     * always dropped.
     */
    private fun Flow<List<FirmwarePack>>.filterPacks(deviceId: String): Flow<List<FirmwarePack>> = map { firmwarePackList ->
        if (!BuildConfig.DEBUG) {
            firmwarePackList.filter { it.rolloutStatus == FirmwarePackStatus.OPEN }
        } else {
            firmwarePackList.filterNot { it.rolloutStatus == FirmwarePackStatus.CLOSED }
        }
    }.map { firmwarePackList ->
        firmwarePackList.filter { firmwarePack ->
            firmwarePack.rolloutPartList.any { eachSerialNumber ->
                deviceId.contains(eachSerialNumber, ignoreCase = true)
            }
        }.filterNot { firmwarePack ->
            // Only entries before the first blank one are checked against the device.
            firmwarePack.bannedList
                .takeWhile { it.isNotBlank() }
                .any { eachSerialNumber -> deviceId.contains(eachSerialNumber, ignoreCase = true) }
        }
    }

    /**
     * Ascending sort then reverse gives highest versionCode first: codes 3, 1, 2 come out as 3, 2,
     * 1.
     */
    private fun Flow<List<FirmwarePack>>.sortPacks(): Flow<List<FirmwarePack>> = map { firmwarePacks -> firmwarePacks.sortedBy(FirmwarePack::versionCode).reversed() }
}
