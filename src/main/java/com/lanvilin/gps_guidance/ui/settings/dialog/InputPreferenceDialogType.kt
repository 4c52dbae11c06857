package com.lanvilin.gps_guidance.ui.settings.dialog

import androidx.annotation.StringRes
import com.alvorix.lanvilin.R

/**
 * The numeric debug settings edited through InputPreferenceDialogFragment: the preference key
 * (stored as Int) and the dialog title.
 */
enum class InputPreferenceDialogType(val prefKey: String, @StringRes val titleRes: Int) {
    MAX_UTURN_SPEED_DIALOG_TYPE("MAX_UTURN_SPEED", R.string.utrun_speed),
    MAX_TIME_STEERING_WHEEL_ROTATION_DIALOG_TYPE("MAX_STEERING_WHEEL_ROTATION_TIME", R.string.steering_wheel_rotation)
}
