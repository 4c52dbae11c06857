package com.lanvilin.gps_guidance.app_update.data.repository

import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.settings.LanvilinSettings
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.selrivel.data.repository.FirmwarePackRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository
import com.selrivel.model.FirmwareVersion
import com.alvorix.lanvilin.lanviLinSettings
import kotlinx.coroutines.flow.first
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Reads firmware versions from packs, from the device or from the per-controller equipment
 * settings cache. It also tracks when update reminders may be shown again.
 */
class FirmwareUpdateRepositoryImpl(
    private val firmwarePackRepository: FirmwarePackRepository,
    private val selrivelApiFactory: SelrivelApiFactory,
    private val database: SelriVelSpatiaDatabase,
    private val lanvilinSettings: LanvilinSettings,
) : FirmwareUpdateRepository {
    /**
     * Takes only the first list the flow emits and its first pack. An empty list throws
     * NoSuchElementException instead of returning a version.
     */
    override suspend fun getLastImuVersion(controllerEntity: ControllerEntity): FirmwareVersion =
        firmwarePackRepository.getFirmwarePacksImu(controllerEntity.serialNumber).first()
            .first().versionCode

    /**
     * Takes only the first ECU pack list emitted, for this device type. An empty list throws
     * NoSuchElementException.
     */
    override suspend fun getLastEspVersion(controllerEntity: ControllerEntity): FirmwareVersion =
        firmwarePackRepository.getFirmwarePacksEcu(controllerEntity.serialNumber, controllerEntity.providerType.toDeviceType())
            .first().first().versionCode

    override fun shouldCheckInPrefsRemindMeLaterUpdateFirmware(): Boolean {
        // A stored 0L means no "remind me later" was ever saved, so the reminder is due at once.
        val lastCheck = lanviLinSettings.getPref(LAST_REMIND_ME_IN_DAYS_UPDATE_FIRMWARE, 0L)
        return if (lastCheck != 0L) {
            val diffInMillisec: Long = Date().time - Date(lastCheck).time
            // TimeUnit.DAYS.convert truncates, so 6 days 23 hours counts as 6 and the reminder
            // stays off until a full 7 days have passed. A saved time in the future gives negative
            // days and keeps it off.
            val days: Long = TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS)
            days >= DAYS_OF_REMIND_FIRMWARE
        } else true
    }

    /**
     * For a DualKitReceiver the moving rover decides the cache hit and the returned version. The
     * moving base is only re-read and stored once the rover's cache is missed or bypassed.
     */
    override suspend fun getFmEspVersion(receiver: DeviceEntity.Receiver, force: Boolean): FirmwareVersion {
        val controllerEntity = when (receiver) {
            is DeviceEntity.Receiver.DualKitReceiver -> receiver.movingRoverController
            is DeviceEntity.Receiver.SelriVelReceiver -> receiver.controllerEntity
        }

        // Obtain the result from local database
        val equipmentSettings = database.equipmentSettingsDao()
            .getBySerialNumberAndProviderType(controllerEntity.serialNumber, controllerEntity.providerType)

        // Obtain local result
        val resultFromDB = equipmentSettings?.espFirmwareVersion
        // Check if there is a result and user didn't force a refresh
        if (resultFromDB != null && force.not()) {
            // A cache hit never contacts the device, so the simulation-mode setting is not
            // refreshed on this path.
            return FirmwareVersion.parse(resultFromDB)
        }

        // Request to get device version from device
        val firmwareEspVersion = selrivelApiFactory.provideApi(FirmwareEcuRepository::class.java, controllerEntity)
            .getFirmwareInfo().getOrThrow().version.also { fmVersion ->
                // Update our simulation mode to settings.
                lanvilinSettings.updateDeviceSimulationModeStatus(fmVersion.isSimulationMode)
            }

        // If equipment has been saved
        equipmentSettings?.also { settings ->
            // Update database with the latest result
            database.equipmentSettingsDao()
                .update(settings.copy(espFirmwareVersion = firmwareEspVersion.toString()))
        }

        // The moving base is queried after the rover's row is already written. If this call
        // throws, the rover's new version stays stored. The base's simulation mode never reaches
        // the settings.
        if (receiver is DeviceEntity.Receiver.DualKitReceiver) {
            val controllerEntityMB = receiver.movingBaseController
            val equipmentSettingsMb = database.equipmentSettingsDao()
                .getBySerialNumberAndProviderType(controllerEntityMB.serialNumber, controllerEntityMB.providerType)
            // Request to get device version from device
            val firmwareEspVersionMb =
                selrivelApiFactory.provideApi(FirmwareEcuRepository::class.java, controllerEntityMB)
                    .getFirmwareInfo().getOrThrow().version

            // If equipment has been saved
            equipmentSettingsMb?.also { settings ->
                // Update database with the latest result
                database.equipmentSettingsDao()
                    .update(settings.copy(espFirmwareVersion = firmwareEspVersionMb.toString()))
            }
        }

        // Return result to the user
        return firmwareEspVersion
    }

    override suspend fun getFmImuVersion(
        receiver: DeviceEntity.Receiver,
        force: Boolean
    ): FirmwareVersion {
        // The rover controller is the one whose cached IMU version is checked and returned.
        val controllerEntity = when (receiver) {
            is DeviceEntity.Receiver.DualKitReceiver -> receiver.movingRoverController
            is DeviceEntity.Receiver.SelriVelReceiver -> receiver.controllerEntity
        }

        // Obtain the result from local database
        val equipmentSettings = database.equipmentSettingsDao()
            .getBySerialNumberAndProviderType(controllerEntity.serialNumber, controllerEntity.providerType)

        // Obtain local result
        val resultFromDB = equipmentSettings?.imuFirmwareVersion
        // Check if there is a result and user didn't force a refresh
        if (resultFromDB != null && force.not()) {
            // The value stored via toString is read back with FirmwareVersion.parse, so both must
            // use the same format.
            return FirmwareVersion.parse(resultFromDB)
        }

        // Request to get device version from device
        val firmwareImuVersion = selrivelApiFactory.provideApi(FirmwareImuRepository::class.java, controllerEntity)
            .getFirmwareInfo().getOrThrow()

        // If equipment has been saved
        equipmentSettings?.also { settings ->
            // Update database with the latest result
            database.equipmentSettingsDao()
                .update(settings.copy(imuFirmwareVersion = firmwareImuVersion.toString()))
        }

        // As with ESP, a moving-base failure throws after the rover's IMU version has already been
        // saved.
        if (receiver is DeviceEntity.Receiver.DualKitReceiver) {
            val controllerEntityMB = receiver.movingBaseController
            val equipmentSettingsMB = database.equipmentSettingsDao()
                .getBySerialNumberAndProviderType(controllerEntityMB.serialNumber, controllerEntityMB.providerType)
            // Request to get device version from device
            val firmwareImuVersionMB = selrivelApiFactory.provideApi(FirmwareImuRepository::class.java, controllerEntityMB)
                .getFirmwareInfo().getOrThrow()

            // If equipment has been saved
            equipmentSettingsMB?.also { settings ->
                // Update database with the latest result
                database.equipmentSettingsDao()
                    .update(settings.copy(imuFirmwareVersion = firmwareImuVersionMB.toString()))
            }
        }

        // Return result to the user
        return firmwareImuVersion
    }

    /**
     * Single-controller variant: same cache-then-device order as the receiver overload, without a
     * moving base.
     */
    override suspend fun getFmEspVersion(
        controllerEntity: ControllerEntity,
        force: Boolean
    ): FirmwareVersion {
        // Obtain the result from local database
        val equipmentSettings = database.equipmentSettingsDao()
            .getBySerialNumberAndProviderType(controllerEntity.serialNumber, controllerEntity.providerType)

        // Obtain local result
        val resultFromDB = equipmentSettings?.espFirmwareVersion
        // Check if there is a result and user didn't force a refresh
        if (resultFromDB != null && force.not()) {
            return FirmwareVersion.parse(resultFromDB)
        }

        // Request to get device version from device
        val firmwareEspVersion = selrivelApiFactory.provideApi(FirmwareEcuRepository::class.java, controllerEntity)
            .getFirmwareInfo().getOrThrow().version.also { fmVersion ->
                // Update our simulation mode to settings.
                lanvilinSettings.updateDeviceSimulationModeStatus(fmVersion.isSimulationMode)
            }

        // If equipment has been saved
        equipmentSettings?.also { settings ->
            // Update database with the latest result
            database.equipmentSettingsDao()
                .update(settings.copy(espFirmwareVersion = firmwareEspVersion.toString()))
        }

        // Return result to the user
        return firmwareEspVersion
    }

    /**
     * Single-controller IMU variant. Unlike the ESP path, it leaves the simulation-mode setting
     * unchanged.
     */
    override suspend fun getFmImuVersion(
        controllerEntity: ControllerEntity,
        force: Boolean
    ): FirmwareVersion {
        // Obtain the result from local database
        val equipmentSettings = database.equipmentSettingsDao()
            .getBySerialNumberAndProviderType(controllerEntity.serialNumber, controllerEntity.providerType)

        // Obtain local result
        val resultFromDB = equipmentSettings?.imuFirmwareVersion
        // Check if there is a result and user didn't force a refresh
        if (resultFromDB != null && force.not()) {
            return FirmwareVersion.parse(resultFromDB)
        }

        // Request to get device version from device
        val firmwareImuVersion = selrivelApiFactory.provideApi(FirmwareImuRepository::class.java, controllerEntity)
            .getFirmwareInfo().getOrThrow()

        // If equipment has been saved
        equipmentSettings?.also { settings ->
            // Update database with the latest result
            database.equipmentSettingsDao()
                .update(settings.copy(imuFirmwareVersion = firmwareImuVersion.toString()))
        }

        // Return result to the user
        return firmwareImuVersion
    }

    /**
     * Saves the current time in milliseconds, which the check for the firmware reminder compares
     * against.
     */
    override fun saveRemindMeLaterUpdateFirmware() {
        lanviLinSettings.setPref(LAST_REMIND_ME_IN_DAYS_UPDATE_FIRMWARE, System.currentTimeMillis())
    }

    override fun saveRemindMeLaterUpdateAlgo() {
        lanviLinSettings.setPref(LAST_REMIND_ME_IN_DAYS_UPDATE_ALGO, System.currentTimeMillis())
    }

    /**
     * Same rule as the firmware reminder, with a 3-day interval. Never saved (0L) means due.
     */
    override fun shouldCheckInPrefsRemindMeLaterUpdateAlgo(): Boolean {
        val lastCheck = lanviLinSettings.getPref(LAST_REMIND_ME_IN_DAYS_UPDATE_ALGO, 0L)
        return if (lastCheck != 0L) {
            val diffInMillisec: Long = Date().time - Date(lastCheck).time
            val days: Long = TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS)
            days >= DAYS_OF_REMIND_ALGO
        } else true
    }

    companion object {
        /**
         * These strings are persisted preference keys. Renaming them drops every saved reminder
         * time, so each reminder becomes due again.
         */
        private const val LAST_REMIND_ME_IN_DAYS_UPDATE_ALGO = "UPDATE_ALGO_DIALOG"
        private const val LAST_REMIND_ME_IN_DAYS_UPDATE_FIRMWARE = "REMIND_ME_IN_SEVEN_DAYS"
        private const val DAYS_OF_REMIND_ALGO = 3
        private const val DAYS_OF_REMIND_FIRMWARE = 7
    }
}
