/*
 * Turns a tap into a distance event carrying the current measure value, then closes the caller's
 * view through onDismiss.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent

/**
 * Implements the suspend function type, so an instance can serve directly as a pointer-input
 * block.
 */
private class MeasurementsPointerInput(
    private val uiEvent: (HeadLandViewmodelUserEvent) -> Unit,
    private val onDismiss: () -> Unit,
    private val currentMeasureValue: MutableState<Int>
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // The value is read when each tap happens, not at construction, so the latest state is
        // sent; the event is sent before dismissal.
        scope.detectTapGestures(
            onTap = { uiEvent(HeadLandViewmodelUserEvent.OnSetDistance(currentMeasureValue.value)); onDismiss() },
        )
    }
}
