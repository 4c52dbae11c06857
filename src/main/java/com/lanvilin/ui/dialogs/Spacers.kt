/*
 * Composables that insert fixed empty space vertically or horizontally, sized by default to the
 * medium padding from LocalSizes.
 */
package com.lanvilin.ui.dialogs

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.selrivel.core.ui.compose.theme.LocalSizes

/**
 * The default is read at each call site, so it follows whichever sizes are provided there.
 */
@Composable
fun VerticalSpacer(spaceValue: Dp = LocalSizes.current.paddingMedium) {
	Spacer(modifier = Modifier.height(spaceValue))
}

@Composable
fun HorizontalSpacer(spaceValue: Dp = LocalSizes.current.paddingMedium) {
	Spacer(modifier = Modifier.width(spaceValue))
}
