package com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment

/**
 * Implemented by the activity hosting ImplementGpsSettingsFragment; told once the values are
 * stored.
 */
interface ImplementGpsSettingsCallback {
    fun onSettingsSaved()
}
