/*
 * Shared Compose alert dialogs, one to confirm deleting a named item and one to edit a name and
 * hand it back. Each dialog is on screen only while the caller keeps composing it, so the caller's
 * callbacks are where it gets removed.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R

/**
 * Asks before deleting the item named [trackName]. Only the delete button calls [onDelete];
 * cancel, back and a tap outside call [onDismissRequest].
 */
@Composable
fun CommonDeleteDialog(
    trackName: String,
    onDismissRequest: () -> Unit,
    onDelete: () -> Unit,
) {
    // Neither button closes the dialog by itself; both only call back, and the dialog stays up
    // until the caller stops composing it.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(text = stringResource(R.string.delete)) },
        text = { Text(text = trackName) },
        confirmButton = {
            TextButton(onClick = onDelete) { Text(text = stringResource(R.string.common_delete)) }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) { Text(text = stringResource(R.string.common_cancel)) }
        },
    )
}

/**
 * Edits the name [fieldName] under the title [headerText]. Saving hands the edited name to
 * [onRename]; a blank name cannot be saved.
 */
@Composable
fun CommonRenameDialog(
    headerText: String,
    fieldName: String,
    onDismissRequest: () -> Unit,
    onRename: (String) -> Unit,
) {
    // The text starts as fieldName and is remembered without a key, so a later change of fieldName
    // does not reset it while the dialog stays composed. RenameDeleteIcon gets this same
    // MutableState, so it can change the text too.
    val newName = remember { mutableStateOf(fieldName) }
    // Only a blank name is refused, and the text goes to onRename untrimmed: "   " disables Save,
    // while " Field 1 " is passed on exactly as typed.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(text = headerText) },
        text = {
            OutlinedTextField(
                value = newName.value,
                onValueChange = { newName.value = it },
                label = { Text(text = stringResource(R.string.rename)) },
                singleLine = true,
                trailingIcon = { RenameDeleteIcon(newName) },
            )
        },
        confirmButton = {
            TextButton(
                onClick = { onRename(newName.value) },
                enabled = newName.value.isNotBlank(),
            ) { Text(text = stringResource(R.string.common_save)) }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) { Text(text = stringResource(R.string.common_cancel)) }
        },
    )
}
