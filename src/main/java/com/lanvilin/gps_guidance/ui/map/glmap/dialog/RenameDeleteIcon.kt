/*
 * Draws a tappable delete icon that clears a text state the caller owns, so every composable
 * reading that same state sees an empty name.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R

@Composable
internal fun RenameDeleteIcon(
    newName: MutableState<String>,
) {
    // Writing the shared MutableState recomposes its readers; the icon keeps no state of its own.
    Icon(
        modifier = Modifier.clickable { newName.value = "" },
        painter = painterResource(id = R.drawable.ic_delete_outline_48px),
        contentDescription = stringResource(id = R.string.delete_item),
        tint = MaterialTheme.colorScheme.secondary,
    )
}
