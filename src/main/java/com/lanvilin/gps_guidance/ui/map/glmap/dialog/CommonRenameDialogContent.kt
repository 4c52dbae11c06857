/*
 * Renders the body of a rename dialog: a heading, one text field and a Cancel/Rename button pair.
 * Text typed into the field is written straight into the caller-supplied MutableState, so the
 * caller both seeds the starting text and can read every edit, and this content recomposes as that
 * state changes. Cancel only calls onDismiss, and Rename passes the current state value to
 * onRename. Neither button resets the state.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeText
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

/**
 * Keeps no state of its own. newName is shared with whoever builds this instance, while itemName
 * serves both as the field label and as the value that disables Rename.
 */
class CommonRenameDialogContent(
    private val itemTypeName: String,
    private val newName: MutableState<String>,
    private val itemName: String,
    private val onDismiss: () -> Unit,
    private val onRename: (newName: String) -> Unit
) {
    /**
     * Declared as a ColumnScope extension, so it can only be called inside a Column-like parent.
     * The body does not otherwise use the receiver.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(MaterialTheme.colorScheme.background)
                .padding(LocalSizes.current.paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading joins the localized rename word, a space and itemTypeName.
            Text(
                text = "${stringResource(id = R.string.rename)} $itemTypeName",
                style = MaterialTheme.typography.headlineSmall
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))
            OutlinedTextField(
                value = newName.value,
                onValueChange = {
                    newName.value = it
                },
                modifier = Modifier.fillMaxWidth(),
                label = {
                    BeeText(text = itemName)
                },
                trailingIcon = {
                    if (newName.value.isNotEmpty()) {
                        // The clear icon only shows while there is text. Tapping it empties the
                        // shared state, which hides the icon again on the next recomposition.
                        Icon(
                            modifier = Modifier
                                .clickable { newName.value = "" }
                                .size(LocalSizes.current.iconMedium),
                            imageVector = Icons.Filled.Close,
                            contentDescription = stringResource(id = com.alvorix.lanvilin.R.string.close)
                        )
                    }
                }
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This spacer and both buttons each have weight 1f, so they split the row's width
                // left after the fixed paddingMedium gap into thirds. For example, 330 dp left
                // over gives 110 dp to the empty space and to each button.
                Spacer(modifier = Modifier.weight(1f))
                BeeTonalButton(
                    onClick = {
                        onDismiss.invoke()
                    },
                    modifier = Modifier.weight(1f),
                ) {
                    BeeText(text = stringResource(id = R.string.cancel))
                }
                Spacer(
                    modifier = Modifier
                        .wrapContentHeight()
                        .width(LocalSizes.current.paddingMedium)
                )
                // Rename is enabled for any text except exactly itemName, including an empty
                // field. With itemName "Plot 1", typing "Plot 1" disables it, but "plot 1" does
                // not, because the comparison is case-sensitive.
                BeeButton(
                    onClick = {
                        onRename.invoke(newName.value)
                    },
                    modifier = Modifier.weight(1f),
                    enabled = newName.value != itemName,
                ) {
                    BeeText(text = stringResource(id = R.string.rename))
                }
            }
        }
    }
}
