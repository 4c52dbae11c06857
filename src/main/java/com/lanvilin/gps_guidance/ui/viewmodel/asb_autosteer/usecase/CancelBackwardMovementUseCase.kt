package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver

/**
 * Tells the guidance that the driver cancelled (true) the backward-movement handling; the GL
 * screen's cancel button sends it.
 */
class CancelBackwardMovementUseCase(
    private val navigationStateDataReceiver: NavigationStateDataReceiver
) : UseCase<Unit, Boolean>() {

    override suspend fun run(params: Boolean): Result<Unit> {
        navigationStateDataReceiver.receiveCancelBackwardsEvent(params)
        return Result.success(Unit)
    }
}
