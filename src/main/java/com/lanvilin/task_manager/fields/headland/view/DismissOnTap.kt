/*
 * Suspending pointer-input helper that forwards each recognized tap on the modified element to
 * onDismiss and ignores the tap position.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectTapToDismiss(
    onDismiss: () -> Unit
) {
    detectTapGestures(
        onTap = { onDismiss() }
    )
}
