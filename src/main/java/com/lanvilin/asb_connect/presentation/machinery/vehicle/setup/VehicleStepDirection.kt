/*
 * Pairs a main navigation target with an optional hint target.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import androidx.navigation.NavDirections

data class VehicleStepDirection(
    val mainDirection: NavDirections,
    val hintDirections: NavDirections?,
)
