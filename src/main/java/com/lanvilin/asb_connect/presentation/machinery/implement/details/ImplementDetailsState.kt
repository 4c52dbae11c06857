/*
 * Holds the details screen state, a list of year strings that stays empty until loaded.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.details

import com.lanvilin.ui.android_components.mvi.IViewState

data class ImplementDetailsState(
    val years: List<String> = emptyList(),
) : IViewState
