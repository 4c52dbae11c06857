/*
 * Opens two modal dialogs, FAQ and greeting, each drawn as a large-shape card sized to its
 * content. Each dialog owns a step state that starts at BASIC and hands it, together with
 * onDismiss, to its content composable, so the content can read the step and set it.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationBuildingMode

@Composable
fun ManualCreationFaqDialog(
    mode: ManualRouteCreationBuildingMode,
    onDismiss: () -> Unit,
) {
    // remember keeps the step across recompositions but not after the dialog leaves composition,
    // so reopening starts again at BASIC.
    val dialogStep = remember {
        mutableStateOf(
            value = ManualRouteCreationDialogSteps.BASIC,
        )
    }
    // Back presses and outside taps only call onDismiss; the caller has to stop composing this
    // dialog for it to close.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = true,
        ),
    ) {
        Card(
            modifier = Modifier
                .wrapContentSize(),
            shape = MaterialTheme.shapes.large,
            colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            with(ManualCreationFaqContent(
                dialogStep = dialogStep,
                mode = mode,
                onDismiss = onDismiss,
            )) { Content() }
        }
    }
}

@Composable
fun ManualCreationGreetingDialog(
    onDismiss: () -> Unit,
) {
    val dialogStep = remember {
        mutableStateOf(
            value = ManualRouteCreationDialogSteps.BASIC,
        )
    }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = true,
        ),
    ) {
        Card(
            modifier = Modifier
                .wrapContentSize(),
            shape = MaterialTheme.shapes.large,
            colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            ManualCreationGreetingDialogContent(
                dialogStep = dialogStep,
                onDismiss = onDismiss,
            )
        }
    }
}
