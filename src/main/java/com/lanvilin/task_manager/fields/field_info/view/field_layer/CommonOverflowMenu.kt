package com.lanvilin.task_manager.fields.field_info.view.field_layer

import androidx.annotation.DrawableRes
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.lanvilin.task_manager.view.OverflowMenu

/**
 * Icon button that opens a drop-down menu; the menu content gets the callback that closes it.
 */
@Composable
fun CommonOverflowMenu(
    @DrawableRes icon: Int,
    iconButtonColors: IconButtonColors = IconButtonDefaults.iconButtonColors(contentColor = MaterialTheme.colorScheme.onSurface),
    menuContent: @Composable (onDismiss: () -> Unit) -> Unit,
) = OverflowMenu(iconRes = icon, iconColors = iconButtonColors, content = menuContent)
