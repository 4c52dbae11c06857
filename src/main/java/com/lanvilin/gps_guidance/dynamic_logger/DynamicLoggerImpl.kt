/*
 * Sends typed analytics data to AppboyHelper, turning each DynamicLoggerData variant into either
 * an event log or user properties. Event payloads are flat String lists built for
 * AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.log. The calibration and coefficient lists alternate
 * a property-name constant with its value, so the order of items matters. Firmware data is never
 * logged as an event; it is written as three user properties.
 */
package com.lanvilin.gps_guidance.dynamic_logger

import android.content.Context
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinSettings

class DynamicLoggerImpl(val context: Context) : DynamicLogger {

    override fun logDynamicEvent(dynamicLoggerData: DynamicLoggerData) {
        when (dynamicLoggerData) {
            is DynamicLoggerData.LogCalibrationEvent -> {
                // Ten items make five name and value pairs. The receiver ID is read from the saved
                // "wifi_device_id" preference, and an empty string is sent when none is stored.
                val data = listOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_CALIBRATION_TYPE,
                    dynamicLoggerData.calibrationType.name,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_ID,
                    dynamicLoggerData.machineryLogInfo.id.toString(),
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_NAME,
                    dynamicLoggerData.machineryLogInfo.name,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_RECEIVER_ID,
                    lanviLinSettings.getPref("wifi_device_id", ""),
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_CALIBRATION_RESULT_STATUS,
                    dynamicLoggerData.result.name
                )
                AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.log(context, data)
            }
            is DynamicLoggerData.LogFirmwareVersion -> {
                // Three user properties are set one call at a time, in this order; receiverID is
                // stored under the key deviceID.
                AppboyHelper.setUserProperty(
                    context,
                    "deviceID",
                    dynamicLoggerData.receiverID
                )
                AppboyHelper.setUserProperty(
                    context,
                    "esp_version",
                    dynamicLoggerData.espVersion
                )
                AppboyHelper.setUserProperty(
                    context,
                    "imu_version",
                    dynamicLoggerData.imuVersion
                )
            }
            is DynamicLoggerData.LogManualVehicleCoefficientsChanged -> {
                // The numeric coefficients are turned into strings with toString so the list stays
                // a list of String.
                val data = listOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_NAME,
                    dynamicLoggerData.vehicleName,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_STEER_SCALE,
                    dynamicLoggerData.steerScale.toString(),
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ASYMMETRICITY,
                    dynamicLoggerData.asymmetricity.toString()
                )
                AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.log(context, data)
            }
            is DynamicLoggerData.LogDBInsertException -> {
                // buildList is used because the length depends on how many machinery entries there
                // are: 3 fixed items, then 5 per entry. For example, two entries give 13 items.
                val data = buildList<String> {
                    add(AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DB_INSERT_EXCEPTION_POINT)
                    add(dynamicLoggerData.exceptionPoint.name)
                    add(AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_ID)
                    dynamicLoggerData.machineryInfoLogs.forEach { machineryLogData ->
                        add(machineryLogData.id.toString())
                        add(AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_NAME)
                        add(machineryLogData.name)
                        add(AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_TYPE)
                        add(machineryLogData.type)
                    }
                }
                AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.log(context, data)
            }
        }
    }

}
