/*
 * Shows a modal confirmation before a reset: a card with a title, a message and two text buttons.
 * Cancelling, pressing back or tapping outside calls onDismiss, and the confirm button calls
 * onResetConfirmed. The dialog keeps no visibility state, so it stays on screen until the caller
 * stops composing it, and that holds after a confirm as well.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

@Composable
fun ResetPatternConfirmationDialog(
    onDismiss: () -> Unit,
    onResetConfirmed: () -> Unit,
) {
    // Compose's Dialog calls onDismissRequest for back presses and taps outside the window, so
    // these take the same path as the cancel button.
    Dialog(onDismissRequest = onDismiss) {
        OutlinedCard(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(LocalSizes.current.paddingExtraLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Text(
                    text = stringResource(R.string.reset),
                    style = MaterialTheme.typography.headlineSmall,
                )

                Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))

                Text(
                    text = stringResource(R.string.nav_cancel_confirmation_message),
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))

                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {

                    // The weighted spacer takes all the width the row has left after the two
                    // buttons, which pushes both buttons to the end edge.
                    Spacer(modifier = Modifier.weight(1f))

                    TextButton(
                        onClick = { onDismiss() },
                        colors = ButtonDefaults.textButtonColors().copy(
                            contentColor = MaterialTheme.colorScheme.onBackground
                        ),
                    ) {
                        Text(text = stringResource(R.string.dialog_cancel))
                    }

                    // A fixed horizontal gap of paddingMedium separates the cancel and confirm
                    // buttons.
                    Spacer(
                        modifier = Modifier
                            .wrapContentHeight()
                            .width(LocalSizes.current.paddingMedium),
                    )

                    TextButton(
                        onClick = { onResetConfirmed() },
                        colors = ButtonDefaults.textButtonColors().copy(
                            contentColor = MaterialTheme.colorScheme.onBackground
                        ),
                    ) {
                        Text(text = stringResource(R.string.ok))
                    }
                }
            }
        }
    }
}
