/*
 * Outcome of a save: either no error or not saved.
 */
package com.selrivel.section_control.model

enum class SectionControlSavingError {
    NO_ERROR,
    NOT_SAVED,
}
