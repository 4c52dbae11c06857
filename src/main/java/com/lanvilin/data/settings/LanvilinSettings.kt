package com.lanvilin.data.settings

/**
 * App settings the data layer reads and writes (implemented over the app's preferences).
 */
interface LanvilinSettings {

    fun isLowSpeed(): Boolean

    fun updateLowSpeed(isLowSpeed: Boolean)

    /**
     * Whether the connected device runs a simulation firmware build.
     */
    fun updateDeviceSimulationModeStatus(isSimulationMode: Boolean)
}
