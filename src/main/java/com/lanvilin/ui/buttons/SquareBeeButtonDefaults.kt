/*
 * Supplies button sizes and paddings, picking larger values when isTablet() is true and smaller
 * ones otherwise; each sizing function is composable and resolves at composition.
 */
package com.lanvilin.ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.utils.isTablet

internal object SquareBeeButtonDefaults {

    @Composable
    fun minWidth(): Dp = if (isTablet()) 80.dp else 56.dp

    @Composable
    fun minHeight(): Dp = if (isTablet()) 56.dp else 40.dp

    /**
     * Fixed at 8 dp on every device, so it is a plain value.
     */
    val ButtonVerticalPadding: Dp = 8.dp

    @Composable
    fun buttonHorizontalPadding(): Dp = if (isTablet()) 32.dp else 24.dp

    /**
     * Narrower than buttonHorizontalPadding: 16 versus 24 dp on phones, 20 versus 32 dp on
     * tablets.
     */
    @Composable
    fun buttonWithIconHorizontalPadding(): Dp = if (isTablet()) 20.dp else 16.dp

    @Composable
    fun iconSize(): Dp = if (isTablet()) 28.dp else 18.dp

    @Composable
    fun iconSpacing(): Dp = if (isTablet()) 12.dp else 8.dp
}
