package com.lanvilin.gps_guidance.maps.model.section_control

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
