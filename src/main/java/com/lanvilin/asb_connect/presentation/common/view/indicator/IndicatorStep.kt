package com.lanvilin.asb_connect.presentation.common.view.indicator

import androidx.annotation.StringRes

/** One step shown in the [IndicatorView]: its title. */
interface IndicatorStep {
    @get:StringRes
    val titleId: Int
}
