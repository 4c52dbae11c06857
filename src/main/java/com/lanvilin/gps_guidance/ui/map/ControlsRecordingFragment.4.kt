package com.lanvilin.gps_guidance.ui.map

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.KeyEvent
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.dialog.safety.BipSoundPlayer
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.ui.dialogs.inactivity_safety_dialog.InactivitySafetyDialogFragment
import com.lanvilin.ui.extensions.makeFocusableForKeyListener
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding
import com.alvorix.lanvilin.lanviLinSettings
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ControlsRecordingFragment : ControlsBaseFragment<FragmentControlsRecordingBinding>() {
    companion object {
        fun newInstance(recorderType: RecorderType) = ControlsRecordingFragment().apply {
            arguments = bundleOf("arg_recorderType" to recorderType)
        }
    }

    interface NavABWidgetCallbacks : TrackRecorderServiceProvider {
        fun adjustSteerClick(view: View?)
        fun stopNav()
        fun autosteerChange(isSteer: Boolean)
        fun selectPattern()
    }

    private lateinit var callbacks: NavABWidgetCallbacks
    private lateinit var textToSpeech: TextToSpeech
    private val speechParams = Bundle()
    private var topNavWidget: TopNavWidget? = null
    private var textToSpeechMessage: String? = null

    /**
     * Shows the inactivity safety dialog, or waits for the view to be resumed
     * when the fragment manager has already saved its state.
     */
    private fun handleShowInactivitySafetyDialog() {
        val showInactivitySafetyDialog = {
            getSelriVelAsbViewModel().setShowingInactivityDialog(true)
            val isSimulationMode = lanviLinSettings.isSimulationMode()
            val inactivityDialogHideFlow = getSelriVelAsbViewModel().inactivityDialogHideFlow
            InactivitySafetyDialogFragment.showInactivitySafetyDialog(
                this,
                isSimulationMode,
                {
                    // Here we stop the inactivity countdown and stop autosteer
                    getSelriVelAsbViewModel().stopSteer()
                    getSelriVelAsbViewModel().stopInactiveDialogCountdown()
                    getSelriVelAsbViewModel().setShowingInactivityDialog(false)
                },
                {
                    getSelriVelAsbViewModel().restartInactiveDialogCountdown()
                    getSelriVelAsbViewModel().setShowingInactivityDialog(false)
                },
                inactivityDialogHideFlow
            )
        }

        // Without an activity there is no fragment manager, so nothing is shown.
        val fragmentManagerNonNull = activity?.supportFragmentManager ?: return

        // Showing a dialog after the fragment manager has saved its state throws
        // IllegalStateException, so in that case it is deferred until the view is resumed.
        if (!fragmentManagerNonNull.isStateSaved) {
            showInactivitySafetyDialog()
        } else {
            // The block runs on the first RESUMED and then cancels the outer coroutine, so the
            // dialog is shown once, not on every later resume.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    showInactivitySafetyDialog()
                    this@launch.cancel()
                }
            }
            // This runs right away, while the dialog itself still waits for RESUMED.
            manuallyTurnScreenOn()
        }
    }

    private fun showRealTimeShiftError(
        @StringRes resStrResource: Int = R.string.shifting_only_in_pause
    ) {
        binding?.run {
            tvShiftErrorMessage.setText(resStrResource)
            llWarningShiftMessage.visibility = View.VISIBLE
            val handler = Handler(Looper.getMainLooper())
            val runnable = Runnable { llWarningShiftMessage.visibility = View.GONE }
            // Each call posts its own hide, three seconds after that call.
            handler.postDelayed(runnable, 3000L)
        }
    }

    /**
     * The Job is returned so the caller can cancel the tip early; it is tied to the view
     * lifecycle.
     */
    private fun showLocationBtnLockedTip(): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            requireBinding().run {
                flLocationBtnContainerMessage.visibility = View.VISIBLE
                delay(3000L)
                flLocationBtnContainerMessage.visibility = View.GONE
            }
        }
    }

    private fun onButtonSteerClick() {
        // The button stays disabled until the start or stop result arrives in subscribe.
        setBtnSteerState(SteerButton.State.DISABLED)
        if (isAsb()) {
            getSelriVelAsbViewModel().startOrStopSteer()
        } else {
            // take(1) reads the current steering state once and then toggles it; later state
            // changes are not followed here.
            getAutosteerProvider()?.isSteering()?.take(1)?.flatMapSingle { steering ->
                if (steering) { // Current state is started so we need to stop
                    if (lanviLinSettings.getPref("AUTOSTEER_BIP_SOUND_ALERT", true)) {
                        BipSoundPlayer.play(27)
                    }
                    setBtnSteerState(SteerButton.State.ENABLED)
                    // Completion is turned into the new steering state: false after stopping, true
                    // after starting.
                    getAutosteerProvider()?.stopSteering()?.toSingleDefault(false)
                } else {
                    if (lanviLinSettings.getPref("AUTOSTEER_BIP_SOUND_ALERT", true)) {
                        BipSoundPlayer.stop()
                        // Stopping first restarts the sound instead of overlapping a playing one.
                        BipSoundPlayer.play()
                    }
                    setBtnSteerState(SteerButton.State.DISABLED)
                    getAutosteerProvider()?.startSteering()?.toSingleDefault(true)
                }
            }?.subscribe({
                callbacks.autosteerChange(it)
                setBtnSteerState(
                    if (it) SteerButton.State.ENABLED else SteerButton.State.DISABLED,
                    true
                )
            }, {
                // A failure reading the state, starting or stopping leaves the button in ERROR.
                setBtnSteerState(SteerButton.State.ERROR, true)
            })
        }
    }

    private fun generateAsbError() {
        val genericErrors = getSelriVelAsbViewModel().genericErrorList
        val positionErrors = getSelriVelAsbViewModel().positionErrorList
        val getSteerReadyMessage = getSelriVelAsbViewModel().steerReadyErrorStateFlow.value
        val solveMessage = StringBuilder()

        genericErrors.forEach { errorRes ->
            solveMessage.append(getString(errorRes)).append("\n")
        }
        positionErrors.forEach { errorRes ->
            solveMessage.append(getString(errorRes)).append("\n")
        }
        getSteerReadyMessage?.let {
            solveMessage.append(getString(it))
        }
        // Any generic, position or steer-ready message puts the button in ERROR.
        if (solveMessage.toString().isNotBlank()) {
            setBtnSteerState(SteerButton.State.ERROR)
            getSelriVelAsbViewModel().updateSteerButtonState(SteerButton.State.ERROR)
        } else {
            // No errors: set the steer button back to disabled
            setBtnSteerState(SteerButton.State.DISABLED)
        }

        // The headline comes from the first generic error, then the first position error; the full
        // list of every message goes into the solve text.
        if (genericErrors.size > 0) {
            topNavWidget?.setASBError(getString(genericErrors.first), solveMessage.toString())
        } else {
            if (positionErrors.size > 0) {
                topNavWidget?.setASBError(
                    getString(positionErrors.first),
                    solveMessage.toString()
                )
            } else {
                topNavWidget?.cancelError()
            }
        }
    }

    private fun speechAsbStatusSteer(state: SteerButton.State) {
        // The same state is not spoken twice in a row; a new state flushes any speech still
        // queued.
        if (lanviLinSettings.getPref(
                "AUTOSTEER_VOICE_SOUND_ALERT",
                true
            ) && state.name != textToSpeechMessage
        ) {
            textToSpeechMessage = state.name
            textToSpeech.speak(
                textToSpeechMessage,
                TextToSpeech.QUEUE_FLUSH,
                speechParams,
                UUID.randomUUID().toString()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        showHeadlandButtonHint()
        showImplementButtonHint()
        requireView().apply {
            // The view has to be focusable, or the key listener never gets key events.
            makeFocusableForKeyListener()
            setOnKeyListener { _, keyCode, keyEvent ->
                // The media "next" key toggles steering
                if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    requireBinding().btnSteer.performClick()
                    return@setOnKeyListener true
                }
                false
            }
        }
    }
}
