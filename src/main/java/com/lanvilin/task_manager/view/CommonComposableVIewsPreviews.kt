/*
 * Preview functions that render InfoButton, ConfirmButton and GeneralEditText inside
 * ApplicationTheme with fixed sample text and no-op callbacks, so each component can be viewed in
 * the IDE without a running screen.
 */
package com.lanvilin.task_manager.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@Composable
@Preview
fun InfoButtonPreview() {
    // The theme wrapper supplies the values the components read, so the preview looks as it does
    // in the app.
    ApplicationTheme {
        InfoButton(title = "Info content", modifier = Modifier.padding(all = 15.dp))
    }
}

@Composable
@Preview
fun ConfirmButtonPreview() {
    ApplicationTheme {
        // An empty onClick is enough here because a preview has nothing to react to.
        ConfirmButton(title = "Confirm text", onClick = {})
    }
}

@Composable
@Preview
fun GeneralEditTextPreview() {
    ApplicationTheme {
        GeneralEditText(
            hint = "Text message",
            value = "Preview content",
            onValueChanged = {},
            modifier = Modifier.fillMaxWidth()
        )
    }
}
