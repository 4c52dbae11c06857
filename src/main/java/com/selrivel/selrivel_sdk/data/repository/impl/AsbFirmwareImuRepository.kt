/*
 * Reads the IMU firmware version with a single tilt data source call, maps it to FirmwareVersion
 * and returns it as a Result through deviceCall; there is no update path.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.model.FirmwareVersion
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbTiltDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository

/**
 * The IMU reports its firmware through the tilt section of the ECU.
 */
internal class AsbFirmwareImuRepository(
    private val tiltSource: AsbTiltDeviceDataSource,
) : FirmwareImuRepository {

    override suspend fun getFirmwareInfo(): Result<FirmwareVersion> = deviceCall {
        tiltSource.getImuFirmwareVersion().asExternalModel()
    }
}
