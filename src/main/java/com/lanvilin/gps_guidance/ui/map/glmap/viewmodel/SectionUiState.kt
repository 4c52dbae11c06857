package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity

/**
 * Section control panel: the sections with their states, whether the panel is expanded, the mode,
 * the health of the section control service (null when it does not run) and whether the user has
 * ever switched to manual.
 */
data class SectionUiState(
    val sections: List<NavigationSectionControl> = emptyList(),
    val expanded: Boolean = true,
    val sectionControlMode: SectionControlMode = SectionControlMode.MANUAL,
    val healthStatus: SectionControlHealthStatusEntity? = null,
    val isSectionControlModeOnceChanged: Boolean = false,
)
