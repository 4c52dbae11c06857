/*
 * Sealed one-shot actions for the overlap info dialog; Dismiss carries no data.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class OverlapInfoDialogSingleAction : ISingleAction {
    object Dismiss : OverlapInfoDialogSingleAction()
}
