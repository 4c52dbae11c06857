package com.lanvilin.asb_connect.presentation.machinery

/**
 * Sealed class representing vehicle selection modes.
 */
sealed class VehicleSelectionMode {
    /**
     * No selection mode.
     */
    object None : VehicleSelectionMode()
    
    /**
     * Single-select mode.
     */
    object SingleSelect : VehicleSelectionMode()
    
    /**
     * Multi-select mode with currently selected vehicle IDs.
     * @property selectedVehicleIds List of vehicle IDs that are currently selected.
     */
    data class MultiSelect(
        val selectedVehicleIds: List<Int>
    ) : VehicleSelectionMode()
}
