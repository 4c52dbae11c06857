package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Bodies of the shared composable lambdas of the saved track selection screen, one per property of
// SavedTrackSelectionScreenComposables (which wraps each INSTANCE once).

/** A track's name as one line of text. */
internal object TrackNameContent {
    val INSTANCE: @Composable (String) -> Unit = { name -> Text(text = name, maxLines = 1) }
}

/** Hint of the empty search field. */
internal object SearchPlaceholderContent {
    val INSTANCE: @Composable (String) -> Unit = { hint -> SearchPlaceholder(hint) }
}

/** Icon of the collapsed search bar. */
internal object SearchExpandIconContent {
    val INSTANCE: @Composable () -> Unit = { SearchExpandIcon() }
}

/** Icon of the button that clears the search. */
internal object ClearSearchIconContent {
    val INSTANCE: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.Clear, contentDescription = null) }
}

/** Icon of the button that deletes a track. */
internal object DeleteTrackIconContent {
    val INSTANCE: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.Delete, contentDescription = null) }
}

/** Icon of the button that closes the screen. */
internal object CloseScreenIconContent {
    val INSTANCE: @Composable () -> Unit = { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
}
