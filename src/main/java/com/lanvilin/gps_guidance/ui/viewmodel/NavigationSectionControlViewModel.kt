/*
 * Drives the section-control panel shown during navigation. initSectionState builds the section
 * list, field geometry and a saved coverage matrix from repositories and use cases, then binds a
 * section-control service with them. A collector of track recording state feeds implement
 * positions to the service and turns sections on or off in automatic mode. All panel state lives
 * in one MutableStateFlow of NavigationSectionState, changed only through copy-based update calls;
 * one-shot UI commands go through two Channels, and matrix saving reports through LiveData.
 * initializeAndStartSectionControl must run first, and cancelSectionControlObservation undoes it
 * by cancelling the jobs, unbinding and resetting every state holder.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.section_control.SectionStateEntity
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.domain.usecase.subdcription.CheckSectionControlPremiumUseCase
import com.lanvilin.gps_guidance.data.mapper.toNavigationSectionControl
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataEmitter
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.FetchWorkAreaGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.section.SendNavigationSectionControlUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTrackSectionMatrixFileUseCase
import com.lanvilin.gps_guidance.enums.SectionControlRestoreState
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionControlState
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.gps_guidance.spatial.toGeoJson
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn.SectionControlBitmapState
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.SectionControlError
import com.selrivel.section_control.model.SectionControlSavingError
import com.selrivel.section_control.service.ServiceBinder
import com.alvorix.lanvilin.R
import com.vividsolutions.jts.geom.Geometry
import org.koin.android.ext.android.inject
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.asFlow

class NavigationSectionControlViewModel(application: Application) : BaseAndroidViewModel(application) {

    internal val sendNavigationSectionControlUseCase: SendNavigationSectionControlUseCase
            by application.inject()
    private val trackParamsRepository: TrackParamsRepository
            by application.inject()
    private val lengthConverter: LengthConverter by application.inject()

    private val loadTrackSectionMatrixFileUseCase: LoadTrackSectionMatrixFileUseCase by application.inject()

    private val updateSectionStateUseCase: UpdateSectionStateUseCase by application.inject()

    private val fetchWorkAreaGeomUseCase: FetchWorkAreaGeomUseCase by application.inject()

    private val checkSectionControlPremiumUseCase: CheckSectionControlPremiumUseCase by application.inject()

    private val sectionControlDataEmitter: SectionControlDataEmitter = DataHub
    /**
     * Set in bindService before the service connects and cleared in unbindService;
     * isSectionControlActive only checks this for non-null.
     */
    private var serviceBinder: ServiceBinder? = null
    /**
     * Stays null until the service callback delivers the manager, so every ?. call on it before
     * then, or after unbinding, does nothing.
     */
    private var sectionControl: SectionControlManager? = null

    internal val _navigationSectionControlStateFlow = MutableStateFlow(NavigationSectionState())

    /**
     * Moves NotReady to LoadBitmap to Ready or Error in loadMatrixBitmap; only
     * cancelSectionControlObservation resets it to NotReady.
     */
    private val _sectionControlBitmapState = MutableStateFlow<SectionControlBitmapState>(SectionControlBitmapState.NotReady)
    val sectionControlBitmapState = _sectionControlBitmapState.asStateFlow()

    /**
     * Written with postValue because saveMatrix posts from Dispatchers.Default, off the main
     * thread.
     */
    val saveMatrixFileLiveData = MutableLiveData<SectionControlRestoreState>()

    val navigationSectionControlState: StateFlow<NavigationSectionState>
        get() = _navigationSectionControlStateFlow

    private var recordingStateJob: Job? = null
    private var sectionControlJob: Job? = null

    /**
     * Built with the default capacity, so trySend delivers an action only if a collector is
     * already waiting; otherwise the action is dropped rather than queued.
     */
    private val _sectionControlAction = Channel<SectionControlAction>()
    val sectionControlAction: Flow<SectionControlAction> = _sectionControlAction.receiveAsFlow()

    private val _sectionControlBitmapAction = Channel<SectionControlBitmapAction>()
    val sectionControlBitmapAction: Flow<SectionControlBitmapAction> = _sectionControlBitmapAction.receiveAsFlow()

    /**
     * The recording collector is launched in this coroutine's own scope, so the returned Job stays
     * active while it collects and cancelling either job stops the collection.
     */
    fun initializeAndStartSectionControl(context: Context) = viewModelScope.launch {
        initSectionState(context)
        recordingStateJob = DataHub.observeTrackRecordingState().asFlow()
            .onEach { resolveNewTrackState(it) }
            .launchIn(scope = this)
    }

    private suspend fun initSectionState(context: Context) {
        // The geometry is null if the fetch takes longer than 5 seconds or returns no coordinates;
        // a null value later forces all sections off and blocks binding.
        val geom = withTimeoutOrNull(5000) {fieldGeometry()}
            ?.takeIf { geometry -> geometry.coordinates.isNotEmpty() }
        // Reads a snapshot of the current sections; later repository changes are not picked up
        // here.
        val sectionEntities = trackParamsRepository.sectionsStateFlow.value
        val sections = sectionEntities
            .map { sectionEntity ->
                sectionEntity.toNavigationSectionControl(lengthConverter)
            }
        val implementOffset = trackParamsRepository.implementStateFlow.value.implement?.implementOffset ?: 0.0
        _navigationSectionControlStateFlow.update {
            it.copy(sections = sections, workGeom = geom)
        }
        // The panel shows once there are sections; section control itself needs the premium.
        val isSectionControlEnabled = checkSectionControlPremiumUseCase(Unit).getOrDefault(false)
        _navigationSectionControlStateFlow.update {
            it.copy(showDisclaimer = sections.isNotEmpty(), isSectionControlEnabled = isSectionControlEnabled)
        }

        // A geometry that cannot be converted marks health as INVALID_GEOMETRY and leaves
        // fieldGeoJson null, which skips the service binding below.
        val fieldGeoJson = if (geom != null) {
            try {
                geom.toGeoJson()
            } catch (e: Exception) {
                _navigationSectionControlStateFlow.update {
                    it.copy(
                        healthStatus = SectionControlHealthStatusEntity.Error(SectionControlError.INVALID_GEOMETRY)
                    )
                }

                null
            }
        } else {
            null
        }

        val foId = trackParamsRepository.trackStateFlow.value.track?.foId

        // A null or -1 foId means no track matrix is looked up, and a failed load is treated the
        // same as no saved matrix.
        val fileMatrix = if (foId != null && foId != -1) {
           loadTrackSectionMatrixFileUseCase.invoke(foId)
                .getOrNull()
        } else {
            null
        }

        // Without a work area, every section is shown as OFF_MANUALLY and the panel is expanded so
        // the user can work the sections by hand.
        if(geom == null) {
            _navigationSectionControlStateFlow.update { currentState ->
                val sectionsTurnedOff = sections.map { it.copy(state = SectionState.OFF_MANUALLY) }
                currentState.copy(sections = sectionsTurnedOff, isExpanded = true)
            }
        }

        // The service is bound only when there are sections and a usable GeoJSON field.
        if (sections.isNotEmpty() && fieldGeoJson != null) {
            if(fileMatrix == null) {
                // When no saved matrix exists, the dialog is requested here and again in
                // bindService once the service is connected.
                _sectionControlAction.trySend(SectionControlAction.ShowHoldStillDialog)
            }

            // Smallest section width; for widths 3.0, 2.5 and 3.0 this gives 2.5.
            val sectionsFieldBoundaries = sections.minOf { it.width }
            val sectionsAmount = sections.size
            val sectionsWidthAll = sections.map { it.width }.toMutableList()
            // first() cannot throw here because sections is mapped one-to-one from sectionEntities
            // and was checked to be non-empty.
            val sectionWidth = lengthConverter.fromSystemValueToMeter(sectionEntities.first().disableDistance)
            // Converts a percentage to a fraction, for example 25 becomes 0.25.
            val overCoverValue = sectionEntities.first().disablePercentage.toDouble() / 100
            // The arguments are positional, so the minimum width fills the parameter sectionsWidth
            // and the converted disable distance fills sectionsFieldBoundary.
            bindService(
                context,
                fieldGeoJson,
                sectionsAmount,
                sectionsFieldBoundaries,
                implementOffset,
                sectionWidth,
                overCoverValue,
                sectionsWidthAll,
                fileMatrix
            )
        }
    }

    /**
     * The previous recording and reverse flags are read before the state is updated, so each event
     * is compared with the one before it. For example, last recording false, now true, in
     * AUTOMATIC mode: sections turn on. Last true, now true, reversing: the position is sent, then
     * sections turn off. Because recording defaults to true, a first event that is already
     * recording does not count as a start.
     */
    private suspend fun resolveNewTrackState(newTrackInfo: TrackRecordingState) {
        val implementLastLatLon = newTrackInfo.implementLatLng
        val goesReverseNow = newTrackInfo.goesReverse
        val goesReverseLast: Boolean = navigationSectionControlState.value.goesReverse
        val isRecordingNow = newTrackInfo.recording
        val isRecordingLast = navigationSectionControlState.value.recording

        _navigationSectionControlStateFlow.update {
            it.copy(
                goesReverse = goesReverseNow,
                recording = isRecordingNow
            )
        }

        // Not recording always turns sections off. yield() lets other coroutines waiting on the
        // dispatcher run before the next check.
        if(!isRecordingNow) {
            turnOnOffSections(false)
            yield()
        }

        if(isRecordingNow && isRecordingNow != isRecordingLast && navigationSectionControlState.value.sectionControlMode == SectionControlMode.AUTOMATIC) {
            turnOnOffSections(true)
            yield()
        } else {
            // Positions are sent only when the previous event was recording and the implement
            // location is known.
            if(isRecordingLast && implementLastLatLon != null) {
                val implementPosition = ImplementPosition()
                implementPosition.longitude = implementLastLatLon.longitude.toString()
                implementPosition.latitude = implementLastLatLon.latitude.toString()
                implementPosition.bearing = newTrackInfo.implementBearing

                sendPosition(implementPosition)

                if(navigationSectionControlState.value.sectionControlMode == SectionControlMode.AUTOMATIC) {
                    if(goesReverseNow) {
                        turnOnOffSections(false)
                    } else if(goesReverseNow != goesReverseLast && goesReverseNow == false) {
                       turnOnOffSections(true)
                    }
                }
            }
        }
    }

    /**
     * Local sections are replaced only in MANUAL mode; in AUTOMATIC mode the list is left to
     * turnOnOffSections, while the manager still gets the manual states.
     */
    fun sendUpdatedSections(sections: List<NavigationSectionControl>) = viewModelScope.launch {
        sendNavigationSectionControlUseCase.invoke(sections)
        sectionControl?.setManuallySectionStates(sections.map {it.state.toSectionControlState()}.toTypedArray())

        if(navigationSectionControlState.value.sectionControlMode == SectionControlMode.MANUAL) {
            _navigationSectionControlStateFlow.update { currentState ->
                currentState.copy(sections = sections)
            }
        }
    }

    fun expandSection(value: Boolean) {
        _navigationSectionControlStateFlow.update {
                currentState ->
            currentState.copy(isExpanded = value)
        }
    }

    /**
     * Sections are switched in the manager first, and then the panel and the ASB use case are
     * updated from the new state.
     */
    fun turnOnOffSections(value: Boolean) = viewModelScope.launch {
        sectionControl?.setAutomaticallySectionStates(value)

        if (!value) {
            _navigationSectionControlStateFlow.update { currentState ->
                val sectionsTurnedOff = if (navigationSectionControlState.value.sectionControlMode == SectionControlMode.AUTOMATIC) {
                    currentState.sections.map { it.copy(state = SectionState.OFF_AUTOMATIC) }
                } else {
                    currentState.sections.map { it.copy(state = SectionState.OFF_MANUALLY) }
                }

                currentState.copy(sections = sectionsTurnedOff)
            }

            // Reads the state after the update, so the new states are the ones sent.
            sentSectionStateToAsb(navigationSectionControlState.value.sections)
        } else {
            // The width read is null when no manager is bound. In that case nothing turns on, and
            // a warning is shown only if there is also no field geometry.
            val sectionWidth = withTimeoutOrNull(1000) {
                sectionControl?.sectionWidth
            }

            if(sectionWidth == null) {
                if(fieldGeometry() == null) {
                    _sectionControlAction.trySend(SectionControlAction.ShowWarning)
                }

                return@launch
            }

            _navigationSectionControlStateFlow.update { currentState ->
                val sectionsTurnedOn = currentState.sections.map { it.copy(state = SectionState.ON) }
                currentState.copy(sections = sectionsTurnedOn)
            }

            sentSectionStateToAsb(navigationSectionControlState.value.sections)
        }
    }

    /**
     * Health is set to Initializing(0.0) before binding, so tryChangeSectionControlMode answers a
     * switch to AUTOMATIC with the hold-still dialog until a new status arrives.
     */
    private fun bindService(
        context: Context,
        fieldGeoJson: String,
        sectionsAmount: Int,
        sectionsWidth: Double,
        implementOffset: Double,
        sectionsFieldBoundary: Double,
        overCoverValue: Double,
        sectionsWidthAll: List<Double>,
        savedMatrixFile: String?
    ) {
        _navigationSectionControlStateFlow.update {
            it.copy(healthStatus = SectionControlHealthStatusEntity.Initializing(0.0))
        }

        // The binder is stored and its connection flow collected before bindServiceAndGet, so
        // isSectionControlActive is true even before the manager is delivered.
        ServiceBinder().also {
            serviceBinder = it
            setConnectionListener(it)
        }.bindServiceAndGet(context) { sectionControl ->
            this@NavigationSectionControlViewModel.sectionControl = sectionControl
            // This job owns the health collection and the setup in initSectionControl.
            // unbindService cancels both through it.
            sectionControlJob = viewModelScope.launch {
                // With no saved matrix, the service builds one while the user holds still.
                if (savedMatrixFile == null) {
                    _sectionControlAction.trySend(SectionControlAction.ShowHoldStillDialog)
                }
                // Receives this view model together with the manager; an absent saved matrix is
                // passed as an empty string.
                initSectionControl(
                    this@NavigationSectionControlViewModel,
                    sectionControl,
                    fieldGeoJson,
                    savedMatrixFile ?: "",
                    sectionsAmount,
                    sectionsWidth,
                    sectionsFieldBoundary,
                    overCoverValue,
                    implementOffset,
                    sectionsWidthAll
                )
            }
        }
    }

    /**
     * The current work area of the field (first value of the work-area bus), or null when none is
     * set.
     */
    private suspend fun fieldGeometry(): Geometry? {
        // The use case is invoked first so that observe() has a value to emit; first() suspends
        // until it does.
        fetchWorkAreaGeomUseCase.invoke(Unit)
        return fetchWorkAreaGeomUseCase.observe().first().getOrNull()
    }

    private fun sendPosition(position: ImplementPosition) {
        sectionControl?.resolvePosition(position)
    }

    /**
     * Ready closes the hold-still dialog and requests AUTOMATIC mode, which still fails without a
     * work geometry. An Error other than NO_ERROR shows the error; if the mode is AUTOMATIC, it
     * calls tryChangeSectionControlMode with no argument, which switches to that mode's
     * oppositeMode.
     */
    internal fun resolveHealthStatus(healthStatus: SectionControlHealthStatusEntity?) {
        _navigationSectionControlStateFlow.update {
            it.copy(healthStatus = healthStatus)
        }

        if(healthStatus is SectionControlHealthStatusEntity.Ready) {
            _sectionControlAction.trySend(SectionControlAction.CloseHoldStillDialogIfShowing)

          tryChangeSectionControlMode(SectionControlMode.AUTOMATIC)
        }

        if(healthStatus is SectionControlHealthStatusEntity.Error && healthStatus.error != SectionControlError.NO_ERROR) {
            _sectionControlAction.trySend(SectionControlAction.ShowError(healthStatus.error))

            if(navigationSectionControlState.value.sectionControlMode == SectionControlMode.AUTOMATIC) {
                tryChangeSectionControlMode()
            }
        }
    }

    /**
     * Works only when health equals Ready; otherwise it sends a not-ready message and leaves the
     * bitmap state unchanged.
     */
    fun loadMatrixBitmap() = viewModelScope.launch {
        if(navigationSectionControlState.value.healthStatus != SectionControlHealthStatusEntity.Ready) {
            _sectionControlBitmapAction.trySend(
                SectionControlBitmapAction.ShowBitmapError(
                    R.string.common_not_ready
                )
            )
            return@launch
        }

        _sectionControlBitmapState.update {
            SectionControlBitmapState.LoadBitmap
        }

        val bitmapPath = sectionControl?.createAndGetBitmapPath()
        // A null path, from no bound manager, or a blank one is treated as a failure.
        if(bitmapPath.isNullOrBlank()) {
            _sectionControlBitmapState.update {
                SectionControlBitmapState.Error(R.string.common_error)
            }
        } else {
            _sectionControlBitmapState.update {
                SectionControlBitmapState.Ready(bitmapPath)
            }

            _sectionControlBitmapAction.trySend(
                SectionControlBitmapAction.ShowBitmapDialog(bitmapPath)
            )
        }
    }

    private fun sentSectionStateToAsb(updatedSections: List<NavigationSectionControl>) {
        viewModelScope.launch {
            // Any state other than ON, whether OFF_AUTOMATIC or OFF_MANUALLY, is sent as off.
            val sectionsUpdateState = updatedSections.map { SectionStateEntity(it.number, it.state == SectionState.ON, it.valueRate) }

            updateSectionStateUseCase.invoke(sectionsUpdateState)
        }
    }

    fun cancelSectionControlObservation(context: Context) {
        // Recording events are stopped first so that none toggles sections while the service is
        // being unbound.
        recordingStateJob?.cancel()
        unbindService(context)
        _navigationSectionControlStateFlow.update { NavigationSectionState() }
        _sectionControlBitmapState.update { SectionControlBitmapState.NotReady }
        saveMatrixFileLiveData.postValue(SectionControlRestoreState.INIT)
    }

    private fun unbindService(context: Context) {
        // Cancelling sectionControlJob also stops the setup and health collection started in
        // bindService.
        sectionControlJob?.cancel()
        serviceBinder?.unbindService(context)
        serviceBinder = null

        sectionControl = null
    }

    private fun setConnectionListener(serviceBinder: ServiceBinder?) {
        viewModelScope.launch {
            // The connection values are collected and discarded; errors are only printed.
            serviceBinder?.isServiceConnected
                ?.catch { e -> e.printStackTrace() }
                ?.collect()
        }
    }

    /**
     * The manager is captured in a local, so a save already started keeps working on it even if
     * unbindService clears the field. With no bound manager, nothing is saved or posted.
     */
    fun saveMatrix(trackName: String) {
        val sectionControl = sectionControl ?: return
        // Spaces and colons become underscores; "Field 1: A" gives "Field_1__A_" plus the current
        // milliseconds and ".bin".
        val matrixFileName: String = "${trackName.replace(" ", "_").replace(":", "_")}_${Calendar.getInstance().timeInMillis}.bin"
        viewModelScope.launch(Dispatchers.Default) {
            saveMatrixFileLiveData.postValue(SectionControlRestoreState.GettingPath)
            delay(500)
            sectionControl.saveMatrix(matrixFileName)

            // The error is read after saveMatrix returns; NO_ERROR posts the manager's file path,
            // and any other value posts the error.
            val sectionControlSavingError = sectionControl.savingMatrixError
            if(sectionControlSavingError == SectionControlSavingError.NO_ERROR) {
                saveMatrixFileLiveData.postValue(SectionControlRestoreState.FinishedSavingMatrix(sectionControl.matrixFilePath))
            } else {
                saveMatrixFileLiveData.postValue(SectionControlRestoreState.ErrorSavingMatrix(sectionControlSavingError))
            }
        }
    }

    fun isSectionControlActive(): Boolean {
        return serviceBinder != null
    }

    /**
     * Without a mode argument the current mode's oppositeMode is used. AUTOMATIC is refused while
     * health is Initializing, when the hold-still dialog shows, or while it is an Error other than
     * NO_ERROR. An Error of NO_ERROR does not block it.
     */
    fun tryChangeSectionControlMode(mode: SectionControlMode? = null) {
        if(navigationSectionControlState.value.workGeom == null) {
            _sectionControlAction.trySend(SectionControlAction.ShowWarning)
            return
        }

        val newMode = mode ?: navigationSectionControlState.value.sectionControlMode.oppositeMode

        val healthStatus = navigationSectionControlState.value.healthStatus

        if(newMode == SectionControlMode.AUTOMATIC && healthStatus is SectionControlHealthStatusEntity.Initializing) {
            _sectionControlAction.trySend(SectionControlAction.ShowHoldStillDialog)
            return
        }

        if(newMode == SectionControlMode.AUTOMATIC &&
            (healthStatus is SectionControlHealthStatusEntity.Error
                    && healthStatus.error != SectionControlError.NO_ERROR
                    )) {
            _sectionControlAction.trySend(SectionControlAction.ShowError(healthStatus.error))
            return
        }

        _navigationSectionControlStateFlow.update {
            it.copy(sectionControlMode = newMode)
        }

        // AUTOMATIC turns all sections on and MANUAL turns them off. The mode is saved first, so
        // the off state becomes OFF_MANUALLY.
        val sectionState = newMode == SectionControlMode.AUTOMATIC

        turnOnOffSections(sectionState)

        if(newMode == SectionControlMode.MANUAL) {
            _navigationSectionControlStateFlow.update { state -> state.copy(isExpanded = true) }
        }
    }

    /**
     * Defaults match a collapsed, manual panel with no geometry or health;
     * cancelSectionControlObservation restores exactly these values.
     */
    data class NavigationSectionState(
        val sections: List<NavigationSectionControl> = emptyList(),
        val isExpanded: Boolean = false,
        val sectionControlMode: SectionControlMode = SectionControlMode.MANUAL,
        val workGeom: Geometry? = null,
        val goesReverse: Boolean = false,
        val recording: Boolean = true,
        val healthStatus: SectionControlHealthStatusEntity? = null,
        // Read by ControlsRecordingFragment: panel shown, editor button, premium section control,
        // panel above the disclaimer slot.
        val showDisclaimer: Boolean = false,
        val showEditor: Boolean = false,
        val isSectionControlEnabled: Boolean = false,
        val showDisclaimerPosition: Boolean = false
    )

    /**
     * One-shot UI commands read through sectionControlAction; each is delivered at most once.
     */
    sealed class SectionControlAction {
        data object ShowWarning : SectionControlAction()

        data object ShowHoldStillDialog : SectionControlAction()

        data class ShowError(val error: SectionControlError) : SectionControlAction()

        data object CloseHoldStillDialogIfShowing : SectionControlAction()
    }

    sealed class SectionControlBitmapAction {
        data class ShowBitmapDialog(val bitmapPath: String) : SectionControlBitmapAction()

        /**
         * The error is a string resource id, such as R.string.common_not_ready.
         */
        data class ShowBitmapError(val error: Int) : SectionControlBitmapAction()
    }
}
