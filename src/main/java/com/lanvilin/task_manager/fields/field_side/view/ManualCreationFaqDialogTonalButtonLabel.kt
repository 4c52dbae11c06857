/*
 * Renders the tonal button's text in medium body style, picked from string resources by the step
 * held in a state that is shared with the code that creates this label.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R

// Label of the FAQ dialog's tonal button; its text follows the current dialog step.
@Suppress("PropertyName")
internal class ManualCreationFaqDialogTonalButtonLabel(
    private val dialogStep: MutableState<ManualRouteCreationDialogSteps>,
) {

    @Composable
    fun RowScope.Content() {
        // The when has no else branch, so it must cover every step; a new enum value will not
        // compile until it gets a text here.
        val text = when(dialogStep.value) {
            ManualRouteCreationDialogSteps.BASIC -> stringResource(R.string.common_close)
            ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.common_previous)
        }
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

}
