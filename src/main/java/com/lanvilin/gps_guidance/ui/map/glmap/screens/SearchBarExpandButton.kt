/*
 * Renders an icon button that, when pressed, sets the caller's expanded flag to true and then asks
 * the given focus requester for focus. Both come in through the constructor, so anything reading
 * that flag recomposes after the click.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

internal class SearchBarExpandButton(
    private val focusRequester: FocusRequester,
    private val isExpanded: MutableState<Boolean>
) {

    private fun expandAndFocus(focusRequester: FocusRequester, isExpanded: MutableState<Boolean>) {
        isExpanded.value = true
        focusRequester.requestFocus()
    }

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The click lambda is remembered without keys, so one lambda instance is kept across
        // recompositions.
        IconButton(
            onClick = remember { { expandAndFocus(focusRequester, isExpanded) } },
            content = { SearchExpandIcon() }
        )
    }
}
