package com.lanvilin.gps_guidance.ui.map

import android.view.View
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsRecordingFragmentUiViewModel
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding

/**
 * Recording controls bound through FragmentControlsRecordingBinding. A default UiState shows only
 * the set button; every other control starts GONE and the function button starts disabled. UiState
 * fields are var and copy() is shallow, so copies share the same steerBtnStateData instance.
 */
class ControlsRecordingFragment :
    ControlsBaseFragment<FragmentControlsRecordingBinding>() {


    // Holds the visibility, enabled and pass-state values for the recording controls.
    data class UiState(
        var funcBtnVisibility: Int = View.GONE,
        var funcBtnEnabled: Boolean = false,
        var funcBtnTextRes: Int = 0,
        var setBtnVisibility: Int = View.VISIBLE,
        var steerBtnVisibility: Int = View.GONE,
        var steerBtnStateData: ControlsRecordingFragmentUiViewModel.SteerButtonStateData =
            ControlsRecordingFragmentUiViewModel.SteerButtonStateData(),
        var steerAdjustBtnVisibility: Int = View.GONE,
        var implementBtnVisibility: Int = View.GONE,
        var implementSwitchBtnVisibility: Int = View.GONE,
        var plusBtnVisibility: Int = View.GONE,
        var minusBtnVisibility: Int = View.GONE,
        var perspectiveBtnVisibility: Int = View.GONE,
        var locationBtnVisibility: Int = View.GONE,
        var playPauseBtnVisibility: Int = View.GONE,
        var switchHeadlandInnerBtnVisibility: Int = View.GONE,
        var isAnyPassesOfCurrentType: Boolean = false,
        var isPassTypeShiftable: Boolean = false,
        var isPatternShiftable: Boolean = false,
        var currentPassIndex: String = "",
        var cancelBackwardMovementBtnVisibility: Int = View.GONE,
        var shiftPassesBtnVisibility: Int = View.GONE,
        var isRealTimeShiftAble: Boolean = false,
    )

}
