/*
 * Builds the content of one CAN status row for a lazy list: a fixed-height status item followed by
 * a thin divider, with taps passed on to the caller.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * This function is not itself composable; it returns a composable lambda that the caller must run
 * inside a LazyItemScope, so each row takes 83dp in all (82dp item plus the 1dp divider).
 */
fun CanCommunicationItemContent(
    item: CanUIItem, onItemClick: (CanUIItem) -> Unit
): @Composable (LazyItemScope.() -> Unit) = {
    CanStatusItem(
        modifier = Modifier
            .fillMaxWidth()
            .height(82.dp), item = item, onItemClick = onItemClick
    )
    HorizontalDivider(
        modifier = Modifier
            .height(1.dp)
            .background(color = MaterialTheme.colorScheme.outlineVariant)
    )
}
