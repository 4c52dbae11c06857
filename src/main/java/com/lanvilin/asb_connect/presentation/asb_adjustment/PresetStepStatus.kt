package com.lanvilin.asb_connect.presentation.asb_adjustment

/** Where the chosen steering preset stands; see PresetStepStatusExt for the buttons it enables. */
enum class PresetStepStatus {
    LOADED,
    SET,
    REPLACE_AND_SET,
    SAVE_AND_SET,
    ERROR
}
