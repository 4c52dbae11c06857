/*
 * Shows a themed modal confirmation dialog with a title, a body text and two text actions that
 * hand control back through callbacks. The dialog keeps no state: it stays on screen while the
 * caller composes it, so each callback should lead the caller to stop showing it.
 */
package com.lanvilin.task_manager.fields.tramlines.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

/**
 * Both callbacks default to no-ops, so a caller that passes neither gets a dialog that never
 * closes by itself.
 */
@Composable
fun CloseWithoutChangesDialog(
    onDone: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    ApplicationTheme {
        // Back press or a tap outside the dialog goes to onDismiss, the same path as the
        // right-hand action.
        Dialog(onDismissRequest = { onDismiss() }) {
            Column(
                modifier = Modifier
                    .background(
                        color = MaterialTheme.colorScheme.onSecondary,
                        shape = MaterialTheme.shapes.large
                    )
                    .padding(LocalSizes.current.paddingExtraLarge)
            ) {
                Text(
                    text = stringResource(id = R.string.tramline_exit_dialog_title),
                    modifier = Modifier.padding(end = LocalSizes.current.paddingMedium),
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
                Text(
                    text = stringResource(id = R.string.tramline_exit_dialog_body),
                    modifier = Modifier.padding(end = LocalSizes.current.paddingMedium),
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Taking all spare width with weight pushes both actions to the end of the
                    // row.
                    Spacer(modifier = Modifier.weight(1f))
                    // The left action, labelled with the shared close string, is the only path to
                    // onDone.
                    Text(
                        text = stringResource(id = R.string.common_close),
                        modifier = Modifier.clickable { onDone() }
                    )
                    Spacer(modifier = Modifier.width(LocalSizes.current.paddingLarge))
                    // The right action calls onDismiss, so it acts the same as dismissing the
                    // dialog.
                    Text(
                        text = stringResource(id = R.string.tramline_exit_dialog_positive),
                        modifier = Modifier.clickable { onDismiss() }
                    )
                }
            }
        }
    }
}
