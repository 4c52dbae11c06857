package com.lanvilin.asb_connect.presentation.connection.contract

import androidx.annotation.StringRes

/**
 * What the wizard frame shows for a step: title, the continue (primary) and back (secondary)
 * buttons, and whether the hint pane is shown ([isError]: the hint pane carries the help for a
 * step that has failed or needs attention).
 */
data class UiData(
    @StringRes val titleRes: Int,
    @StringRes val primaryButtonTaxRes: Int,
    val primaryButtonEnabled: Boolean = true,
    val isPrimaryButtonVisible: Boolean = true,
    val isSecondaryButtonVisible: Boolean = true,
    val isError: Boolean = true
) {
    val titleId: Int get() = titleRes
    val continueTextId: Int get() = primaryButtonTaxRes
    val continueEnabled: Boolean get() = primaryButtonEnabled
    val continueVisible: Boolean get() = isPrimaryButtonVisible
    val backVisible: Boolean get() = isSecondaryButtonVisible
    val hintFragmentVisible: Boolean get() = isError
}
