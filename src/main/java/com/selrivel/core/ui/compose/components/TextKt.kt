/*
 * Text components of the kit: a body-text wrapper, a top app bar fixed to the dark scheme's
 * colours, and a numeric field. The numeric field keeps its own text and reports a parsed Float
 * only when editing finishes.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import com.selrivel.core.ui.compose.theme.SelrivelDarkColorScheme

/**
 * Body text in the kit's style.
 */
@Composable
fun BeeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
) {
    // Color.Unspecified leaves the colour to the style or to the enclosing content colour.
    Text(text = text, modifier = modifier, color = color, style = style)
}

/**
 * Top app bar on the dark scheme's surface, whatever the current theme.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BeeDarkTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Colours come straight from SelrivelDarkColorScheme, not MaterialTheme, so the bar stays dark
    // under a light theme.
    TopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = SelrivelDarkColorScheme.surface,
            titleContentColor = SelrivelDarkColorScheme.onSurface,
            navigationIconContentColor = SelrivelDarkColorScheme.onSurface,
            actionIconContentColor = SelrivelDarkColorScheme.onSurface,
        ),
    )
}

/**
 * Field for a decimal number. [onNewValueSet] gets the parsed value when editing is done (IME
 * action or focus loss); emptying the field calls [onClear]. Text that is not a number is not
 * accepted.
 */
@Composable
fun NumericEditText(
    value: Float?,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    contentAlignment: Alignment = Alignment.Center,
    onClear: () -> Unit = {},
    onNewValueSet: (Float) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Keyed on value: when the caller passes a new value, any unfinished edit is dropped. For
    // example, 2.5 shows "2.5" and null shows "".
    var text by remember(value) { mutableStateOf(value?.toString().orEmpty()) }
    // Becomes true only after an accepted non-empty change; it is reset together with text
    // whenever value changes.
    var edited by remember(value) { mutableStateOf(false) }

    // Runs on Done and on focus loss. Done then clears focus, which calls commit again, but the
    // edited flag stops a second report.
    fun commit() {
        if (!edited) return
        edited = false
        // Text that does not parse, such as a lone "-", reports nothing and stays in the field.
        text.toFloatOrNull()?.let(onNewValueSet)
    }

    Box(modifier = modifier, contentAlignment = contentAlignment) {
        BasicTextField(
            value = text,
            onValueChange = { newText ->
                if (newText.isEmpty()) {
                    // Emptying the field calls onClear at once rather than waiting for commit.
                    text = newText
                    onClear()
                } else if (newText == "-" || newText.toFloatOrNull() != null) {
                    // Other text is accepted only as "-" or a parseable number. For example, "12a"
                    // is refused and the field keeps its previous text.
                    text = newText
                    edited = true
                }
            },
            modifier = Modifier.onFocusChanged { if (!it.isFocused) commit() },
            singleLine = true,
            textStyle = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = textAlign,
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                commit()
                focusManager.clearFocus()
            }),
        )
    }
}
