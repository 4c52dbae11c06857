package com.lanvilin.gps_guidance.maps.model.section_control

/**
 * One implement section as shown and switched during navigation: its number (from 1), state,
 * application rate and width in metres.
 */
data class NavigationSectionControl(
    val number: Int,
    val state: SectionState,
    val valueRate: Double,
    val width: Double
)
