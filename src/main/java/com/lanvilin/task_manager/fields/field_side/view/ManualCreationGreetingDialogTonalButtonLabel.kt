/*
 * Renders the greeting dialog's tonal button text in medium body style and the theme's secondary
 * color, unlike the two FAQ labels, which keep the default text color.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R

// Label of the greeting dialog's tonal button; its text follows the current dialog step.
internal class ManualCreationGreetingDialogTonalButtonLabel(
    private val dialogStep: MutableState<ManualRouteCreationDialogSteps>,
) {

    @Composable
    fun RowScope.Content() {
        val text = when(dialogStep.value) {
            ManualRouteCreationDialogSteps.BASIC -> stringResource(R.string.common_skip)
            ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.common_previous)
        }
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.secondary,
        )
    }

}
