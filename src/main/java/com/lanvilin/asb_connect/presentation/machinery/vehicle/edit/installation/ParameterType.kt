package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

/** The controller placement measurement being edited. */
enum class ParameterType {
    HEIGHT,
    LEFT_RIGHT_OFFSET,
    FRONT_BACK_OFFSET
}
