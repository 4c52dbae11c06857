/*
 * Decides what the need-help dialog does when the WhatsApp option is tapped, and hands the result
 * to the view as a one-off action. onWhatAppClick runs two checks in order inside viewModelScope,
 * the contact lookup first and then the internet check, and stops at the first that fails. Each
 * result goes through a Channel exposed as a Flow, so each action is taken by only one collector.
 */
package com.lanvilin.asb_connect.presentation.connection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.usecase.contacts.CheckContactUseCase
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.ui.android_components.mvi.ISingleAction

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class NeedHelpDialogViewModel(
    private val checkContactUseCase: CheckContactUseCase,
    private val checkInternetConnectionUseCase: CheckInternetConnectionUseCase
) : ViewModel() {

    private val _action = Channel<NeedHelpSharedAction>()
    val action = _action.receiveAsFlow()

    /**
     * Launches a new coroutine rather than suspending, so the caller returns at once while the
     * send waits for a collector.
     */
    private fun sendSingleAction(builder: () -> NeedHelpSharedAction) = viewModelScope.launch {
        _action.send(builder())
    }

    fun onWhatAppClick(whatsUpID: String) {
        viewModelScope.launch {
            // A failed lookup counts as no contact, so an error also yields ShowNoContact.
            val isContactExists = checkContactUseCase(whatsUpID).getOrDefault(false)
            if (!isContactExists) {
                sendSingleAction { NeedHelpSharedAction.ShowNoContact }
                return@launch
            }

            val checkInternetResult = checkInternetConnectionUseCase(Unit)
            val internetInfo = checkInternetResult.getOrNull()
            // A failed check or a null result counts as offline.
            val isInternetAvailable = (internetInfo?.isConnected == true)
            if (!isInternetAvailable) {
                sendSingleAction { NeedHelpSharedAction.ShowNoInternet }
                return@launch
            }

            sendSingleAction { NeedHelpSharedAction.TryOpenWhatsApp }
        }
    }


    sealed class NeedHelpSharedAction : ISingleAction {
        object ShowNoContact : NeedHelpSharedAction()
        object ShowNoInternet : NeedHelpSharedAction()
        object TryOpenWhatsApp : NeedHelpSharedAction()
    }

}
