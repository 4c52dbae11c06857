/*
 * Button sizing values that switch between larger tablet and smaller phone dimensions through
 * isTablet(). The functions are @Composable, so they can only be called during composition.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.utils.isTablet

internal object BeeButtonDefaults {

    /**
     * Unlike the values below, this padding is the same on tablets and phones.
     */
    val ButtonVerticalPadding: Dp = 8.dp

    @Composable
    fun minWidth(): Dp = if (isTablet()) 80.dp else 56.dp

    @Composable
    fun minHeight(): Dp = if (isTablet()) 56.dp else 40.dp

    @Composable
    fun iconSpacing(): Dp = if (isTablet()) 12.dp else 8.dp

    @Composable
    fun iconSize(): Dp = if (isTablet()) 28.dp else 18.dp

    @Composable
    fun buttonHorizontalPadding(): Dp = if (isTablet()) 32.dp else 24.dp

    @Composable
    fun buttonWithIconHorizontalPadding(): Dp = if (isTablet()) 20.dp else 16.dp
}
