/*
 * Serializable snapshot of section editing: the sections, the selection, the edit type and the
 * default width.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import com.lanvilin.domain.entity.vehicle.SectionEntity
import java.io.Serializable

data class EditSectionState(
    val sections: List<SectionEntity> = emptyList(),
    val selectedSectionNumber: Int? = null,
    val selectedSectionType: SectionEditType = SectionEditType.NONE,
    val defaultSectionWidth: Double = 0.0
) : Serializable{
    val commonSectionWidth: Double?
        get() {
            val items = sections.map{ it.sectionWidth }.toSet()
            // Widths 2.0 and 2.0 collapse to the set {2.0}, which gives 2.0; mixed widths or no
            // sections give null.
            return if (items.size == 1) items.first() else null
        }
}
