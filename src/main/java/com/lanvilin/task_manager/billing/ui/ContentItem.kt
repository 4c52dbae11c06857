package com.lanvilin.task_manager.billing.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One benefit row of the subscription screen: an icon, a title and a text. */
data class ContentItem(
    val id: Int,
    @DrawableRes val drawableId: Int,
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int,
)
