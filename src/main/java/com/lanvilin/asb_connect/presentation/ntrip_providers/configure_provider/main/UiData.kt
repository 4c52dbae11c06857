package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R

/**
 * What the provider flow's host shows for the current child: toolbar title and the bottom
 * buttons.
 */
data class UiData(
    @StringRes val titleId: Int,
    @StringRes val positiveTextId: Int = R.string.common_continue,
    val positiveVisible: Boolean = true,
    val positiveEnabled: Boolean = true,
    val negativeVisible: Boolean = true,
    val toolbarVisible: Boolean = true,
)
