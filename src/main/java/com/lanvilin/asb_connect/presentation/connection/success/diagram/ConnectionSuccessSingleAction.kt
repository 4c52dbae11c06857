/*
 * One-off action for the screen that carries a throwable to report as an error.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class ConnectionSuccessSingleAction : ISingleAction {
    data class ShowError(val th: Throwable) : ConnectionSuccessSingleAction()
}
