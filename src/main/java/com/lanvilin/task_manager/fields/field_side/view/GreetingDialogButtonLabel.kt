/*
 * Renders the greeting dialog's button text from a shared observable dialog step, so changing that
 * step anywhere relabels the button on the next recomposition.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R

// Button label of the greeting dialog, depending on the current dialog step.
private class GreetingDialogButtonLabel(
    private val dialogStep: MutableState<ManualRouteCreationDialogSteps>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The when has no else branch, so every new dialog step value needs its own label here
        // before the code compiles.
        val textToDisplay = when (dialogStep.value) {
            ManualRouteCreationDialogSteps.BASIC -> stringResource(R.string.common_next)
            ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.common_close)
        }

        Text(
            text = textToDisplay,
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
