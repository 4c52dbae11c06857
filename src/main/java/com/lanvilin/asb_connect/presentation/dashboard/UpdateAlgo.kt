/*
 * Sets the algorithm to PURE_PURSUIT_3 for a dual-kit power-steer device and reports the outcome
 * to the UI as a single action.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType

internal suspend fun DevicesDashboardViewModel.updateAlgo(
    device: DeviceDashboardModel
) {
    // Any other device model returns before any call is made.
    if (device !is DeviceDashboardModel.PowerSteerDualKit) return

    setAlgorithmTypeUseCase(AlgorithmType.PURE_PURSUIT_3)
        .onSuccess {
            sendSingleAction { DevicesDashboardSingleAction.ShowSuccessfullySetUpAlgo }
            // Only after a successful set are the device's additional params loaded, with the flag
            // passed as true.
            loadAdditionalParamsIfNeed(device.deviceEntity, true)
        }
        .onFailure {
            // A failure shows only the error message and loads nothing.
            sendSingleAction {
                DevicesDashboardSingleAction.ShowErrorMessage(R.string.asb_dashboard_couldnt_set_algorithm_to_device)
            }
        }
}
