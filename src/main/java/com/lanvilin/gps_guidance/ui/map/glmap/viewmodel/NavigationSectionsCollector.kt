/*
 * Turns an array of section types from the section-control source into a list of navigation
 * sections. Each type is matched by position to a section stored in the view model's current
 * state, which is copied with the new state.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionState
import com.selrivel.section_control.model.SectionType
import kotlinx.coroutines.flow.FlowCollector

public class NavigationSectionsCollector(
    private val collector: FlowCollector<List<NavigationSectionControl>>,
    private val viewModel: RecordTrackGlViewModel,
) : FlowCollector<Array<SectionType>> {
    override suspend fun emit(value: Array<SectionType>) {
        val types: Array<SectionType> = value
        Log.i("SectionControl", "Received sections: " + types.joinToString())
        // Requires the view state to be an OpenGlFieldState, or this cast throws.
        val currSections = (viewModel.viewState.value as OpenGlFieldState).sectionUiState.sections
        val sectionsMap = currSections.associateBy {
            it.number
        }
        // The type at index i updates the section numbered i + 1. For example, three types against
        // stored sections 1 and 2 give two results, and the third type is dropped.
        val result: List<NavigationSectionControl> = types.mapIndexedNotNull { index, type ->
            sectionsMap[index + 1]?.copy(state = type.toSectionState())
        }
        collector.emit(value = result)
    }
}
