/*
 * Draws a single-line outlined search field inside a row, taking its text and change callback from
 * the caller. Gaining focus sets the shared clear-button flag to true and losing focus sets it to
 * false, and that flag fades a trailing clear button in or out. The caller's focus requester is
 * attached so other code can move focus into the field. The keyboard's Done key only hides the
 * soft keyboard.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

/**
 * The flags are MutableState, so writes made here recompose any reader elsewhere. The field shows
 * only the searchText this instance was built with, so typed text appears only once the caller
 * supplies a new value.
 */
internal class SearchTextFieldContent(
    private val scope: RowScope,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val searchText: String,
    private val onSearchTextChanged: (String) -> Unit,
    private val showClearButton: MutableState<Boolean>,
    private val placeholderText: String,
    private val onClearClick: () -> Unit,
    private val isExpanded: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        // The row scope is needed because weight exists only inside a row; weight(1f) makes the
        // field take the width left over by its unweighted siblings.
        with(scope) {
            // Example: tapping the field makes isFocused true and the clear button fades in;
            // tapping elsewhere makes it false and the button fades out, even if text remains.
            val modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
                .padding(vertical = 2.dp)
                .onFocusChanged(remember {
                    { focusState: FocusState ->
                        showClearButton.value = focusState.isFocused
                    }
                })
                .focusRequester(focusRequester)

            // Hide the outline of the field
            val colors = OutlinedTextFieldDefaults.colors().copy(
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )

            val keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done)
            // The handler is rebuilt only when the keyboard controller changes; if the controller
            // is null, Done does nothing. Hiding the keyboard does not clear focus, so the clear
            // button stays visible.
            val action = KeyboardActions(
                onDone = remember<KeyboardActionScope.() -> Unit>(keyboardController) {
                    { keyboardController?.hide() }
                }
            )

            OutlinedTextField(
                value = searchText,
                onValueChange = onSearchTextChanged,
                modifier = modifier,
                placeholder = { SearchPlaceholder(placeholderText) },
                trailingIcon = {
                    AnimatedVisibility(
                        visible = showClearButton.value,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        // This button exists only while the field has focus, so the clear action
                        // cannot be reached otherwise.
                        ClearButtonContent(onClearClick, isExpanded)
                    }
                },
                keyboardOptions = keyboardOptions,
                keyboardActions = action,
                singleLine = true,
                colors = colors
            )
        }
    }
}
