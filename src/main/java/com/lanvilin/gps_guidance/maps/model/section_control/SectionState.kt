package com.lanvilin.gps_guidance.maps.model.section_control

import com.selrivel.section_control.model.SectionType
import com.selrivel.section_control.model.SectionState as SectionControlState

/**
 * State of one implement section: working, switched off by the user, switched off by the section
 * control, or not known yet.
 */
enum class SectionState {
    ON,
    OFF_MANUALLY,
    OFF_AUTOMATIC,
    UNDEFINE
}

/** The state a tap on the section gives: a working section is switched off by hand, any other on. */
val SectionState.reverseState: SectionState
    get() = if (this == SectionState.ON) SectionState.OFF_MANUALLY else SectionState.ON

/** What the section control service is told: only sections switched off by hand are disabled. */
fun SectionState.toSectionControlState(): SectionControlState =
    if (this == SectionState.OFF_MANUALLY) SectionControlState.DISABLED else SectionControlState.ENABLED

/**
 * The state the section control reports for a section: on over field still to be worked, off
 * outside the field or over worked ground, off by hand when the user disabled it.
 */
fun SectionType.toSectionState(): SectionState = when (this) {
    SectionType.FIELD_AREA -> SectionState.ON
    SectionType.OUT_OF_FIELD, SectionType.CULTIVATED_FIELD -> SectionState.OFF_AUTOMATIC
    SectionType.MANUALLY_DISABLED -> SectionState.OFF_MANUALLY
    SectionType.UNKNOWN -> SectionState.UNDEFINE
}
