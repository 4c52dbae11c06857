/*
 * Builds the body of a tip dialog for a single CanUIItem as a ColumnScope lambda that the dialog
 * host invokes. Its surface-colored column stacks the item's title, a spacer, the item's tip text
 * and then a row holding one close button. Both texts are resolved from string resource ids stored
 * on the item. Pressing that button calls onDismiss, which is the only path back to the caller in
 * this content.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.asb_connect.R
import com.selrivel.core.ui.compose.components.BeeTextButton
import com.selrivel.core.ui.compose.theme.LocalSizes

fun CanStatusTipDialogContent(
    canUIItem: CanUIItem, onDismiss: () -> Unit
): @Composable (ColumnScope.() -> Unit) = {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(LocalSizes.current.paddingExtraLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The title comes from titleStringId, the same item field the list row presumably shows,
        // using the larger headline style.
        Text(
            text = stringResource(id = canUIItem.titleStringId),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineMedium,
        )

        // The gap below the title reuses the large padding size from LocalSizes rather than a
        // fixed dp value.
        Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))

        // tipMessage is passed as a resource id, so it must refer to a valid string resource or
        // resolution fails.
        Text(
            text = stringResource(id = canUIItem.tipMessage),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weighted spacer takes the free row width and pushes the close button toward the
            // end.
            Spacer(modifier = Modifier.weight(1f))

            // Clicking only forwards to onDismiss; closing the dialog depends on what the caller
            // does there.
            BeeTextButton(onClick = onDismiss, content = {
                Text(text = stringResource(id = R.string.close))
            })
        }

    }
}
