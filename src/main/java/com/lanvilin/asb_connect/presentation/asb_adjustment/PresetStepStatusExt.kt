/*
 * Maps each preset-step status to a button label and two enabled flags; every when is exhaustive,
 * so adding a status forces all three to be updated.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R

/**
 * LOADED, SET and ERROR share the plain set label, and only the two combined steps get their own
 * text.
 */
val PresetStepStatus.resName: Int
    @StringRes
    get() {
        return when (this) {
            PresetStepStatus.LOADED -> R.string.common_set
            PresetStepStatus.SET -> R.string.common_set
            PresetStepStatus.REPLACE_AND_SET -> R.string.replace_and_set
            PresetStepStatus.SAVE_AND_SET -> R.string.save_and_set
            PresetStepStatus.ERROR -> R.string.common_set
        }
    }

val PresetStepStatus.setButtonEnabled: Boolean
    get() = when (this) {
        PresetStepStatus.LOADED -> false
        PresetStepStatus.SET -> true
        PresetStepStatus.REPLACE_AND_SET -> true
        PresetStepStatus.SAVE_AND_SET -> true
        PresetStepStatus.ERROR -> false
    }

/**
 * Differs from setButtonEnabled in two cases: LOADED enables creation but not setting, and
 * SAVE_AND_SET enables setting but not creation.
 */
val PresetStepStatus.createNewButtonEnabled: Boolean
    get() = when (this) {
        PresetStepStatus.LOADED -> true
        PresetStepStatus.SET -> true
        PresetStepStatus.REPLACE_AND_SET -> true
        PresetStepStatus.SAVE_AND_SET -> false
        PresetStepStatus.ERROR -> false
    }
