/*
 * Maps each section control error to the string resource shown to the user. The when is exhaustive
 * over the enum, so a new error value needs a branch here, and UNKNOWN_ERROR falls back to the
 * common error text.
 */
package com.lanvilin.gps_guidance.ui.map.section_control

import androidx.annotation.StringRes
import com.alvorix.lanvilin.R
import com.selrivel.section_control.model.SectionControlError

/**
 * The message that names what went wrong in the section control process.
 */
@StringRes
fun SectionControlError.getStringRes(): Int = when (this) {
    SectionControlError.NO_ERROR -> R.string.section_control_error_none
    SectionControlError.INVALID_GEOMETRY -> R.string.section_control_error_invalid_geometry
    SectionControlError.GEOMETRY_IS_TOO_BIG -> R.string.section_control_error_geometry_too_big
    SectionControlError.SAVED_MATRIX_INVALID -> R.string.section_control_error_saved_matrix_invalid
    SectionControlError.COULD_NOT_RESTORE_MATRIX -> R.string.section_control_error_matrix_not_restored
    SectionControlError.PROCESS_IS_DEAD -> R.string.section_control_error_process_dead
    SectionControlError.UNKNOWN_ERROR -> R.string.common_error
}

/**
 * The extension above and this plain function would compile to the same static JVM signature, so
 * this one gets its own JVM name for Java callers.
 */
@StringRes
@JvmName("getStringResOf")
fun getStringRes(error: SectionControlError): Int = error.getStringRes()
