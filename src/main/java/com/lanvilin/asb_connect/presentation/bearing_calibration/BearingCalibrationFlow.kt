package com.lanvilin.asb_connect.presentation.bearing_calibration

/** Where the heading calibration was started from, which decides where it returns to. */
enum class BearingCalibrationFlow {
    NAVIGATION,
    MY_EQUIPMENT,
    MACHINERY,
    ASB_CONNECT
}
