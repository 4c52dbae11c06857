/*
 * Turns a section list into one clickable section model each, marking the selected one.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy

import com.airbnb.epoxy.Typed4EpoxyController
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.SectionEntity

internal class SectionEpoxyController(
    private val onItemClick: (SectionEntity) -> Unit = {}
) : Typed4EpoxyController<List<SectionEntity>, LengthUnits, Int?, Double>() {

    // Read only while models are built, so a change shows after the next data set.
    var isGrid: Boolean = false

    override fun buildModels(
        sections: List<SectionEntity>,
        lengthUnits: LengthUnits,
        selectedSectionNumber: Int?,
        defaultSectionWidth: Double
    ) {
        sections.forEachIndexed { index, it ->
            section {
                // Ids are list positions, so models are matched by index, not section number.
                id(index)
                item(it)
                isGridLayout(isGrid)
                lengthUnits(lengthUnits)
                defaultWidthValue(defaultSectionWidth)
                // A null selection marks nothing; selection 3 marks only section number 3.
                isSelected(selectedSectionNumber != null && it.sectionNumber == selectedSectionNumber)
                // The qualifier reaches the constructor callback, not the builder's own setter of
                // the same name.
                onItemClick { section -> this@SectionEpoxyController.onItemClick(section) }
            }
        }
    }
}
