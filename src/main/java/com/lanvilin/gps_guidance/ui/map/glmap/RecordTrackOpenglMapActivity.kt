package com.lanvilin.gps_guidance.ui.map.glmap

import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.fragment.app.FragmentActivity
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.lanvilin.gps_guidance.exception.applyLocale
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.GlMapUserActions
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.LoadFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalGLColors
import com.selrivel.section_control.model.SectionControlError
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner
import com.alvorix.lanvilin.location.LocationProvider.ProviderType
import java.util.Locale
import java.util.UUID
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecordTrackOpenglMapActivity : FragmentActivity(), TrackRecorderServiceProvider,
    RecordTrackParamFilterOwner {

    private var textToSpeech: TextToSpeech? = null
    val viewModel by viewModel<RecordTrackGlViewModel>()
    private var textToSpeechMessage = ""

    /**
     * True for ASB, MOVING_ROVER and STEER_READY providers.
     */
    val isAsb: Boolean
        get() = lanviLinSettings.providerType == ProviderType.ASB
                || lanviLinSettings.providerType == ProviderType.MOVING_ROVER
                || (lanviLinSettings.providerType == ProviderType.STEER_READY)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLocale()

        // The language is set only when the engine reports SUCCESS. If initialisation fails the
        // engine's default language stays in effect.
        textToSpeech = TextToSpeech(this) { status ->
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech?.setLanguage(Locale(lanviLinSettings.appLocalization))
            }
        }

        setContent {
            val state = viewModel.viewState.collectAsState()
            val loadingFieldState = viewModel.loadingFieldStateFlow.collectAsState()
            val passShiftWindowState = viewModel.passShiftWindowState.collectAsState()
            // All dialog flags live in one value. Each show or close lambda below copies it, so
            // changing one dialog leaves the other flags as they were.
            val dialogState = remember {
                mutableStateOf(
                    DialogState(false, false, false, false, false, false, false, false)
                )
            }
            val onBackActionClicked = remember { mutableStateOf(false) }

            ApplicationTheme {
                onCreateContent(this, state, loadingFieldState, dialogState)
            }

            // Back presses are handled in priority order: an active pass shift is aborted first,
            // then any open exit or pattern dialog is closed by resetting every flag to the
            // DialogState() defaults, and only otherwise is the exit flow started. The lambda
            // reads passShiftWindowState.value when it runs, so it always sees the current state.
            val onBackPressedCallback: () -> Unit = remember(passShiftWindowState, this) {
                {
                    if (passShiftWindowState.value.active) {
                        viewModel.abortShiftingLines()
                    } else {
                        if (dialogState.value.showExitDialog || dialogState.value.isAnyOfPatternWindowsOpened) {
                            dialogState.value = DialogState()
                        } else {
                            onBackActionClicked.value = true
                        }
                    }
                }
            }
            BackHandler(onBack = onBackPressedCallback)

            val showRealTimeShiftIsNotAvailableDialog = remember {
                {
                    dialogState.value =
                        dialogState.value.copy(showRealTimeShiftIsNotAvailable = true)
                }
            }

            val showSectionControlChangeModeWarningDialog = remember {
                {
                    dialogState.value =
                        dialogState.value.copy(changeNavigationControlMode = true)
                }
            }

            val showTurnOnPoiLayerDialog = remember {
                {
                    dialogState.value =
                        dialogState.value.copy(isTurnOnPoiLayer = true)
                }
            }

            val showHoldStillDialog: () -> Unit = remember {
                {
                    dialogState.value =
                        dialogState.value.copy(initializeSectionControlInProgress = true)
                }
            }

            val showSectionControlErrorDialog: (SectionControlError) -> Unit = remember {
                { error ->
                    dialogState.value =
                        dialogState.value.copy(showSectionControlError = error)
                }
            }

            val closeHoldStillAlertDialog = remember {
                {
                    dialogState.value = dialogState.value.copy(
                        initializeSectionControlInProgress = false
                    )
                }
            }

            val showSnapAlertDialog: (LatLng) -> Unit = remember {
                { geoPoint ->
                    dialogState.value =
                        dialogState.value.copy(showSnapAlertDialog = geoPoint)
                }
            }

            val showInvalidFieldDialog: () -> Unit = remember {
                {
                    dialogState.value =
                        dialogState.value.copy(
                            showInvalidFieldDialog = true
                        )
                }
            }

            HandleUserActions(
                viewModel,
                showRealTimeShiftDialog = showRealTimeShiftIsNotAvailableDialog,
                showNavigationControlChangeModeWarning = showSectionControlChangeModeWarningDialog,
                showTurnOnPoiLayerForSetPoiPoint = showTurnOnPoiLayerDialog,
                showSectionControlInitializeWarning = showHoldStillDialog,
                showSectionControlError = showSectionControlErrorDialog,
                closeHoldStillDialog = closeHoldStillAlertDialog,
                showSnapBoundaryPopup = showSnapAlertDialog,
                showInvalidFieldDialog = showInvalidFieldDialog
            )

            // This effect restarts only when the flag changes value. Setting it to true while it
            // is already true does not run the effect again.
            LaunchedEffect(onBackActionClicked.value) {
                onCreateBackPressedEffect(onBackActionClicked, dialogState)
            }
        }
    }

    @Composable
    fun LoadFieldDialog(state: LoadFieldState) {
        val message = when (state) {
            LoadFieldState.PreparingWorkArea -> "Building working area"
            LoadFieldState.LoadingFieldData -> "Loading field data"
            LoadFieldState.PreparingRecordData -> "Preparing data for recording"
            else -> ""
        }

        // Any state other than the three above produces no message and therefore no dialog or
        // backdrop.
        if (message.isEmpty()) return

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalGLColors.current.map),
            contentAlignment = Alignment.TopStart
        ) {
            // The dismiss handler does nothing, so back and outside taps cannot close the dialog.
            // It goes away only when the state maps to no message.
            val onDismiss = remember { {} }
            Dialog(onDismissRequest = onDismiss) {
                LoadFieldDialogContent(message)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen is kept awake only while the activity is resumed. onPause clears the flag
        // again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Composable
    private fun HandleUserActions(
        viewModel: RecordTrackGlViewModel,
        showRealTimeShiftDialog: () -> Unit,
        showNavigationControlChangeModeWarning: () -> Unit,
        showTurnOnPoiLayerForSetPoiPoint: () -> Unit,
        showSectionControlInitializeWarning: () -> Unit,
        showSectionControlError: (SectionControlError) -> Unit,
        closeHoldStillDialog: () -> Unit,
        showSnapBoundaryPopup: (LatLng) -> Unit,
        showInvalidFieldDialog: () -> Unit
    ) {

        val event = viewModel.userActionChanelFLow
        // The handler is rebuilt only when one of these keys changes. The callbacks passed in are
        // remembered without keys, so in practice it stays the same instance.
        val onEvent: (GlMapUserActions) -> Unit = remember(
            this@RecordTrackOpenglMapActivity,
            viewModel,
            showRealTimeShiftDialog,
            showNavigationControlChangeModeWarning,
            showTurnOnPoiLayerForSetPoiPoint,
            showSectionControlInitializeWarning,
            showSectionControlError,
            closeHoldStillDialog,
            showSnapBoundaryPopup,
            showInvalidFieldDialog
        ) {
            { event: GlMapUserActions ->
                when (event) {
                    is GlMapUserActions.PronounceButtonState -> speechAsbStatusSteer(event.state)
                    is GlMapUserActions.ShowRealTimeShiftIsNotAvailable -> showRealTimeShiftDialog()
                    is GlMapUserActions.ShowSectionControlChangeModeWarning -> showNavigationControlChangeModeWarning()
                    is GlMapUserActions.ShowTurnOnPoiLayerForSetPoiPoint -> showTurnOnPoiLayerForSetPoiPoint()
                    is GlMapUserActions.ShowHoldStillDialog -> showSectionControlInitializeWarning()
                    is GlMapUserActions.ShowSectionControlError -> showSectionControlError(event.error)
                    is GlMapUserActions.CloseHoldStillDialogIfShowing -> closeHoldStillDialog()
                    is GlMapUserActions.ShowSnapToBoundaryDialog -> showSnapBoundaryPopup(event.originalTap)
                    is GlMapUserActions.ShowInvalidFieldDialog -> showInvalidFieldDialog()
                    is GlMapUserActions.ExitAfterMatrixFileSaved -> finishActivityWithTrackName(event.trackName)
                    is GlMapUserActions.StartSectionControlService -> with(event) {
                        // The activity is passed as the binding context. It is unbound in
                        // onDestroy.
                        viewModel.bindService(
                            this@RecordTrackOpenglMapActivity,
                            geoJson,
                            sectionsAmount,
                            sectionsWidth,
                            implementOffset,
                            boundaryOffset,
                            overCoverValue,
                            sectionsWidthAll.toDoubleArray(),
                            savedMatrixFileName
                        )
                    }
                }
            }
        }

        event.ObserveAsEvents(onEvent)
    }

    private fun speechAsbStatusSteer(state: SteerButton.State) {
        // Voice alerts are on unless the preference has been turned off.
        if (lanviLinSettings.getPref("AUTOSTEER_VOICE_SOUND_ALERT", true)) {
            // Only a change of state is spoken; repeating the same state is skipped. The name is
            // recorded even when textToSpeech is null, so that state is not spoken later either.
            if (state.name != textToSpeechMessage) {
                textToSpeechMessage = state.name
                textToSpeech?.apply {
                    val bundle = Bundle()
                    bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1f)
                    // QUEUE_FLUSH drops any utterance still playing, so the newest steer state is
                    // heard at once instead of queued behind older ones.
                    this.speak(
                        textToSpeechMessage,
                        TextToSpeech.QUEUE_FLUSH,
                        bundle,
                        UUID.randomUUID().toString()
                    )
                }
            }
        }
    }

    fun finishActivityWithTrackName(trackName: String) {
        // As task root there is no caller to receive a result, so RecordTrackActivity is started
        // with the track name and RESULT = true. Otherwise the name goes back to the caller with
        // RESULT_OK. The activity finishes in both cases.
        if (isTaskRoot) {
            val intent = Intent(this, RecordTrackActivity::class.java)
            intent.putExtra(TRACK_NAME, trackName)
            intent.putExtra(RESULT, true)
            startActivity(intent)
        } else {
            val intent = Intent()
            intent.putExtra(TRACK_NAME, trackName)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service is unbound and the speech engine released here. Nulling the reference makes
        // any later speech request a no-op.
        viewModel.unbindService(this)
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    /**
     * This activity always returns null and never exposes a recorder binder.
     */
    override val trackRecorderService: TrackRecorderService.TrackRecorderServiceBinder?
        get() = null

    override fun setIsLowSpeed(isLowSpeed: Boolean) {
        viewModel.switchLowSpeed(isLowSpeed)
    }

    companion object {

        val TAG = "javaClass"
        const val TRACK_NAME = "track.name"
        const val RESULT = "result"
        const val TRACK_ID: String = "track.id"
        /**
         * Together with DEFAULT_RATIO_WIDTH this gives a 16:9 aspect ratio.
         */
        const val DEFAULT_RATIO_HEIGHT = 9
        const val DEFAULT_RATIO_WIDTH = 16

        /**
         * Duration in milliseconds: 3000 ms is 3 seconds.
         */
        internal const val WARNING_ANIMATION_DURATION = 3000L
    }
}
