/*
 * A collapsible search row with a back button, where SearchBar holds the expanded flag, a
 * clear-button flag and a focus requester and shares them with the field and the expand button it
 * builds. The caller owns the text: it supplies searchText and gets each edit through
 * onTextChanged. ClearButtonContent sets the shared flag back to false, which swaps the field for
 * the search icon.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

/**
 * Back button, then either the search icon (collapsed) or the search field (expanded). Expanding
 * focuses the field; the clear button resets the text and collapses the bar again.
 */
@Composable
fun SearchBar(
    searchText: String,
    placeholder: String,
    onTextChanged: (String) -> Unit,
    onReset: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // Starts false, so the bar opens collapsed.
    val isExpanded = remember { mutableStateOf(false) }
    // Not read here; it is handed on to SearchTextFieldContent.
    val showClearButton = remember { mutableStateOf(false) }
    // Both halves share this one requester, so the expand button can move focus to the field.
    val focusRequester = remember { FocusRequester() }
    // Null where no software keyboard controller is provided.
    val keyboardController = LocalSoftwareKeyboardController.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBackPressed) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
        // Inside AnimatedVisibility, this is the animation scope, so the row scope is kept here
        // and passed along with it.
        val rowScope = this
        // The weight gives the expanded field all the width left after the back button.
        AnimatedVisibility(visible = isExpanded.value, modifier = Modifier.weight(1f)) {
            // SearchTextFieldContent returns a function, which is called right away with the
            // animation scope.
            SearchTextFieldContent(
                rowScope,
                focusRequester,
                keyboardController,
                searchText,
                onTextChanged,
                showClearButton,
                placeholder,
                onReset,
                isExpanded
            )(this)
        }
        // Shown exactly when the field is hidden, though both may be visible for a moment while
        // the animations run.
        AnimatedVisibility(visible = !isExpanded.value) {
            SearchBarExpandButton(focusRequester, isExpanded)(this)
        }
    }
}

/** Icon of the collapsed search bar. */
@Composable
internal fun SearchExpandIcon() {
    Icon(imageVector = Icons.Filled.Search, contentDescription = null)
}

/** Hint shown in the empty search field. */
@Composable
internal fun SearchPlaceholder(text: String) {
    Text(text = text, maxLines = 1)
}

/** Clears the search and collapses the bar. */
@Composable
internal fun ClearButtonContent(onClearClick: () -> Unit, isExpanded: MutableState<Boolean>) {
    // The search is cleared before the bar collapses.
    IconButton(
        onClick = {
            onClearClick()
            isExpanded.value = false
        }
    ) {
        Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
    }
}
