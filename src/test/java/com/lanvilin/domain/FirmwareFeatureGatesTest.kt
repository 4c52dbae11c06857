package com.lanvilin.domain

import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.config.SerialNumbersConfig
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.CheckFirmwareFlow
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.selrivel.model.FirmwareVersion
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 132 and 133: firmware update offer and feature gates by device serial and firmware. */
class FirmwareFeatureGatesTest {

    private class Devices(val device: DeviceEntity) : SelrivelDevicesRepository {
        override suspend fun read(specification: ReadSpecification) = Result.success(listOf(device))
        override suspend fun reset(): Complete = error("not used")
        override suspend fun upsert(deviceEntity: DeviceEntity, isRecreateLocationProvider: Boolean) = error("not used")
        override suspend fun delete(device: DeviceEntity) = error("not used")
        override suspend fun setActiveDevice(deviceEntity: DeviceEntity): Complete = error("not used")
        override suspend fun updateAutosteerStateInPrefs(deviceEntity: DeviceEntity.AutoSteerEcu, enable: Boolean): Complete = error("not used")
        override suspend fun migrateEquipmentToDb() = error("not used")
    }

    /** Versions installed on the device and in the firmware catalogue. */
    private class Firmware(
        val esp: String, val imu: String = "1.8.0", val lastEsp: String = "1.6.9", val lastImu: String = "1.8.0",
        val remind: Boolean = true,
    ) : FirmwareUpdateRepository {
        override suspend fun getLastImuVersion(controllerEntity: ControllerEntity) = FirmwareVersion.parse(lastImu)
        override suspend fun getLastEspVersion(controllerEntity: ControllerEntity) = FirmwareVersion.parse(lastEsp)
        override suspend fun getFmEspVersion(receiver: DeviceEntity.Receiver, runParseNewVersion: Boolean) = FirmwareVersion.parse(esp)
        override suspend fun getFmImuVersion(receiver: DeviceEntity.Receiver, runParseNewVersion: Boolean) = FirmwareVersion.parse(imu)
        override suspend fun getFmEspVersion(controllerEntity: ControllerEntity, runParseNewVersion: Boolean) = FirmwareVersion.parse(esp)
        override suspend fun getFmImuVersion(controllerEntity: ControllerEntity, runParseNewVersion: Boolean) = FirmwareVersion.parse(imu)
        override fun shouldCheckInPrefsRemindMeLaterUpdateFirmware() = remind
        override fun saveRemindMeLaterUpdateFirmware() = Unit
        override fun saveRemindMeLaterUpdateAlgo() = Unit
        override fun shouldCheckInPrefsRemindMeLaterUpdateAlgo() = true
    }

    private fun powerSteer(type: EquipmentProviderType = EquipmentProviderType.ASB) = DeviceEntity.Receiver.SelriVelReceiver(
        isActiveDevice = true,
        controllerEntity = ControllerEntity(
            serialNumber = "PS-0042", endpoint = Endpoint("127.0.0.1", 80), providerType = type,
            connectionType = ConnectionType.WIFI,
        ),
    )

    private fun multiHeadland(device: DeviceEntity, esp: String) =
        runBlocking { CheckMultiHeadlandAvailableUseCase(Devices(device), Firmware(esp)).invoke(Unit).getOrThrow() }

    @Test
    fun updateOfferedWhenCatalogueHasNewerEsp() = runBlocking {
        val offer = UpdateFirmwareVersionUseCase(Devices(powerSteer()), Firmware(esp = "1.6.0"))
            .invoke(CheckFirmwareFlow.NAVIGATION_CHECK).getOrThrow()
        assertEquals("1.6.0", offer.currentVersionCodeEsp)
        assertEquals("1.6.9", offer.newVersionCodeEsp)
        assertNull(offer.newVersionCodeImu)
        assertEquals("PS-0042", offer.deviceId)
        assertEquals("127.0.0.1", offer.deviceIp)

        // Up to date, or "remind me later" chosen: nothing is offered.
        assertTrue(UpdateFirmwareVersionUseCase(Devices(powerSteer()), Firmware(esp = "1.6.9"))
            .invoke(CheckFirmwareFlow.NAVIGATION_CHECK).isFailure)
        assertTrue(UpdateFirmwareVersionUseCase(Devices(powerSteer()), Firmware(esp = "1.6.0", remind = false))
            .invoke(CheckFirmwareFlow.NAVIGATION_CHECK).isFailure)
    }

    @Test
    fun multiHeadlandGateFollowsEspFirmware() {
        assertEquals(MultiHeadlandAvailabilityResult.Available, multiHeadland(powerSteer(), "1.6.9"))
        assertEquals(
            MultiHeadlandAvailabilityResult.Unavailable(deviceType = "PowerSteer", deviceIp = "127.0.0.1", deviceId = "PS-0042"),
            multiHeadland(powerSteer(), "1.6.8"),
        )
        // A version the device could not report never opens the gate.
        assertTrue(multiHeadland(powerSteer(), "0.0.0") is MultiHeadlandAvailabilityResult.Unavailable)
        // L2 receivers on a socket are not gated by ESP firmware.
        assertEquals(MultiHeadlandAvailabilityResult.Available, multiHeadland(powerSteer(EquipmentProviderType.EXTERNAL_SOCKET), "0.0.0"))
    }

    @Test
    fun serialGateExcludedWinsOverPrefix() {
        val config = SerialNumbersConfig(availableSerialNumbers = setOf("PS-00"), excludedSerialNumbers = setOf("PS-0042"))
        assertTrue(config.isAvailable("PS-0041"))
        assertFalse(config.isAvailable("PS-0042"))
        assertFalse(config.isAvailable("L2-0001"))
    }
}
