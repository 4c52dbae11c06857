package com.alvorix.lanvilin

import com.lanvilin.data.settings.LanvilinSettings

/**
 * The data layer's settings over the app's preferences (lanviLinSettings), under the keys the
 * app core reads: APP_LOW_SPEED for the low speed mode and DEVICE_IN_SIMULATION_MODE for a device
 * running simulation firmware.
 */
class LanvilinSettingsPreferencesImpl : LanvilinSettings {

    override fun isLowSpeed(): Boolean = lanviLinSettings.getPref(lanviLinSettings.APP_LOW_SPEED, false)

    override fun updateLowSpeed(isLowSpeed: Boolean) {
        lanviLinSettings.setPref(lanviLinSettings.APP_LOW_SPEED, isLowSpeed)
    }

    override fun updateDeviceSimulationModeStatus(isSimulationMode: Boolean) {
        lanviLinSettings.setDeviceSimulationModeStatus(isSimulationMode)
    }
}
