/*
 * Shared map type controls for the top bars of the layer screens. CommonMapLayerMenu keeps no
 * selection of its own: the caller passes the current mapType and must pass the new value back
 * after onMapTypeChange for the tint to move. MapTypeItem is a separate tile whose checked state
 * and click handling also belong to the caller.
 */
package com.lanvilin.task_manager.prescription_map.edit

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.fields.field_info.view.field_layer.CommonOverflowMenu
import com.lanvilin.task_manager.fields.headland.view.MapDropdownItem
import com.lanvilin.task_manager.fields.headland.view.MenuItemData
import com.lanvilin.task_manager.fields.headland.view.menuItems

/** The map types the editors offer: normal, hybrid, satellite. */
fun getMapTypeMenuItems(): List<MenuItemData> = menuItems

/**
 * Map layer button of the editors' top bars: a menu of [mapTypeMenuItems], the one of [mapType]
 * tinted; choosing one reports its map type and closes the menu.
 */
@Composable
fun CommonMapLayerMenu(
    mapType: Int,
    mapTypeMenuItems: List<MenuItemData>,
    onMapTypeChange: (Int) -> Unit,
) {
    // CommonOverflowMenu hands in onDismiss, and calling it after reporting the choice closes the
    // menu. An item is tinted when its mapType equals the one passed in; a value that no item
    // carries tints none of them.
    CommonOverflowMenu(icon = R.drawable.map_layers_icon) { onDismiss ->
        mapTypeMenuItems.forEach { item ->
            DropdownMenuItem(
                text = {
                    MapDropdownItem(
                        iconRes = item.iconRes,
                        title = stringResource(id = item.titleRes),
                        isSelected = item.mapType == mapType,
                        selectedColor = colorResource(id = item.selectedColor),
                    )
                },
                onClick = {
                    onMapTypeChange(item.mapType)
                    onDismiss()
                },
            )
        }
    }
}

/** A toggle tile of a map details menu: icon over text, tinted when checked. */
@Composable
fun MapTypeItem(
    modifier: Modifier = Modifier,
    @DrawableRes resId: Int,
    text: String,
    isChecked: Boolean,
    onClick: () -> Unit,
) {
    // Unchecked tiles use onSurface at 40% opacity, and the icon and label share the same tint.
    val tint = if (isChecked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
    // clickable comes before padding in the chain, so a tap on the padded area also counts.
    Column(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(dimensionResource(id = R.dimen.half_side_padding)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.half_side_padding)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The label doubles as the content description, so screen readers announce it.
        Icon(
            painter = painterResource(id = resId),
            contentDescription = text,
            modifier = Modifier.size(dimensionResource(id = R.dimen.headland_map_layer_icon_size)),
            tint = tint,
        )
        Text(text = text, color = tint, style = MaterialTheme.typography.labelSmall)
    }
}
