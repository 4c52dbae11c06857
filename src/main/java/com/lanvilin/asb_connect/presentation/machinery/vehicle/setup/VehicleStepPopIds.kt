/*
 * Holds destination ids to pop back to: main, optional hint.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

data class VehicleStepPopIds(
    val popToMainId: Int,
    val popToHintId: Int?,
)
