/*
 * Compose dialogs for the field map layer screen: a no-connection alert with one acknowledge
 * action, a yes/no delete confirmation, and a popup reporting a failed map layer transfer. None of
 * them hold state, so the caller owns visibility and reacts through the passed callbacks. The two
 * alert dialogs show whenever they are composed, so the caller must stop composing them after a
 * callback fires. The popup instead takes a showPopup flag and renders nothing while it is false.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Popup

import com.selrivel.core.ui.compose.components.BeeTextButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

@Composable
fun NoInternetConnectionAlertDialog(
    title: String,
    subtitle: String,
    btnYesText: String,
    onYesClick: () -> Unit,
) {
    // The only button sits in the dismiss slot while the confirm slot is left empty. Both that
    // button and a dismiss request (back press or tapping outside) call onYesClick, so every way
    // of closing the dialog counts as acknowledging it.
    AlertDialog(
        onDismissRequest = { onYesClick() },
        confirmButton = {
        },
        dismissButton = {
            BeeTextButton(
                onClick = { onYesClick() },
                content = {
                    Text(
                        text = btnYesText.uppercase(),
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            )
        },
        title = {
            Column(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With contentDescription set to null, accessibility services treat the icon as
                // decorative, so the title text below carries the meaning. Both the icon and the
                // title are centred, although the column aligns its children to the start by
                // default.
                Icon(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    painter = painterResource(id = R.drawable.ic_internet_no_connection),
                    contentDescription = null,
                )
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.Bold,
                    ),
                )
            }
        },
        text = {
            Text(
                text = subtitle,
                style = MaterialTheme.typography.titleSmall,
            )
        },
    )
}

/**
 * Labels are passed in rather than read from resources, so the caller supplies the localized
 * texts. Each button label is uppercased before display, so "Delete" shows as "DELETE".
 */
@Composable
fun DeleteMapLayerDialog(
    title: String,
    subtitle: String,
    btnYesText: String,
    onYesClick: () -> Unit,
    btnNoText: String,
    onNoClick: () -> Unit,
) {
    // A dismiss request calls onNoClick, so tapping outside or pressing back cancels the action.
    // onYesClick runs only when the confirm button itself is pressed.
    AlertDialog(
        onDismissRequest = { onNoClick() },
        confirmButton = {
            BeeTextButton(
                onClick = { onYesClick() },
                content = {
                    Text(
                        text = btnYesText.uppercase(),
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            )
        },
        dismissButton = {
            BeeTextButton(
                onClick = { onNoClick() },
                content = {
                    Text(
                        text = btnNoText.uppercase(),
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            )
        },
        title = {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Bold,
                ),
            )
        },
        text = {
            Text(
                text = subtitle,
                style = MaterialTheme.typography.titleSmall,
            )
        },
    )
}

/**
 * Visibility is driven by showPopup. onClickOutside handles every way of closing the popup,
 * including the icon button at the end of the row.
 */
@Composable
fun UploadMapFailedPopup(
    showPopup: Boolean,
    onClickOutside: () -> Unit,
) {
    // When showPopup is false, no Popup is composed. Flipping the flag back to true creates a
    // fresh popup.
    if (showPopup) {
        // The popup is anchored to the top-end corner of the layout that hosts this composable,
        // not of the screen. onDismissRequest fires on taps outside the popup and on back presses.
        Popup(
            alignment = Alignment.TopEnd,
            onDismissRequest = { onClickOutside() },
        ) {
            ElevatedCard(
                modifier = Modifier.wrapContentSize()
            ) {
                Row(
                    modifier = Modifier.wrapContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_error_attention),
                        contentDescription = null,
                        modifier = Modifier.padding(PaddingsDefaults.paddingSmall)

                    )
                    // weight(1f) gives the text column all width left after the two fixed-size
                    // elements. This keeps the error icon at the start and the icon button at the
                    // end, while the text wraps between them.
                    Column(
                        modifier = Modifier.wrapContentSize().weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.field_map_layer_download_failed),
                            style = MaterialTheme.typography.titleSmall.copy(
                                fontWeight = FontWeight.Bold,
                            ),
                        )
                        Text(
                            text = stringResource(R.string.field_map_layer_download_failed_message),
                            style = MaterialTheme.typography.titleSmall,
                        )
                    }
                    // Pressing this button closes the popup through the same callback as tapping
                    // outside, so callers handle a single close path.
                    IconButton(
                        onClick = { onClickOutside() },
                        content = {}
                    )
                }
            }
        }
    }
}
