/*
 * Sections being edited, the chosen section number (null until one is chosen), and a default
 * width.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import com.lanvilin.domain.entity.vehicle.SectionEntity
import java.io.Serializable

data class AddImplementSectionState(
    val sections: List<SectionEntity> = emptyList(),
    val selectedSectionNumber: Int? = null,
    val defaultWidth: Double = 0.0,
) : Serializable
