/*
 * Defines four event shapes that are passed to DynamicLogger.logDynamicEvent; each data class
 * holds only the fields its event reports. Machines are identified through MachineryLogInfo, so a
 * vehicle or an ASB profile can fill any event.
 */
package com.lanvilin.dynamic_logger

/**
 * Analytics events with data: calibrations, firmware versions, manual coefficients, failed DB inserts.
 */
sealed class DynamicLoggerData {

    /**
     * Links a calibration type and its result to the machine that was calibrated.
     */
    data class LogCalibrationEvent(
        val calibrationType: CalibrationTypeEvent,
        val machineryLogInfo: MachineryLogInfo,
        val result: CalibrationResult,
    ) : DynamicLoggerData()

    data class LogFirmwareVersion(
        val receiverID: String,
        val espVersion: String,
        val imuVersion: String,
    ) : DynamicLoggerData()

    /**
     * Reports the steer scale and asymmetricity as Doubles for a vehicle named only by its name.
     */
    data class LogManualVehicleCoefficientsChanged(
        val vehicleName: String,
        val steerScale: Double,
        val asymmetricity: Double,
    ) : DynamicLoggerData()

    /**
     * One failed insert point can name several machines.
     */
    data class LogDBInsertException(
        val exceptionPoint: DBInsertExceptionPoint,
        val machineryInfoLogs: List<MachineryLogInfo>,
    ) : DynamicLoggerData()
}
