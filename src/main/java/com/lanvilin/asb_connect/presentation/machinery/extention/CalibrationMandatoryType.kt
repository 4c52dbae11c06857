package com.lanvilin.asb_connect.presentation.machinery.extention

/** Whether the calibration dialog may be dismissed (not mandatory) or must be acted on. */
enum class CalibrationMandatoryType {
    MANDATORY_CALIBRATION,
    NOT_MANDATORY_CALIBRATION
}
