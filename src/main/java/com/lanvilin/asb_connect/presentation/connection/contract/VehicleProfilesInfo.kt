/*
 * A serializable pair of optional vehicle and installation ids for the connection state.
 */
package com.lanvilin.asb_connect.presentation.connection.contract

import java.io.Serializable

data class VehicleProfilesInfo(
    val vehicleId: Int? = null,
    val asbInstallationId: Int? = null
) : Serializable
