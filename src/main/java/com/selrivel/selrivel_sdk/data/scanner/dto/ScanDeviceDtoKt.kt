/*
 * Turns the identity reply from a scan probe into a SelrivelDevice, with the probed address passed
 * in by the caller. Service mode is decided by matching the serial number against a pattern, and
 * the nested version is converted by the second function.
 */
package com.selrivel.selrivel_sdk.data.scanner.dto

import com.selrivel.SelrivelRegEx
import com.selrivel.model.ActuatorType
import com.selrivel.model.ApiVersion
import com.selrivel.model.DeviceType
import com.selrivel.model.FirmwareVersion
import com.selrivel.model.SelrivelDevice
import com.selrivel.model.VersionRest

/**
 * Unknown device_mode or act_type codes throw UnknownDeviceException.
 */
fun ScanDeviceDto.asExternalModel(deviceIp: String): SelrivelDevice = SelrivelDevice(
    deviceIp = deviceIp,
    deviceId = serialNumber,
    type = DeviceType.valueOf(type),
    isServiceMode = SelrivelRegEx.DEVICE_ID_SERVICE_MODE_PATTERN.matches(serialNumber),
    apiVersion = version.asExternalModel(),
    actuatorType = ActuatorType.valueOf(actuatorType)
)

fun VersionDto.asExternalModel(): ApiVersion = ApiVersion(
    firmware = FirmwareVersion.parse(firmware),
    rest = VersionRest.fromPath(rest),
    webSocket = webSocket
)
