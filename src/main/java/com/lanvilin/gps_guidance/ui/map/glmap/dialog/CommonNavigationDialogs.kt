/*
 * Map-screen dialogs built on the experimental Material 3 BasicAlertDialog, which is why the file
 * opts in. Each one draws a rounded surface column with a title and message, or a text field,
 * above a right-aligned row of actions. The dialogs keep no visibility state: every click or
 * dismiss request only invokes a caller callback, so the caller must stop composing the dialog to
 * close it. Only SaveTrackDialog holds state, the name being edited.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeOutlinedButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.R

/**
 * Both the system dismiss request (back press or outside tap) and the single action call
 * onDismiss, so the caller handles one path for every way out.
 */
@Composable
fun PatternInfoDialog(
    onDismiss: () -> Unit,
    title: String,
    message: String
) {
    BasicAlertDialog(onDismissRequest = onDismiss) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(15.dp))
                .padding(20.dp)
        ) {
            Text(text = title, style = MaterialTheme.typography.titleMedium)
            Text(text = message, style = MaterialTheme.typography.bodyMedium)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {

                // The action is a clickable Text rather than a button, and the resource string is
                // uppercased at runtime using the default locale.
                Text(
                    text = stringResource(R.string.got_it).uppercase(),
                    modifier = Modifier.clickable { onDismiss.invoke() }
                )
            }
        }
    }
}


/**
 * A dismiss request calls onDismiss and neither track callback, so backing out leaves the choice
 * between saving and deleting unmade.
 */
@Composable
fun ExitDialog(
    onDismiss: () -> Unit,
    onSaveTrack: () -> Unit,
    onDeleteTrack: () -> Unit
) {
    BasicAlertDialog(onDismissRequest = onDismiss) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(15.dp))
                .padding(20.dp)
        ) {
            Text(
                text = stringResource(R.string.dlg_track_delete_title),
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = stringResource(R.string.dlg_track_delete_message),
                style = MaterialTheme.typography.bodyMedium
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = stringResource(R.string.common_delete).uppercase(),
                    modifier = Modifier.clickable { onDeleteTrack.invoke() }
                )
                // Keeps a fixed 20dp gap between the two actions, with Delete on the left and Save
                // on the right at the end of the row.
                Spacer(Modifier.size(20.dp))
                Text(
                    text = stringResource(R.string.common_save).uppercase(),
                    modifier = Modifier.clickable { onSaveTrack.invoke() }
                )
            }
        }
    }
}


@Composable
fun SaveTrackDialog(
    name: String,
    onDismiss: () -> Unit,
    onSaveTrack: (String) -> Unit
) {
    // The state is remembered without a key, so name seeds the field only on first composition.
    // For example, if the dialog opens with "Track 1", the user types "Morning" and the caller
    // recomposes with "Track 2", the field still shows "Morning".
    var trackName by remember { mutableStateOf(name) }
    BasicAlertDialog(onDismissRequest = onDismiss) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(15.dp))
                .padding(20.dp)
        ) {


            OutlinedTextField(
                value = trackName,
                onValueChange = { trackName = it },
                label = { Text(stringResource(R.string.dlg_track_save_message)) },
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(Modifier.size(20.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = stringResource(R.string.common_cancel).uppercase(),
                    modifier = Modifier.clickable { onDismiss.invoke() }
                )
                Spacer(Modifier.size(20.dp))
                Text(
                    text = stringResource(R.string.common_save).uppercase(),
                    modifier = Modifier.clickable { onSaveTrack.invoke(trackName) }
                )
            }
        }
    }
}

/**
 * The dismiss request is routed to onCancelClick, so a back press or outside tap counts as cancel
 * even when the cancel button is hidden because its text is empty.
 */
@Composable
fun BaseAlertInfoDialog(
    title: String,
    message: String,
    confirmButtonText: String = "",
    cancelButtonText: String = "",
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    BasicAlertDialog(onDismissRequest = onCancelClick) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(15.dp))
                .padding(20.dp)
        ) {
            Text(text = title, style = MaterialTheme.typography.headlineSmall)

            Text(text = message, style = MaterialTheme.typography.bodyMedium)

            Spacer(Modifier.size(20.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Buttons with empty text are not shown
                if (cancelButtonText.isNotEmpty())
                    BeeOutlinedButton(onCancelClick) {
                        Text(text = cancelButtonText)
                    }
                // The spacer sits outside both conditions, so it stays when a button is hidden.
                // With only the confirm label, the row ends with the gap followed by confirm. With
                // only the cancel label, cancel is pushed 20dp in from the right edge.
                Spacer(Modifier.size(20.dp))
                if (confirmButtonText.isNotEmpty())
                    BeeButton(onConfirmClick) {
                        Text(text = confirmButtonText)
                    }
            }
        }
    }
}

/**
 * Renders under the app theme with both labels set, so both buttons show, and the callbacks do
 * nothing.
 */
@DensityPreviews
@Composable
fun BaseAlertDialogPreview() {
    ApplicationTheme() {
        BaseAlertInfoDialog(
            "Test",
            "Message",
            confirmButtonText = "TEST",
            cancelButtonText = "CANCEL",
            onConfirmClick = {},
            onCancelClick = {})
    }
}
