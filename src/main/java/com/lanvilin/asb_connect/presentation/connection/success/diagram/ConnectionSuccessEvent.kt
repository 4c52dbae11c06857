/*
 * The one event the connection success screen sends, which asks for the connection to be checked.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ConnectionSuccessEvent : IViewEvent {
    object CheckConnection : ConnectionSuccessEvent()
}
