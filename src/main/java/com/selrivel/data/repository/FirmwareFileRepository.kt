/*
 * Downloads a firmware pack's file, either as a flow of loading states for showing progress or as
 * a single Result holding the file. ECU downloads also take a DeviceType.
 */
package com.selrivel.data.repository

import com.selrivel.data.model.FirmwarePack
import com.selrivel.io.LoadingState
import com.selrivel.model.DeviceType
import java.io.File
import kotlinx.coroutines.flow.Flow

interface FirmwareFileRepository : FirebaseRepository {
    fun downloadFirmwareEcuWithProgress(pack: FirmwarePack, deviceType: DeviceType): Flow<LoadingState<File>>

    suspend fun downloadFirmwareEcu(pack: FirmwarePack, deviceType: DeviceType): Result<File>

    fun downloadFirmwareImuWithProgress(pack: FirmwarePack): Flow<LoadingState<File>>

    suspend fun downloadFirmwareImu(pack: FirmwarePack): Result<File>
}
