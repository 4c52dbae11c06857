package com.lanvilin.gps_guidance.ui.map.glmap.view.debouncer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.UUID

/**
 * A composable function that debounces click events.
 *
 * @param id Unique identifier for the button click, used to manage the event processing.
 * @param onClick Lambda function to be invoked when a debounced click event occurs.
 *
 * @return A debounced version of the [onClick] function.
 */
@Composable
public fun debouncedClick(id: String = UUID.randomUUID().toString(), onClick: () -> Unit): () -> Unit {
    // Remembered without keys, so a later id at the same call site keeps the first processor. The
    // default UUID gives each call site its own processor, while a shared id makes call sites
    // share one.
    val multipleEventsCutter = remember { EventProcessor.get(id) }
    return remember(multipleEventsCutter, onClick) {
        return@remember { multipleEventsCutter.processEvent { onClick() } }
    }
}
