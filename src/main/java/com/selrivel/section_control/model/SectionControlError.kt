package com.selrivel.section_control.model

/**
 * Errors of the section-control service. Sent over Binder by ordinal: keep the order.
 */
enum class SectionControlError {
    NO_ERROR,
    INVALID_GEOMETRY,
    GEOMETRY_IS_TOO_BIG,
    SAVED_MATRIX_INVALID,
    COULD_NOT_RESTORE_MATRIX,
    PROCESS_IS_DEAD,
    UNKNOWN_ERROR,
}
