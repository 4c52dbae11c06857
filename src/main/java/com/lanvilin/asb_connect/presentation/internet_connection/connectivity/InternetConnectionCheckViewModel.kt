/*
 * Runs a two-stage internet check for a setup screen and reports the outcome as state. handleEvent
 * routes the two events, and checkConnection decides whether a check may start.
 * checkInternetConnection then moves the state from InProgress to NetworkIsUnavailable, Success or
 * Error. Continue navigates only after Success and otherwise starts a fresh check.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkTypeUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InternetConnectionCheckViewModel(
    stateHandle: SavedStateHandle,
    private val checkInternetConnectionUseCase: CheckInternetConnectionUseCase,
    private val getNetworkTypeUseCase: GetNetworkTypeUseCase,
) : BaseMviViewModel<InternetConnectionCheckState, InternetConnectionCheckEvent, InternetConnectionCheckAction>(
    InternetConnectionCheckState.Idle,
    stateHandle,
) {

    companion object {
        /**
         * Pause in milliseconds between the network type lookup and the connectivity check, so
         * every check that passes the first stage takes at least two seconds.
         */
        const val INTERNET_CHECK_DELAY = 2000L
    }

    override fun handleEvent(event: InternetConnectionCheckEvent) {
        when (event) {
            is InternetConnectionCheckEvent.CheckConnection -> checkConnection(false)
            is InternetConnectionCheckEvent.OnContinueButtonClick -> handleOnContinueClick()
        }
    }

    private fun handleOnContinueClick() {
        // While InProgress the click is ignored, so a second check coroutine is never launched.
        // From the unavailable, error or idle states the click forces a new check even though the
        // state is not Idle.
        when (currentState) {
            is InternetConnectionCheckState.Success ->
                sendSingleAction { InternetConnectionCheckAction.NavToNextScreen }

            is InternetConnectionCheckState.NetworkIsUnavailable,
            is InternetConnectionCheckState.Error,
            is InternetConnectionCheckState.Idle -> checkConnection(true)

            is InternetConnectionCheckState.InProgress -> Unit
        }
    }

    // Without forceUpdate a check is started only from the idle state
    private fun checkConnection(forceUpdate: Boolean) {
        if (currentState is InternetConnectionCheckState.Idle || forceUpdate) {
            viewModelScope.launch { checkInternetConnection() }
        }
    }

    private suspend fun checkInternetConnection(): Boolean {
        setState { InternetConnectionCheckState.InProgress }
        // A failed lookup gives null, which is not Unknown, so it falls through to the
        // connectivity check. Only an Unknown type stops early.
        val type = getNetworkTypeUseCase(Unit).getOrNull()
        if (type is NetworkType.Unknown) {
            setState { InternetConnectionCheckState.NetworkIsUnavailable }
            return false
        }
        delay(INTERNET_CHECK_DELAY)
        // A failed use case or a null result counts as not connected, so the state ends at Error
        // and never stays at InProgress.
        val isConnected = checkInternetConnectionUseCase(Unit).getOrNull()?.isConnected ?: false
        setState {
            if (isConnected) InternetConnectionCheckState.Success else InternetConnectionCheckState.Error
        }
        return isConnected
    }
}
