package com.lanvilin.domain.repository.firmware

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.selrivel.model.FirmwareVersion

/**
 * Installed firmware versions of a device and the newest versions in the firmware catalogue,
 * plus the "remind me later" choices of the update prompts.
 */
interface FirmwareUpdateRepository {

    suspend fun getLastImuVersion(controllerEntity: ControllerEntity): FirmwareVersion

    suspend fun getLastEspVersion(controllerEntity: ControllerEntity): FirmwareVersion

    /** [runParseNewVersion] false takes the stored version without asking the device. */
    suspend fun getFmEspVersion(receiver: DeviceEntity.Receiver, runParseNewVersion: Boolean = true): FirmwareVersion

    suspend fun getFmImuVersion(receiver: DeviceEntity.Receiver, runParseNewVersion: Boolean = true): FirmwareVersion

    suspend fun getFmEspVersion(controllerEntity: ControllerEntity, runParseNewVersion: Boolean = true): FirmwareVersion

    suspend fun getFmImuVersion(controllerEntity: ControllerEntity, runParseNewVersion: Boolean = true): FirmwareVersion

    fun shouldCheckInPrefsRemindMeLaterUpdateFirmware(): Boolean

    fun saveRemindMeLaterUpdateFirmware()

    fun saveRemindMeLaterUpdateAlgo()

    fun shouldCheckInPrefsRemindMeLaterUpdateAlgo(): Boolean
}
