package com.lanvilin.asb_connect.presentation.machinery.installation

import java.io.Serializable

/**
 * Which lists the select-installation screen shows. A phone shows vehicles and profiles one after
 * the other; a larger screen shows both at once.
 */
sealed class SelectInstallationScreen(
    val isShowVehicles: Boolean,
    val isShowProfiles: Boolean,
) : Serializable {

    object All : SelectInstallationScreen(isShowVehicles = true, isShowProfiles = true) {
        private fun readResolve(): Any = All
    }

    object Vehicles : SelectInstallationScreen(isShowVehicles = true, isShowProfiles = false) {
        private fun readResolve(): Any = Vehicles
    }

    object Profiles : SelectInstallationScreen(isShowVehicles = false, isShowProfiles = true) {
        private fun readResolve(): Any = Profiles
    }

    companion object {
        fun getVehiclesScreen(isPhone: Boolean): SelectInstallationScreen = if (isPhone) Vehicles else All

        fun getProfilesScreen(isPhone: Boolean): SelectInstallationScreen = if (isPhone) Profiles else All
    }
}
