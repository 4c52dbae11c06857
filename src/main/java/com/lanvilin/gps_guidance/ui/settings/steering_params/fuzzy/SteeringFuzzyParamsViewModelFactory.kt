/*
 * Hands SteeringFuzzyParamsViewModel the Wi-Fi device address. By default the address is read from
 * settings once, when the factory is made.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alvorix.lanvilin.lanviLinSettings

/**
 * Creates SteeringFuzzyParamsViewModel for the Wi-Fi device saved as the GPS source.
 */
class SteeringFuzzyParamsViewModelFactory(
    private val deviceIp: String = lanviLinSettings.getWifiDeviceIpAddress()
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class the fuzzy view model cannot be assigned to throws IllegalArgumentException
        // with its name.
        require(modelClass.isAssignableFrom(SteeringFuzzyParamsViewModel::class.java)) {
            "Unknown ViewModel class ${modelClass.name}"
        }
        return SteeringFuzzyParamsViewModel(deviceIp) as T
    }
}
