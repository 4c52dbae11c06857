/*
 * Resolves firmware files for ECU and IMU packs by looking for a local copy first and downloading
 * through a Firebase data source only when that copy is absent. The file lives under a
 * device-specific firmware folder and keeps the pack's fileName. Each target has a one-shot
 * suspend variant that returns a Result and a Flow variant that reports LoadingState progress. The
 * cache check matches on file name only, so an existing file is returned without comparing its
 * contents to the pack.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.firebase.source.FirmwareFileFirebaseDataSource
import com.selrivel.data.model.FirmwarePack
import com.selrivel.data.repository.FirmwareFileRepository
import com.selrivel.file_provider.FirmwareFolder
import com.selrivel.io.LoadingState
import com.selrivel.model.DeviceType

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class FirmwareFileRepositoryImpl(
    private val dataSource: FirmwareFileFirebaseDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : FirmwareFileRepository {

    /**
     * If the file is already present, the flow emits a single success and completes. Otherwise it
     * re-emits every state from the data source's progress flow. flowOn moves the existence check
     * and the download onto ioDispatcher.
     */
    override fun downloadFirmwareEcuWithProgress(
        pack: FirmwarePack,
        deviceType: DeviceType
    ): Flow<LoadingState<File>> {
        return flow {
            val localPath = getLocalPath(deviceType)
            val localFile = File(localPath, pack.fileName)

            if (localFile.exists()) {
                emit(LoadingState.success(localFile))
                return@flow
            }

            emitAll(dataSource.downloadFileWithProgress(pack.url, localFile))
        }.flowOn(ioDispatcher)
    }

    /**
     * Makes no dispatcher switch of its own, so the exists() check runs in the caller's context
     * before it delegates to downloadFile.
     */
    override suspend fun downloadFirmwareEcu(
        pack: FirmwarePack,
        deviceType: DeviceType
    ): Result<File> {
        val localPath = getLocalPath(deviceType)
        val file = File(localPath, pack.fileName)
        if (file.exists()) {
            return Result.success(file)
        }
        return dataSource.downloadFile(pack.url, file)
    }

    override fun downloadFirmwareImuWithProgress(
        pack: FirmwarePack
    ): Flow<LoadingState<File>> {
        return flow {
            // Every IMU pack resolves to this single folder whatever the device type, unlike the
            // ECU paths.
            val localPath = FirmwareFolder.getFirmwareAsbImuFolder()
            val localFile = File(localPath, pack.fileName)

            if (localFile.exists()) {
                emit(LoadingState.success(localFile))
                return@flow
            }

            emitAll(dataSource.downloadFileWithProgress(pack.url, localFile))
        }
    }

    override suspend fun downloadFirmwareImu(pack: FirmwarePack): Result<File> {
        val localPath = FirmwareFolder.getFirmwareAsbImuFolder()
        val file = File(localPath, pack.fileName)
        if (file.exists()) {
            return Result.success(file)
        }
        return dataSource.downloadFile(pack.url, file)
    }

    /**
     * The when has no else branch, so adding a DeviceType constant fails compilation here until it
     * is mapped. For example, MOVING_ROVER maps to the ESP32 folder and ROVER maps to the L2
     * folder.
     */
    private fun getLocalPath(deviceType: DeviceType): File {
        return when (deviceType) {
            DeviceType.BASE,
            DeviceType.ROVER -> FirmwareFolder.getFirmwareL2Folder()

            DeviceType.MOVING_BASE,
            DeviceType.MOVING_ROVER,
            DeviceType.POWERSTEER -> FirmwareFolder.getFirmwareAsbEsp32Folder()

            DeviceType.CONTROL_SWITCH_PANEL -> FirmwareFolder.getFirmwareCspFolder()
        }
    }
}
