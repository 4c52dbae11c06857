/*
 * Turns a firmware version into yes/no feature checks, each an inclusive comparison against one
 * named threshold, so a version equal to the threshold already qualifies. Callers must pass the
 * ESP version to ESP gates and the IMU version to IMU gates, since both share the FirmwareVersion
 * type and nothing here tells them apart.
 */
package com.lanvilin.domain.entity.firmware

import com.selrivel.FirmwareCodes
import com.selrivel.model.FirmwareVersion

/**
 * Feature gates by firmware version. ESP gates compare with FirmwareCodes.ESP32, IMU gates with
 * FirmwareCodes.IMU. A version that could not be read is 0.0.0 and passes none of them.
 */
fun FirmwareVersion.isValid(): Boolean = this != FirmwareCodes.ESP32.VERSION_NOT_READABLE

fun FirmwareVersion.isEspValidForCalibration(): Boolean = this >= FirmwareCodes.ESP32.V_1_3_8

/**
 * IMU gate: call it with the IMU firmware version, not the ESP one.
 */
fun FirmwareVersion.isImuValidForCalibration(): Boolean = this >= FirmwareCodes.IMU.V_1_6_2

fun FirmwareVersion.isEspValidForWheelAngleCalibration(): Boolean = this >= FirmwareCodes.ESP32.V_1_4_9

fun FirmwareVersion.isValidImplementCoefficient(): Boolean = this >= FirmwareCodes.ESP32.V_1_4_10

fun FirmwareVersion.isValidForShift(): Boolean = this >= FirmwareCodes.ESP32.V_1_4_11

fun FirmwareVersion.isEspValidForPreciseCalibration(): Boolean = this >= FirmwareCodes.ESP32.V_1_4_13

fun FirmwareVersion.isValidForManualOverride(): Boolean = this >= FirmwareCodes.ESP32.V_1_4_14

fun FirmwareVersion.isValidForRadioMode(): Boolean = this >= FirmwareCodes.ESP32.V_1_5_4

fun FirmwareVersion.isValidForUTurn(): Boolean = this >= FirmwareCodes.ESP32.V_1_6_9

fun FirmwareVersion.isValidMotorAggressivnessInPositionMode(): Boolean = this >= FirmwareCodes.ESP32.V_1_6_11

fun FirmwareVersion.isValidRoofInstallation(): Boolean = this >= FirmwareCodes.ESP32.V_1_6_12

/**
 * Roof mounting with an IMU of type A needs this ESP check and the IMU check below to both pass.
 */
fun FirmwareVersion.isImuTypeAEspValidForRoofInstallation(): Boolean = this >= FirmwareCodes.ESP32.V_1_7_2

fun FirmwareVersion.isImuTypeAImuValidForRoofInstallation(): Boolean = this >= FirmwareCodes.IMU.V_1_7_4

fun FirmwareVersion.isImuValidForAlgoV2(): Boolean = this >= FirmwareCodes.IMU.V_1_8_0
