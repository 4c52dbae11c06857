package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

/** Which sections panel is open on the edit-sections tab. */
enum class SectionEditType {
    NONE,
    PARAMETERS,
    SETTING
}
