package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

// Content of a single map layer entry in the layer menu
private fun mapLayerMenuItem(
    item: MenuItemData,
    selectedMode: Int
): @Composable () -> Unit = {
    val title = stringResource(item.titleRes)
    MapDropdownItem(
        item.iconRes,
        title,
        selectedMode == item.mapType,
        colorResource(item.selectedColor)
    )
}
