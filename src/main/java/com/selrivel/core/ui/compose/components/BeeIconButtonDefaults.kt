/*
 * Icon button dimensions: 32 dp icon in a 56 dp button on tablets, 24 dp in 40 dp otherwise.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.utils.isTablet

internal object BeeIconButtonDefaults {

    @Composable
    fun iconSize(): Dp = if (isTablet()) 32.dp else 24.dp

    /**
     * Leaves 12 dp per side around the icon on tablets and 8 dp on phones.
     */
    @Composable
    fun buttonSize(): Dp = if (isTablet()) 56.dp else 40.dp
}
