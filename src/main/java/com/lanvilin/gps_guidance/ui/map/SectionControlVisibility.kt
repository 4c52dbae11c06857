/*
 * Sets the section-control views from whether the state has any sections. With none, the section
 * card and section button are gone and the implement button shows. With at least one section, the
 * reverse applies.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding

fun applySectionControlVisibility(
    binding: FragmentControlsRecordingBinding,
    state: NavigationSectionControlViewModel.NavigationSectionState
) {
    with(binding) {
        cvSectionControl.isGone = state.sections.isEmpty()
        btnSection.isGone = state.sections.isEmpty()
        btnImplement.isVisible = state.sections.isEmpty()
    }
}
