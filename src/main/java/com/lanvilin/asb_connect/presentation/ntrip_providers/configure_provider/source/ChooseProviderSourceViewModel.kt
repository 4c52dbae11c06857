/*
 * Drives the provider-source selection screen as an MVI view model. Events arrive through
 * handleEvent, state changes go through setState, and one-off navigation or error signals go out
 * through sendSingleAction. Loading fetches the sources allowed for the given radio availability
 * together with the current connectivity, then publishes a data state. Selection only edits a data
 * state that has already been loaded. Proceed reads that state to choose between a lost-connection
 * dialog and moving on to provider creation. Until the first successful load, the state stays
 * InitialState, so Select and Proceed do nothing.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetProviderSourcesUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class ChooseProviderSourceViewModel(
    private val getProviderSourcesUseCase: GetProviderSourcesUseCase,
    private val checkInternetConnectionUseCase: CheckInternetConnectionUseCase
) : BaseMviViewModel<ProviderSourceState, ProviderSourceEvent, ProviderSourceAction>(ProviderSourceState.InitialState) {

    override fun handleEvent(event: ProviderSourceEvent) {
        when (event) {
            is ProviderSourceEvent.LoadProviderSources -> {
                viewModelScope.launch {
                    // If the source lookup fails, its message is shown, loading stops and no state
                    // is set.
                    val availableSources = getProviderSourcesUseCase.invoke(event.isRadioAvailable).getOrElse { error ->
                        sendSingleAction { ProviderSourceAction.ExceptionReadingSourceType(error.message ?: "") }
                        return@launch
                    }
                    // A failed connectivity check, a null result and isConnected false all count
                    // as offline. A check error therefore surfaces later as the lost-connection
                    // dialog rather than as an error action.
                    val isConnectedNetwork =
                        checkInternetConnectionUseCase.invoke(Unit).getOrNull()?.isConnected == true
                    // The previous selection is read before setState, so a reload after the user
                    // picked a source, for example with radio availability changed, can keep that
                    // pick.
                    val selected = (currentState as? ProviderSourceState.ProviderSourceDataState)?.selected
                    // Keep the previous selection if it is still available, otherwise fall back to the first source
                    val source = selected?.let { sel ->
                        availableSources.find { it == sel }
                    } ?: availableSources.first()
                    setState {
                        ProviderSourceState.ProviderSourceDataState(
                            available = availableSources,
                            selected = source,
                            isRadioAvailable = event.isRadioAvailable,
                            isNetworkEnabled = isConnectedNetwork
                        )
                    }
                }
            }

            is ProviderSourceEvent.SelectProviderSource -> {
                setState {
                    if (this is ProviderSourceState.ProviderSourceDataState) {
                        copy(selected = event.source)
                    } else {
                        this
                    }
                }
            }

            is ProviderSourceEvent.Proceed -> {
                // The state is captured once, so the action built inside the coroutine reflects
                // the state at the moment Proceed arrived.
                val state = currentState
                if (state is ProviderSourceState.ProviderSourceDataState) {
                    viewModelScope.launch {
                        sendSingleAction {
                            // Example: offline with BASE_STATION selected shows the dialog.
                            // Offline with BASE_STATION_RADIO_MODE selected proceeds, because
                            // radio mode does not need the internet. Online, every selection
                            // proceeds.
                            if (!state.isNetworkEnabled && state.selected != ProviderSource.BASE_STATION_RADIO_MODE) {
                                ProviderSourceAction.ShowLostConnectionDialog(state.isRadioAvailable)
                            } else {
                                ProviderSourceAction.ProceedToProviderCreation(state.selected)
                            }
                        }
                    }
                }
            }
        }
    }
}
