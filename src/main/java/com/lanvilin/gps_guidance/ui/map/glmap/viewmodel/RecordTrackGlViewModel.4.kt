package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.section_control.SectionStateEntity
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBuildingRequestDataUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.service.ServiceBinder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.asFlow

class RecordTrackGlViewModel(
    private val observeCurrentRecordingStateUseCase: ObserveCurrentRecordingStateUseCase,
    private val observeBuildingRequestDataUseCase: ObserveBuildingRequestDataUseCase,
    private val updateSectionStateUseCase: UpdateSectionStateUseCase,
    private val implementPassHandler: ImplementPassHandler,
    private val implementPositionHandler: ImplementPositionHandler,
    private val buildingRequestDataHandler: BuildingRequestDataHandler
) : ViewModel(), BufferFrePointListener {
    private val _state = MutableStateFlow(OpenGlFieldState())
    private val userActionChanel = Channel<GlMapUserActions>()
    private var sectionControlJob: Job? = null


    /**
     * Set when binding completes and cleared in unbindService.
     */
    private var sectionControl: SectionControlManager? = null
    private var serviceBinder: ServiceBinder? = null


    private fun observeCurrentRecordingState() {
        // Read once when observation starts. Each later update passes this same list to the
        // position handler.
        val sections = _state.value.sectionUiState.sections
        observeCurrentRecordingStateUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach { newTrackInfo ->

                val currentRecordingTrackState = newTrackInfo.currentRecordingTrackState

                // A missing recording state counts as recording, so sections are not switched off
                // just because no state has arrived yet.
                val isRecording: Boolean = currentRecordingTrackState?.recording ?: true
                _state.update { currentState ->
                    currentState.copy(isRecording = isRecording)
                }

                if (currentRecordingTrackState?.latLng != null) {

                    val goesReverse = currentRecordingTrackState.goesReverse

                    // Only AUTOMATIC mode switches sections here. Reversing turns them off. Moving
                    // forward again after a reverse turns them back on, compared against the
                    // previously stored goesReverse. Steady forward travel changes nothing.
                    if (viewState.value.sectionUiState.sectionControlMode == SectionControlMode.AUTOMATIC) {
                        when {
                            goesReverse -> {
                                turnOnOffSections(false)
                            }

                            goesReverse != viewState.value.trackInfoState.goesReverse &&
                                    !goesReverse -> {
                                turnOnOffSections(true)
                            }
                        }
                    }

                    val trackInfoData = TrackInfoData(
                        position = currentRecordingTrackState.latLng,
                        direction = currentRecordingTrackState.bearing,
                        fieldOrigin = _state.value.originGeoPoint,
                        implementCoords = newTrackInfo.implementCoordinates,
                        implementSectionsCoordinates = newTrackInfo.implementSectionsCoordinates,
                        trackLineCoordinates = newTrackInfo.trackLineCoordinates,
                        goesReverse = goesReverse,
                        implementOn = currentRecordingTrackState.implementOn,
                    )


                    val newTrackState = implementPassHandler.onTrackInfoUpdated(trackInfoData)

                    val bottomBarState = updateBottomBarState(newTrackInfo)
                    val deviationBarState = updateDeviationBarState(newTrackInfo)

                    val fieldOrigin = viewState.value.originGeoPoint
                    val implementPosition = viewState.value.implementPosition

                    val updateImplementPosition = implementPositionHandler.onImplementPositionUpdated(
                        sections,
                        fieldOrigin,
                        implementPosition,
                        currentRecordingTrackState
                    )

                    updateTrackInfo(
                        newTrackState,
                        bottomBarState,
                        deviationBarState,
                        updateImplementPosition
                    )
                }
            }
            .launchIn(viewModelScope)
        observeCurrentRecordingStateUseCase.invoke(Unit)
    }

    private fun observeBuildingRequests() {
        viewModelScope.launch {
            buildingRequestDataHandler.handleBuildingRequestData(
                observeBuildingRequestDataUseCase.observe()
            )
        }
        observeBuildingRequestDataUseCase.invoke(Unit)
    }

    private fun observeTrackRecordStateForSC() {
        DataHub.observeTrackRecordingState()
            .asFlow()
            .onEach { newTrackInfo ->

                val isRecording: Boolean = newTrackInfo?.recording ?: true
                // This value is written by observeCurrentRecordingState, so it holds the last
                // state seen by that observer, not by this one.
                val prevIsRecording = viewState.value.isRecording

                // When recording stops, sections go off and the position below can still be sent
                // if the previous state was recording. When recording starts, sections go on and
                // this emission sends no position.
                when {
                    !isRecording -> {
                        turnOnOffSections(false)
                        // Suspends briefly so other coroutines on the dispatcher can run before
                        // this one continues.
                        yield()
                    }

                    isRecording != prevIsRecording -> {
                        turnOnOffSections(true)
                        yield()
                        return@onEach
                    }
                }


                // Positions go to section control only while the previous state was recording.
                if (prevIsRecording && newTrackInfo?.implementLatLng != null) {

                    val implementPosition = com.selrivel.section_control.model.ImplementPosition().apply {
                        // Section control takes coordinates as strings.
                        longitude = newTrackInfo.implementLatLng.longitude.toString()
                        latitude = newTrackInfo.implementLatLng.latitude.toString()
                        bearing = newTrackInfo.implementBearing
                    }

                    sendPosition(implementPosition)
                }
            }
            .launchIn(viewModelScope)
    }

    fun bindService(
        context: Context,
        geoJson: String,
        sectionsAmount: Int,
        sectionsWidth: Double,
        implementOffset: Double,
        boundarySectionOffset: Double,
        overCoverValue: Double,
        sectionsWidthAll: DoubleArray,
        prevMatrixFileName: String
    ) {
        Log.d("prevMatrixFile_START", "START = '$sectionsAmount'")
        // trySend never suspends. With the default rendezvous channel, the action is dropped if no
        // receiver is waiting.
        userActionChanel.trySend(GlMapUserActions.ShowHoldStillDialog)

        // The binder is stored and its listener attached before binding, so unbindService can
        // reach it even if the connection callback never fires.
        val binder = ServiceBinder().also {
            serviceBinder = it
            setConnectionListener(it)
        }
        binder.bindServiceAndGet(context) { sc ->
            sectionControl = sc

            // Kept so unbindService can cancel setup that is still running.
            sectionControlJob = viewModelScope.launch {
                bindServiceCoroutine(
                    sc,
                    geoJson,
                    prevMatrixFileName,
                    sectionsAmount,
                    sectionsWidth,
                    implementOffset,
                    boundarySectionOffset,
                    overCoverValue,
                    sectionsWidthAll
                )
            }
        }
    }

    /**
     * Only SectionState.ON is reported as on. Every other state is sent as off.
     */
    private fun sentSectionStateToAsb(updatedSections: List<NavigationSectionControl>) {
        viewModelScope.launch {
            val states = updatedSections.map {
                SectionStateEntity(
                    number = it.number,
                    isOn = it.state == SectionState.ON,
                    rate = it.valueRate
                )
            }
            updateSectionStateUseCase.invoke(states)
        }
    }

    fun unbindService(context: Context) {
        // The setup job is cancelled before unbinding, so it does not keep using a manager that is
        // being released.
        sectionControlJob?.cancel()
        serviceBinder?.unbindService(context)
        serviceBinder = null
        // Once this is cleared, sendPosition does nothing until the next bind.
        sectionControl = null
    }

    fun sendPosition(position: com.selrivel.section_control.model.ImplementPosition) {
        // Does nothing while no service is bound.
        sectionControl?.resolvePosition(position)
    }

    private fun setConnectionListener(serviceBinder: ServiceBinder) {
        viewModelScope.launch {
            setConnectionListenerCoroutine(serviceBinder)
        }
    }

}
