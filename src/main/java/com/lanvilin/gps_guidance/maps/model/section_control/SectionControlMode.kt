package com.lanvilin.gps_guidance.maps.model.section_control

/**
 * How the sections are switched: by the user, by the section control (by coverage or by the field
 * perimeter), or not at all when section control cannot run.
 */
enum class SectionControlMode {
    MANUAL,
    AUTOMATIC,
    AUTOMATIC_BY_PERIMETER,
    UNAVAILABLE;

    /**
     * The mode the section control button switches to: manual and automatic swap, automatic by
     * perimeter falls back to manual, and an unavailable section control stays unavailable.
     */
    val oppositeMode: SectionControlMode
        get() = when (this) {
            MANUAL -> AUTOMATIC
            AUTOMATIC, AUTOMATIC_BY_PERIMETER -> MANUAL
            UNAVAILABLE -> UNAVAILABLE
        }
}
