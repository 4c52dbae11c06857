package com.lanvilin.task_manager.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@Composable
@Preview
fun InfoButtonPreview() {
    // Wrapped in ApplicationTheme so the previewed composables render with the same theme they get
    // inside the app.
    ApplicationTheme {
        InfoButton(infoContent = "Info content", modifierProvider = { paddings(all = 15) })
    }
}

@Composable
@Preview
fun ConfirmButtonPreview() {
    ApplicationTheme {
        ConfirmButton("Confirm text", true)
    }
}

@Composable
@Preview
fun GeneralEditTextPreview() {
    ApplicationTheme {
        GeneralEditText(
            hint = "Text message",
            text = "Preview content",
            onTextChanged = {},
            modifier = Modifier.fillMaxWidth()
        )
    }
}
