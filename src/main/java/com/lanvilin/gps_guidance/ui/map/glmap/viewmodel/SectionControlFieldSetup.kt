/*
 * Sets up a section-control field and then feeds section updates into the view model. run builds
 * implement parameters, sets the model's in-progress flag, starts health observation in scope,
 * calls initField, clears the flag, then suspends collecting section output for as long as that
 * flow emits.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log

import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.model.ImplementParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach

internal class SectionControlFieldSetup(
    private val model: RecordTrackGlViewModel,
    private val manager: SectionControlManager,
    private val geoJson: String,
    private val prevMatrixFileName: String,
    private val sectionsAmount: Int,
    private val sectionsWidth: Double,
    private val implementOffset: Double,
    private val boundarySectionOffset: Double,
    private val overCoverValue: Double,
    private val sectionsWidthAll: DoubleArray,
) {

    suspend fun run(scope: CoroutineScope) {
        val implementParams = initImplementParams()

        // Atomically mark the field initialisation as running
        val inProgressFlow = model._state
        var updatedState: Boolean
        do {
            val previousState = inProgressFlow.value
            val currentState = previousState.copy(
                fieldInitializationProgress = true,
            )
            // compareAndSet fails if another writer changed the state after it was read; the loop
            // re-reads and retries so that writer's update is not overwritten.
            updatedState = inProgressFlow.compareAndSet(previousState, currentState)
        } while (!updatedState)

        // Started before initField so health updates can be handled while initialisation runs;
        // launchIn returns at once, and the job lives as long as scope.
        HealthStatusEntityFlow(manager.observeHealthStatus())
            .filterNotNull()
            .onEach(model::resolveHealthStatus)
            .launchIn(scope)

        Log.i("SectionControl", "Start init field")
        manager.initField(geoJson, implementParams, prevMatrixFileName)

        // Reached only after initField returns; if initField throws, this loop is skipped and the
        // flag stays true.
        do {
            val previousState = inProgressFlow.value
            val currentState = previousState.copy(
                fieldInitializationProgress = false,
            )
            updatedState = inProgressFlow.compareAndSet(previousState, currentState)
        } while (!updatedState)

        Log.i("SectionControl", "Finish init field")

        NavigationSectionsFlow(manager.observeSectionControl(), model)
            .collect(SectionsCollector<Unit>(model))
    }

    private fun initImplementParams() = ImplementParams().also { params ->
        params.sections = sectionsAmount
        // ImplementParams takes Float, so these Double values are narrowed to single precision.
        params.sectionSize = sectionsWidth.toFloat()
        params.implementOffset = implementOffset.toFloat()
        params.boundaryOffset = boundarySectionOffset.toFloat()
        params.overCoverPercent = overCoverValue.toFloat()
        params.sectionsWidth = sectionsWidthAll
    }
}
