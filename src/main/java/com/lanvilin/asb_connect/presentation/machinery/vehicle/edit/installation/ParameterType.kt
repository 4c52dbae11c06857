package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

/** The controller placement measurement being edited; [position] is its row number. */
enum class ParameterType(val position: Int) {
    HEIGHT(1),
    LEFT_RIGHT_OFFSET(2),
    FRONT_BACK_OFFSET(3)
}
