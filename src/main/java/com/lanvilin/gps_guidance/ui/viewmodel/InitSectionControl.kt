/*
 * Sets up section control for one field and feeds its results into the navigation view model. It
 * first builds implement parameters from the given values. It then launches a health-status
 * collector in the receiver scope and initialises the field with those parameters. Finally it
 * collects section statuses, rebuilding the view model's sections from each emission.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionState
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.model.ImplementParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * Suspends for as long as the section-status flow emits; cancelling the receiver scope stops both
 * collectors.
 */
internal suspend fun CoroutineScope.initSectionControl(
    viewModel: NavigationSectionControlViewModel,
    sectionControlManager: SectionControlManager,
    fieldGeoJson: String,
    gridMatrixFile: String,
    sectionsAmount: Int,
    sectionWidthAggregateValue: Double,
    boundaryValue: Double,
    overCoverValue: Double,
    implementOffsetValue: Double,
    sectionsWidth: List<Double>
) {
    val implementParams = ImplementParams().apply {
        sections = sectionsAmount
        sectionSize = sectionWidthAggregateValue.toFloat()
        boundaryOffset = boundaryValue.toFloat()
        overCoverPercent = overCoverValue.toFloat()
        implementOffset = implementOffsetValue.toFloat()
        this.sectionsWidth = sectionsWidth.toDoubleArray()
    }

    sectionControlManager.observeHealthStatus()
        .map { it?.let { status -> SectionControlHealthStatusEntity.toSectionControlEntity(status) } }
        .onEach { viewModel.resolveHealthStatus(it) }
        .launchIn(this)

    Log.i("SectionControl", "Start init field")
    // Section statuses are only observed once this call returns.
    sectionControlManager.initField(fieldGeoJson, implementParams, gridMatrixFile)
    Log.i("SectionControl", "Finish init field")

    sectionControlManager.observeSectionControl()
        .map { magnetStatuses ->
            Log.i("SectionControl", "Received sections: ${magnetStatuses.joinToString()}")
            // Current sections are read on every emission. For example, with sections 1–3 and four
            // statuses, index 3 finds no section 4 and is dropped.
            val sectionsMapByNumber = viewModel.navigationSectionControlState.value.sections
                .associateBy { it.number }
            // Section numbers are 1-based, statuses arrive in section order
            magnetStatuses.mapIndexedNotNull { index, magnetStatus ->
                sectionsMapByNumber[index + 1]
                    ?.copy(state = magnetStatus.toSectionState())
            }
        }
        .collect { sections ->
            if (viewModel.navigationSectionControlState.value.sectionControlMode == SectionControlMode.AUTOMATIC) {
                // In any other mode statuses are neither sent nor stored.
                viewModel.sendNavigationSectionControlUseCase(sections)
                viewModel._navigationSectionControlStateFlow
                    .update { it.copy(sections = sections) }
            }
        }
}
