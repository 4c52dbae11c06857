/*
 * Provides blank gaps for Compose layouts: one sets only height, the other only width, and both
 * default to the theme's medium padding.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.selrivel.core.ui.compose.theme.LocalSizes

/**
 * The default is read from LocalSizes during composition, so it follows whatever sizes the
 * enclosing theme provides.
 */
@Composable
fun VerticalSpacer(spaceValue: Dp = LocalSizes.current.paddingMedium) {
    Spacer(
        modifier = Modifier.height(
            spaceValue
        )
    )
}

@Composable
fun HorizontalSpacer(spaceValue: Dp = LocalSizes.current.paddingMedium) {
    Spacer(
        modifier = Modifier.width(
            spaceValue
        )
    )
}
