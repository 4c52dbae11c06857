/*
 * Wraps the Material Checkbox so that its size depends on whether isTablet reports a tablet.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.utils.isTablet

@Composable
fun BeeCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The size is chained after the caller's modifier, so the caller's modifiers run first.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.size(checkboxSize()),
        enabled = enabled,
    )
}

/**
 * Tablets get 80 dp and all other devices get 60 dp.
 */
@Composable
private fun checkboxSize(): Dp = if (isTablet()) 80.dp else 60.dp
