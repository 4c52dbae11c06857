/*
 * Shows the text of one dialog button, picked from string resources by the step held in a shared
 * state, in medium body style.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R

// Label of the FAQ dialog's main button; its text follows the current dialog step.
@Suppress("PropertyName")
internal class ManualCreationFaqDialogButtonLabel(
    private val dialogStep: MutableState<ManualRouteCreationDialogSteps>,
) {

    @Composable
    fun RowScope.Content() {
        // Reading dialogStep.value here subscribes this composable to the state, so switching from
        // BASIC to LEARN_MORE recomposes it and swaps the learn-more text for the close text.
        val text = when(dialogStep.value) {
            ManualRouteCreationDialogSteps.BASIC -> stringResource(R.string.common_learn_more)
            ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.common_close)
        }
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

}
