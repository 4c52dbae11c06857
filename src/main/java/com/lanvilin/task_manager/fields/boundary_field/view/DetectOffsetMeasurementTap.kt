/*
 * Turns every tap in the pointer region into a commit: the current value in the shared double
 * state is reported as the new offset distance, then the caller's dismiss callback runs.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.ui.input.pointer.PointerInputScope

import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent

private suspend fun PointerInputScope.detectOffsetMeasurementTap(
    uiEvent: (BoundaryInnerEvent) -> Unit,
    onDismiss: () -> Unit,
    currentMeasureValue: MutableDoubleState,
) {
    detectTapGestures {
        // The value is read when the tap happens, not when detection starts.
        uiEvent.invoke(
            BoundaryInnerEvent.OnOffsetDistanceChange(currentMeasureValue.doubleValue)
        )
        onDismiss()
    }
}
