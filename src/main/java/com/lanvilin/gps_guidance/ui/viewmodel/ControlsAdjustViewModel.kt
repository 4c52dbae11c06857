/*
 * Turns pass-shift user actions (step buttons, explicit values, shift-to-position, approve, reset
 * and control switch panel buttons) into events sent to DataHub, and republishes the shift that
 * DataHub reports back as LiveData state. The last reported side and distance are cached in
 * passesShiftValues. One-step shifts are computed from that cache, and the cache changes only when
 * DataHub emits, not when an event is sent. Each emission, and each hint dismissal, rebuilds
 * ControlsAdjustState together with the current-position hint preference.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton
import com.alvorix.lanvilin.lanviLinSettings

import kotlin.math.abs

class ControlsAdjustViewModel(application: Application) : BaseAndroidViewModel(application) {

    companion object {
        const val PASS_SHIFT_SEP_DISTANCE_FT = 0.0127  // in meters, equal to 0.5 inch Imperial
        const val PASS_SHIFT_SEP_DISTANCE_M = 0.01     // meters
        const val TAG = "ControlsAdjustViewModel"
    }

    /**
     * Holds a side and a distance in meters; the two flags are copied unchanged into
     * PassShiftEvent by onPassesShiftValues.
     */
    data class PassesShiftValues(
        val side: Side,
        val distance: Double,
        val acceptRightAway: Boolean = false,
        val cspRealTimeShift: Boolean = false
    )

    data class ControlsAdjustState(
        val passesShiftValues: PassesShiftValues,
        val isShowToCurrentPositionHint: Boolean = false
    )

    private val mutableStateLiveData = MutableLiveData<ControlsAdjustState>()
    val stateLiveData: LiveData<ControlsAdjustState> get() = mutableStateLiveData

    /**
     * Both references point at the same DataHub object, one used to read shift updates and one
     * used to send events.
     */
    private val passesDataObserver: PassesDataObserver = DataHub
    private val passesDataReceiver: PassesDataReceiver = DataHub

    /**
     * Last shift reported by DataHub; it starts at zero on the right until the first emission
     * arrives.
     */
    private var passesShiftValues = PassesShiftValues(Side.RIGHT, 0.0)

    init {
        subscribeToPassesShiftData()
    }

    fun onApproveEvent(isApproved: Boolean) {
        passesDataReceiver.receivePassesShiftApprovedValues(isApproved)
    }

    fun onPassesShiftValues(passesShiftValues: PassesShiftValues) {
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                side = passesShiftValues.side,
                distance = passesShiftValues.distance,
                acceptRightAway = passesShiftValues.acceptRightAway,
                cspRealTimeShift = passesShiftValues.cspRealTimeShift
            )
        )
    }

    /**
     * Moves the shift one step toward the pressed side, keeping the distance non-negative and
     * flipping the side only when the step crosses zero. Example with metric steps: from RIGHT
     * 0.03, pressing LEFT gives RIGHT 0.02; from RIGHT 0.0, pressing LEFT gives -0.01, which
     * becomes LEFT 0.01.
     */
    fun onPassesOneStepShift(
        side: Side,
        isImperialSystem: Boolean = false,
        acceptRightAway: Boolean = false
    ) {
        val shiftStepInMeters = if (isImperialSystem) PASS_SHIFT_SEP_DISTANCE_FT else PASS_SHIFT_SEP_DISTANCE_M
        var newSide = side
        // Pressing the current side grows the distance and pressing the opposite side shrinks it;
        // a distance equal to one step gives exactly 0.0.
        var newDistance = if (passesShiftValues.side == side) {
            passesShiftValues.distance + shiftStepInMeters
        } else {
            if (passesShiftValues.distance == shiftStepInMeters) 0.0
            else (passesShiftValues.distance - shiftStepInMeters)
        }
        // A negative value means the step crossed zero, so the pressed side is kept with the
        // absolute distance; otherwise the cached side is kept.
        if (newDistance < 0.0) {
            newDistance = abs(newDistance)
        } else {
            newSide = passesShiftValues.side
        }
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                newSide,
                newDistance,
                acceptRightAway = acceptRightAway,
            )
        )
    }

    /**
     * Only isToPosition and acceptRightAway are set, so side and distance take the PassShiftEvent
     * defaults.
     */
    fun onPassesShiftToPosition(acceptRightAway: Boolean = false) {
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                isToPosition = true,
                acceptRightAway = acceptRightAway,
            )
        )
    }

    fun onResetShiftValues() {
        passesDataReceiver.receivePassesShiftResetEvent(true)
    }

    fun onBtnToCurrentLocationHintClick() {
        // Stores that the hint was dismissed, so the state rebuilt next carries
        // isShowToCurrentPositionHint as false.
        lanviLinSettings.setPref("PS_TO_CURRENT_POS_LEARN_SHOW", false)
        updateAndNotifyState()
    }

    private fun subscribeToPassesShiftData() {
        // Publishes an initial state at once, so observers get a value before DataHub emits.
        updateAndNotifyState()

        disposables.add(
            passesDataObserver.observePassesShiftValues()
                .subscribe(
                    {
                        // The first element is the side and the second is the distance, converted
                        // to Double.
                        passesShiftValues = PassesShiftValues(it.first, it.second.toDouble())
                        updateAndNotifyState()
                    },
                    {
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "passesDataObserver.observePassesShiftValues()",
                            it
                        )
                    })
        )
    }

    private fun updateAndNotifyState() {
        // postValue allows this to run from the subscription's thread; the hint preference
        // defaults to true when it was never set.
        mutableStateLiveData.postValue(
            ControlsAdjustState(
                passesShiftValues = passesShiftValues,
                isShowToCurrentPositionHint = lanviLinSettings.getPref("PS_TO_CURRENT_POS_LEARN_SHOW", true),
            )
        )
    }

     /**
      * Maps control switch panel buttons to immediate shifts. LEFT and RIGHT each send a fixed
      * metric step with the real-time and accept flags set, regardless of the cached shift or
      * imperial units. TO_MY_POSITION shifts to position, and other buttons are ignored.
      */
     fun cspShift(shift: ShiftButton) {
            when (shift) {
                ShiftButton.RIGHT-> {
                    onPassesShiftValues(
                        PassesShiftValues(
                            Side.RIGHT,
                            PASS_SHIFT_SEP_DISTANCE_M,
                            cspRealTimeShift = true,
                            acceptRightAway = true
                        )
                    )
                }

                ShiftButton.LEFT -> {
                    onPassesShiftValues(
                        PassesShiftValues(
                            Side.LEFT,
                            PASS_SHIFT_SEP_DISTANCE_M,
                            cspRealTimeShift = true,
                            acceptRightAway = true
                        )
                    )
                }

                ShiftButton.TO_MY_POSITION -> {
                    onPassesShiftToPosition(acceptRightAway = true)
                }
                else -> {

                }
            }
    }

}
