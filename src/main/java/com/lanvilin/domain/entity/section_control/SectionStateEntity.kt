package com.lanvilin.domain.entity.section_control

/**
 * Whether a section is switched on, and its application rate.
 */
data class SectionStateEntity(
    val number: Int,
    val isOn: Boolean,
    val rate: Double,
)
