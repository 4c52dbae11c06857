/*
 * Merges DataHub streams (autosteer enabled, moving backwards, whether passes of the current type
 * exist, the current pass) with setter calls from the fragment into one UiState for the controls
 * screen. Each input first updates a private field. An update method then recomputes the
 * visibility of the steer, steer-adjust, cancel-backward and shift buttons. notifyUiState copies
 * every field into a new UiState and posts it. Subscriptions go into the inherited disposables.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider.ProviderType

class ControlsRecordingFragmentUiViewModel(application: Application) : BaseAndroidViewModel(application) {

    companion object {
        val TAG: String = ControlsRecordingFragmentUiViewModel::class.java.simpleName
    }

    /**
     * shouldLogToStatistics tells the observer whether this particular state change should be
     * reported; setBtnSteerState sets it for one post only.
     */
    data class SteerButtonStateData(
            val state: SteerButton.State,
            val shouldLogToStatistics: Boolean = false
    )

    /**
     * The fields are vars, but notifyUiState builds a fresh instance on every post, so observers
     * get a snapshot of the fields at posting time.
     */
    data class UiState(
            var steerBtnVisibility: Int = View.GONE,
            var steerBtnStateData: SteerButtonStateData = SteerButtonStateData(SteerButton.State.DISABLED, false),
            var steerAdjustBtnVisibility: Int = View.GONE,
            var currentPassIndex: String = "",
            var cancelBackwardMovementBtnVisibility: Int = View.GONE,
            var shiftPasseBtnVisibility: Int = View.GONE
    )

    private var isAnyPassesOfCurrentType = false
    private var isAutosteerEnabled = false
    private var isMovesBackwards: Boolean = false
    private var isPassTypeShiftable = false
    private var patternShiftable = false
    private val uiStateLiveData = MutableLiveData<UiState>()

    // ---- UI State ----
    private var steerBtnVisibility = View.GONE
    private var btnSteerStateData = SteerButtonStateData(SteerButton.State.DISABLED)

    /**
     * Set from the provider type at construction, so an ASB_L2 provider shows the adjust button
     * before any stream emits.
     */
    private var steerAdjustBtnVisibility =
        if (lanviLinSettings.getProviderType() == ProviderType.ASB_L2) View.VISIBLE
        else View.GONE

    private var cancelBackwardMovementBtnVisibility = View.GONE
    private var shiftPasseBtnVisibility = View.GONE
    /**
     * DataHub is used through three interfaces: sending events, observing navigation state and
     * observing pass data.
     */
    private val navigationStateDataReceiver: NavigationStateDataReceiver = DataHub
    private val navigationStateDataObservable: NavigationStateDataObservable = DataHub
    private val currentPassDataObserver: CurrentPassDataObserver = DataHub
    private var currentPassIndex: String = ""

    /**
     * ASB_L2 is not in this list; it is handled separately in updateBtnSteerVisibility. The
     * setting is read on every call, so a changed provider type applies at the next update.
     */
    private fun isASB() =
        lanviLinSettings.getProviderType() == ProviderType.ASB
                || lanviLinSettings.getProviderType() == ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == ProviderType.STEER_READY

    val uiState: LiveData<UiState>
        get() = uiStateLiveData


    init {
        disposables.add(
            navigationStateDataObservable.observeIsAutosteerEnabled()
                .subscribe(
                    { isEnabled ->
                        isAutosteerEnabled = isEnabled
                        updateBtnSteerVisibility()
                    }
                ) { throwable ->
                    ExceptionLogger.logException(TAG, "requestResultObservable.observeMovementStartedResult()", throwable)
                }
        )

        // The setting is read once, at construction; when it is off, isMovesBackwards never
        // changes and the cancel button stays GONE.
        if (lanviLinSettings.getReverseMovementRecognition()) {
            disposables.add(
                navigationStateDataObservable.observeIsMovesBackwards()
                    .subscribe(
                        { isBackward ->
                            isMovesBackwards = isBackward
                            updateBtnCancelBackwardMovementVisibility()
                        }
                    ) { throwable ->
                        ExceptionLogger.logException(TAG, "requestResultObservable.observeIsMovesBackwards()", throwable)
                    }
            )
        }

        disposables.add(
            this.currentPassDataObserver
                .observeIsAnyPassesOfCurrentType()
                .subscribe(
                    { setIsAnyPassesOfCurrentType(it) }
                ) { throwable ->
                    ExceptionLogger.logException(TAG, "requestResultObservable.observeMovementStartedResult()", throwable)
                }
        )

        disposables.add(
            currentPassDataObserver.observeCurrentPass()
                .subscribe(
                    {
                        // Stored as text; setIsAnyPassesOfCurrentType clears it to "" when no
                        // passes of the current type exist.
                        currentPassIndex = it.passIndex.toString()
                        notifyUiState()
                    }
                ) { throwable ->
                    ExceptionLogger.logException(TAG, "requestResultObservable.observeMovementStartedResult()", throwable)
                }
        )
    }

    /**
     * Steer visibility is updated without posting, because updateBtnShiftPasseVisibility posts
     * right after it and that single post carries both changes.
     */
    fun setIsAnyPassesOfCurrentType(isAnyPassesOfCurrentType: Boolean) {
        this.isAnyPassesOfCurrentType = isAnyPassesOfCurrentType
        if (!isAnyPassesOfCurrentType) {
            currentPassIndex = ""
        }
        updateBtnSteerVisibility(false)
        updateBtnShiftPasseVisibility()
    }

    /**
     * Posts the state with the caller's flag and then keeps a copy with the flag false. Example:
     * setBtnSteerState(state, true) posts (state, true); a later autosteer emission reposts
     * (state, false), so the state is logged once.
     */
    fun setBtnSteerState(btnSteerState: SteerButton.State, shouldLogToStatistics: Boolean) {
        btnSteerStateData = SteerButtonStateData(
            state = btnSteerState,
            shouldLogToStatistics = shouldLogToStatistics
        )
        notifyUiState()

        if (shouldLogToStatistics) {
            // Reset the flag so the logged state is not reported again with later updates
            btnSteerStateData = SteerButtonStateData(
                state = btnSteerState,
                shouldLogToStatistics = false
            )
        }
    }

    /**
     * Does not post; the value appears with the next notifyUiState, and the next
     * updateBtnSteerVisibility replaces it.
     */
    fun setBtnSteerAdjustVisibility(steerAdjustBtnVisibility: Int) {
        this.steerAdjustBtnVisibility = steerAdjustBtnVisibility
    }

    fun cancelBackwardsMovement() {
        navigationStateDataReceiver.receiveCancelBackwardsEvent(true)
    }

    /**
     * Example: ASB_L2 provider, autosteer off, passes present gives steer GONE and adjust VISIBLE
     * through the ASB_L2 branch. ASB provider with passes present gives both buttons VISIBLE. ASB
     * provider with no passes gives both GONE.
     */
    private fun updateBtnSteerVisibility(updateUI: Boolean = true) {
        val shouldShowSteerBtnBySettingsConfig = isASB() || isAutosteerEnabled
        val isButtonsSteerVisible = shouldShowSteerBtnBySettingsConfig && isAnyPassesOfCurrentType
        var shouldShowAdjustButtonSteer = isButtonsSteerVisible

        if (!isButtonsSteerVisible && lanviLinSettings.getProviderType() == ProviderType.ASB_L2) {
            //Always show steer adjust button for ASB_L2 controller
            shouldShowAdjustButtonSteer = true
        }

        steerBtnVisibility = if (isButtonsSteerVisible) View.VISIBLE else View.GONE
        steerAdjustBtnVisibility = if (shouldShowAdjustButtonSteer) View.VISIBLE else View.GONE

        if (updateUI) {
            notifyUiState()
        }
    }

    private fun updateBtnCancelBackwardMovementVisibility() {
        cancelBackwardMovementBtnVisibility = if (isMovesBackwards) View.VISIBLE else View.GONE
        notifyUiState()
    }

    private fun notifyUiState() {
        // postValue can be called from the Rx callback threads; if several posts happen before the
        // main thread runs, only the last UiState is delivered.
        uiStateLiveData.postValue(
            UiState(
                steerBtnVisibility = steerBtnVisibility,
                steerBtnStateData = btnSteerStateData,
                steerAdjustBtnVisibility = steerAdjustBtnVisibility,
                currentPassIndex = currentPassIndex,
                cancelBackwardMovementBtnVisibility = cancelBackwardMovementBtnVisibility,
                shiftPasseBtnVisibility = shiftPasseBtnVisibility
            )
        )
    }

    /**
     * Unlike updateBtnSteerVisibility, this does not check isAnyPassesOfCurrentType; it shows both
     * buttons whenever the provider is ASB-like or autosteer is enabled.
     */
    fun onCurrentPassIndexChanged() {
        if (!isASB() && !isAutosteerEnabled) {
            return
        }

        steerBtnVisibility = View.VISIBLE
        steerAdjustBtnVisibility = View.VISIBLE
        notifyUiState()
    }

    fun setIsPassTypeShiftable(passTypeShiftable: Boolean) {
        this.isPassTypeShiftable = passTypeShiftable
        updateBtnShiftPasseVisibility()
    }

    fun setIsPatternShiftable(patternShiftable: Boolean) {
        this.patternShiftable = patternShiftable
        updateBtnShiftPasseVisibility()
    }

    private fun updateBtnShiftPasseVisibility() {
        // All three flags must be true. Clearing the passes, the pass type or the pattern hides
        // the shift button at once.
        val isButtonShiftVisible = isAnyPassesOfCurrentType && isPassTypeShiftable && patternShiftable
        shiftPasseBtnVisibility = if (isButtonShiftVisible) View.VISIBLE else View.GONE
        notifyUiState()
    }

}
