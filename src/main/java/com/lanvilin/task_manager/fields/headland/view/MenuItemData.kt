package com.lanvilin.task_manager.fields.headland.view

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One entry of the map layer menu: title, icon, tint when selected, and the GoogleMap map type
 * constant it selects (in this order; callers destructure it by position).
 */
data class MenuItemData(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    @ColorRes val selectedColor: Int,
    val mapType: Int,
)
