package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

/** Ids of the vehicle and installation to select once the list is loaded; null selects nothing. */
data class SteerReadyInitialData(
    val vehicleId: Int? = null,
    val asbInstallationID: Int? = null,
)
