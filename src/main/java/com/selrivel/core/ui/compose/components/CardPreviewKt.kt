/*
 * Previews an unselected BeeSelectableOutlinedCard that holds one line of text, inside the
 * application theme that supplies its colors and shapes.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@OptIn(ExperimentalLayoutApi::class)
@DensityPreviews
@Composable
fun BeeSelectableOutlinedCardPreview() =
    ApplicationTheme {
        // The false argument renders the card in its unselected look.
        BeeSelectableOutlinedCard(false) {
            // This 10 dp padding applies inside the card and keeps the text away from its border.
            FlowColumn(modifier = Modifier.padding(10.dp)) {
                Text(text = "This is the text in the card.")
            }
        }
    }
