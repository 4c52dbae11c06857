package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsRecordingFragmentUiViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding
import com.alvorix.lanvilin.utils.animBtnRoundIn
import com.alvorix.lanvilin.utils.animBtnRoundOutGone
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ControlsRecordingFragment : ControlsBaseFragment<FragmentControlsRecordingBinding>() {

    private var implementOffset = 0.0

    private var steerDisposable = CompositeDisposable()

    private fun initiateAutosteering() {
        controlsRecordingFragmentUiViewModel.setBtnSteerAdjustVisibility(View.VISIBLE)
        autosteerProvider?.remoteEngage?.flatMapSingle {
            // A failed startSteering becomes false rather than an error, so the remoteEngage
            // stream keeps running and a later engage can retry. Only an error from remoteEngage
            // itself reaches the ERROR handler.
            autosteerProvider?.startSteering()?.toSingleDefault(true)?.onErrorResumeNext(
                Single.just(false)
            )
        }?.subscribe({ isSteerEnabled ->
            setBtnSteerState(
                if (isSteerEnabled) SteerButton.State.ENABLED
                else SteerButton.State.DISABLED, true
            )
        }, {
            // An error here ends the remoteEngage subscription, so further remote engages are
            // ignored until this runs again.
            setBtnSteerState(SteerButton.State.ERROR, true)
        })?.let { steerDisposable.add(it) }

        // Both subscriptions go into steerDisposable, so disposing it stops remote engagement and
        // state tracking together.
        autosteerProvider?.isSteering()?.subscribe({ isSteerEnabled ->
            setBtnSteerState(
                if (isSteerEnabled) SteerButton.State.ENABLED else SteerButton.State.DISABLED,
                true
            )
            // Every false emission is announced, including the first one if steering starts out
            // disabled.
            if (!isSteerEnabled) {
                speakSteeringWasDisabled()
            }
        }, {
            setBtnSteerState(SteerButton.State.ERROR, true)
        })?.let { steerDisposable.add(it) }
    }

    private fun showHideBtnImplementSwitch(isShown: Boolean) {
        if (isShown) {
            binding?.btnSwitchImplement?.animBtnRoundIn()
        } else {
            binding?.btnSwitchImplement?.animBtnRoundOutGone()
        }
    }

    private fun isBtnImplementSwitchMustBeShown(): Boolean {
        // A missing implement counts as not reversible.
        val implementType = trackParamsViewModel.implement.value?.implement?.isReversible ?: false
        // The switch is shown only for a reversible implement with a non-zero offset.
        return implementOffset != 0.0 && implementType
    }

    private fun showSectionControlChangeModeWarning() {
        lifecycleScope.launch {
            binding?.cvSectionControlModeWarning?.visibility = View.VISIBLE
            // The coroutine is tied to the fragment's lifecycle, so it is cancelled with it.
            delay(3000)
            binding?.cvSectionControlModeWarning?.visibility = View.GONE
        }
    }

    private fun Fragment.manuallyTurnScreenOn() {
        Log.d("ControlsStartFragment", "calling manuallyTurnScreenOn")
        // calling turnScreenOn(android version >= 8.1) or setting FLAG_TURN_SCREEN_ON and FLAG_SHOW_WHEN_LOCKED flags
        activity?.let { activity ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // On API 27 and above, these Activity methods replace the deprecated window flags
                // used in the else branch.
                activity.setTurnScreenOn(true)
                activity.setShowWhenLocked(true)
            } else {
                @Suppress("DEPRECATION")
                activity.window.addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                )
            }
            // hack to make sure that screen wake up;
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as? PowerManager
                ?: return
            val wakeLock = powerManager.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP or
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                        PowerManager.ON_AFTER_RELEASE,
                "Selrivel:TurnScreenOnWakeLock"
            )
            // The 5 000 ms timeout releases the wake lock by itself, and ON_AFTER_RELEASE keeps
            // the screen lit briefly after that. Nothing else here releases it.
            wakeLock.acquire(5_000)
        }
    }


    companion object {

        fun newInstance(recorderType: RecorderType): ControlsRecordingFragment {
            val controlsRecordingFragment = ControlsRecordingFragment()
            val bundle = Bundle()
            // Fragment arguments survive recreation, unlike constructor parameters.
            bundle.putSerializable("arg_recorderType", recorderType)
            controlsRecordingFragment.arguments = bundle
            return controlsRecordingFragment
        }
    }

    interface OnImplementChangedListener {
        fun setImplementEnabled(enabled: Boolean)
        fun switchImplement()
    }

    interface SelectTrackCallback {
        fun showSelectTrackFragment()
    }

    interface NavABWidgetCallbacks : TrackRecorderServiceProvider {
        fun selectPattern()

        fun stopNav()

        fun adjustSteerClick(view: View)

        fun autosteerChange(isSteer: Boolean)
    }

    class UiState(
        var funcBtnVisibility: Int = View.GONE,
        var funcBtnEnabled: Boolean = true,
        @StringRes
        var funcBtnTextRes: Int = 0,
        var setBtnVisibility: Int = View.GONE,
        var steerBtnVisibility: Int = View.GONE,
        var steerBtnStateData: ControlsRecordingFragmentUiViewModel.SteerButtonStateData = ControlsRecordingFragmentUiViewModel.SteerButtonStateData(
            SteerButton.State.DISABLED,
            false
        ),
        var steerAdjustBtnVisibility: Int = View.GONE,
        var implementBtnVisibility: Int = View.VISIBLE,
        var implementSwitchBtnVisibility: Int = View.GONE,
        var plusBtnVisibility: Int = View.VISIBLE,
        var minusBtnVisibility: Int = View.VISIBLE,
        var perspectiveBtnVisibility: Int = View.VISIBLE,
        var locationBtnVisibility: Int = View.VISIBLE,
        var playPauseBtnVisibility: Int = View.VISIBLE,
        var switchHeadlandInnerBtnVisibility: Int = View.GONE,
        var isAnyPassesOfCurrentType: Boolean = false,
        var isPassTypeShiftable: Boolean = false,
        var isPatternShiftable: Boolean = false,
        var currentPassIndex: String = "",
        var cancelBackwardMovementBtnVisibility: Int = View.GONE,
        var shiftPassesBtnVisibility: Int = View.GONE,
        var isRealTimeShiftAble: Boolean = false
    )
}
