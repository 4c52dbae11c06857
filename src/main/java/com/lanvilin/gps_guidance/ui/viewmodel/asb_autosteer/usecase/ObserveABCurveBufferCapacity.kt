/*
 * Turns the connector's steering AB-curve events into a stream of Int results that carry each
 * event's bufferFreePoints, and logs every event it receives.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import android.util.Log
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveABCurveBufferCapacity(
    private val connector: AsbReceiverConnector
) : FlowUseCase<Int, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Int>> {
        return connector.observeSteeringABCurveEvent().map { event ->
            Log.d("StrategyTAG", "got curve buffer event: $event")
            // Each event becomes a success result, and this mapping never builds a failure.
            event.bufferFreePoints.success()
        }
    }
}
