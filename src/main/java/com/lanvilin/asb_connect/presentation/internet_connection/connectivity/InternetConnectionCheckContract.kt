/*
 * Contract of the internet connection check. The screen state is one of five objects: Idle,
 * InProgress, NetworkIsUnavailable, Success or Error. Two events start a check or continue, and
 * one single action moves to the next screen.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class InternetConnectionCheckState : IViewState {
    object Idle : InternetConnectionCheckState()
    object InProgress : InternetConnectionCheckState()
    object NetworkIsUnavailable : InternetConnectionCheckState()
    object Success : InternetConnectionCheckState()
    object Error : InternetConnectionCheckState()
}

sealed class InternetConnectionCheckEvent : IViewEvent {
    object CheckConnection : InternetConnectionCheckEvent()
    object OnContinueButtonClick : InternetConnectionCheckEvent()
}

sealed class InternetConnectionCheckAction : ISingleAction {
    object NavToNextScreen : InternetConnectionCheckAction()
}
