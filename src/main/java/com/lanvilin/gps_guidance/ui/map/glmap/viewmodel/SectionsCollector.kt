/*
 * Receives updated navigation-section lists and, only in automatic mode, sends them through the
 * view model's use case and then writes them into the view state. In any other mode the list is
 * ignored.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.domain.usecase.section.SendNavigationSectionControlUseCase
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SectionsCollector<T>(
    private val viewModel: RecordTrackGlViewModel,
) : FlowCollector<List<NavigationSectionControl>> {
    override suspend fun emit(value: List<NavigationSectionControl>) {
        val updatedSections: List<NavigationSectionControl> = value
        // Sections are only sent and stored while in automatic mode
        if ((viewModel.viewState.value as OpenGlFieldState).sectionUiState.sectionControlMode != SectionControlMode.AUTOMATIC) {
            return
        }
        val sendUseCase: SendNavigationSectionControlUseCase = viewModel.sendNavigationSectionControlUseCase
        // The list is sent before it is stored, so the use case gets it even though the state has
        // not been updated yet.
        sendUseCase.invoke(updatedSections)
        // update retries its copy until the write succeeds, so a concurrent change to other fields
        // of the state is kept and only sections are replaced.
        viewModel._state.update { state ->
            state.copy(
                sectionUiState = state.sectionUiState.copy(
                    sections = updatedSections,
                ),
            )
        }
    }
}
