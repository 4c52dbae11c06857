/*
 * Sends connection flow statistics events to AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS, turning
 * each StatisticsData into a flat list that alternates property names and string values. The
 * property names are read from that object through the top-level getters, the device ID and app
 * build number are fixed when the logger is created, and the GPS source name is looked up on every
 * log call. Which pairs are sent depends only on the event type.
 */
package com.lanvilin.gps_guidance.statistics

import android.content.Context
import android.os.Build
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.statistics.StatisticsLogger
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings

// The property names are fields of the statistics event object.
private val PROPERTY_ACTION: String get() = AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ACTION
/**
 * Each getter reads the constant on every access instead of storing a copy when the file is
 * loaded.
 */
private val PROPERTY_APP_BUILD_NUMBER: String get() = AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_APP_BUILD_NUMBER
private val PROPERTY_DEVICE_ID: String get() = AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_ID
private val PROPERTY_DEVICE_MODE: String get() = AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_MODE
private val PROPERTY_DURATION: String get() = AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DURATION
private val PROPERTY_ERROR_MESSAGE: String get() = AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ERROR_MESSAGE
private val PROPERTY_RECEIVER_ID: String get() = AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_RECEIVER_ID
private val PROPERTY_SCREEN_NAME: String get() = AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_SCREEN_NAME

/**
 * The context is kept for the logger's whole lifetime and used both at construction and on every
 * log call.
 */
class AsbStatisticsLogger(val context: Context) : StatisticsLogger {
    /**
     * Read once here, so a device ID that changes later is not reflected in logged events.
     */
    private val deviceId: String = lanviLinHelper.getDeviceId(context)
    /**
     * The app's version code, read from its own package info.
     */
    @Suppress("DEPRECATION")
    private val appBuildNumber = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()

    /**
     * Builds the name/value list by event type and hands it, with the context, to the helper's
     * log.
     */
    override fun log(statisticsData: StatisticsData) {
        val gpsDeviceName = lanviLinSettings.getGpsSourceNameByProviderType()
        // Every branch lists names and values in pairs, so the list length is always even; e.g.
        // PowerSteerDetailsReconnectClick sends four entries: action name, event name, device mode
        // name, GPS source name.
        AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.log(context, when (statisticsData.eventType) {
            // Page-open events send action, duration and device mode only.
            EventType.EquipmentPageOpen,
            EventType.ConnectionDiagramPageOpen,
            EventType.InternetSourcePageOpen,
            EventType.HotspotSetupPageOpen,
            EventType.HotspotAnotherAndroidPageOpen,
            EventType.ConnectToRouterPageOpen,
            EventType.UndefinedInternetSourcePageOpen,
            EventType.ConnectionSuccessfulPageOpen,
            EventType.PowerSteerDetailsOpen,
            -> listOf(
                    PROPERTY_ACTION, statisticsData.eventType.eventName,
                    PROPERTY_DURATION, statisticsData.duration.toString(),
                    PROPERTY_DEVICE_MODE, gpsDeviceName)

            EventType.PowerSteerDetailsReconnectClick -> listOf(PROPERTY_ACTION, statisticsData.eventType.eventName, PROPERTY_DEVICE_MODE, gpsDeviceName)

            // Connection test pages also report the error message alongside the duration.
            EventType.InternetConnectionTestPageOpen,
            EventType.SteeringControllerConnectionPageOpen,
            EventType.PowerWheelConnectionPageOpen,
            -> listOf(PROPERTY_ACTION, statisticsData.eventType.eventName, PROPERTY_DURATION, statisticsData.duration.toString(), PROPERTY_ERROR_MESSAGE, statisticsData.errorMessage, PROPERTY_DEVICE_MODE, gpsDeviceName)

            // RTK events add the app build number; the error event carries no duration.
            EventType.ConnectRtkPageOpen -> listOf(PROPERTY_ACTION, statisticsData.eventType.eventName, PROPERTY_DURATION, statisticsData.duration.toString(), PROPERTY_ERROR_MESSAGE, statisticsData.errorMessage, PROPERTY_APP_BUILD_NUMBER, appBuildNumber, PROPERTY_DEVICE_MODE, gpsDeviceName)
            EventType.ConnectRtkError -> listOf(PROPERTY_ACTION, statisticsData.eventType.eventName, PROPERTY_ERROR_MESSAGE, statisticsData.errorMessage, PROPERTY_APP_BUILD_NUMBER, appBuildNumber, PROPERTY_DEVICE_MODE, gpsDeviceName)
            // Need-help events add screen name and device ID; the two click events leave out
            // duration.
            EventType.NeedHelpDialogOpen -> listOf(PROPERTY_ACTION, statisticsData.eventType.eventName, PROPERTY_DURATION, statisticsData.duration.toString(), PROPERTY_ERROR_MESSAGE, statisticsData.errorMessage, PROPERTY_SCREEN_NAME, statisticsData.screenName, PROPERTY_DEVICE_ID, deviceId, PROPERTY_DEVICE_MODE, gpsDeviceName)
            EventType.NeedHelpDialogWhatsappClick, EventType.NeedHelpDialogEmailClick -> listOf(PROPERTY_ACTION, statisticsData.eventType.eventName, PROPERTY_ERROR_MESSAGE, statisticsData.errorMessage, PROPERTY_SCREEN_NAME, statisticsData.screenName, PROPERTY_DEVICE_ID, deviceId, PROPERTY_DEVICE_MODE, gpsDeviceName)

            // The receiver ID is read from the wifi_device_id preference on each call rather than
            // cached like the device ID.
            EventType.OnSkipAlgUpdateClick -> listOf(PROPERTY_ACTION, statisticsData.eventType.eventName, PROPERTY_RECEIVER_ID, lanviLinSettings.getPref("wifi_device_id", ""))
            // This is the only case that sends no action property.
            EventType.AsbDeviceConnectedInfo -> listOf(PROPERTY_RECEIVER_ID, lanviLinSettings.getPref("wifi_device_id", ""), PROPERTY_DEVICE_MODE, gpsDeviceName, PROPERTY_APP_BUILD_NUMBER, appBuildNumber)
            // Returning here exits log before the helper call, so NoEvent is never sent.
            EventType.NoEvent -> return
        })
    }
}
