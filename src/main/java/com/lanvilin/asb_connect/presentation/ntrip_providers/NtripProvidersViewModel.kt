/*
 * Drives the NTRIP provider list screen as an MVI view model: state flows from an observed
 * provider stream, and UI events are turned into state changes or one-off single actions. The init
 * block collects the provider stream for the view model's lifetime and maps each result to Loaded,
 * Empty or Error. handleEvent triggers loading, deletion, editing and selection, and runs internet
 * and firmware checks in coroutines. Most actions read the current state first and act only when
 * it is Loaded, so events that arrive before the first Loaded emission are dropped or send an
 * error action.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent.CheckInternetConnection
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent.DeleteProvider
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent.EditCurrentProvider
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent.LoadProviders
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent.Proceed
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent.SendNtripProvider
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent.SetDGPSNtripEntity
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersEvent.ValidateForRadioMode
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersSingleAction.NoProviderSelectedError
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersSingleAction.ProceedForward
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersSingleAction.ProceedToProviderSettings
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersSingleAction.SetDGPSNtripProvider
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersSingleAction.SetNtripProvider
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersSingleAction.ShowLostConnectionDialog
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersState.Empty
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersState.Error
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersState.Idle
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersState.Loaded
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersState.Loading
import com.lanvilin.domain.entity.NtripProvidersSource.Antenna
import com.lanvilin.domain.usecase.firmware.ValidateEspVersionForRadioModeNtripUseCase
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.DeleteNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripSourceTypeFromReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProvidersUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.selrivel.selrivel_sdk.model.RtcmSource.NTRIP
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Starts in Idle and passes the SavedStateHandle to the base class; the six use cases are the only
 * sources of data and checks.
 */
class NtripProvidersViewModel(
    stateHandle: SavedStateHandle,
    private val observeNtripProvidersUseCase: ObserveNtripProvidersUseCase,
    private val deleteNtripProviderUseCase: DeleteNtripProviderUseCase,
    private val validateEspVersionForRadioModeNtripUseCase: ValidateEspVersionForRadioModeNtripUseCase,
    private val checkInternetConnectionUseCase: CheckInternetConnectionUseCase,
    private val getRtcmSourceUseCase: GetNtripSourceTypeFromReceiverUseCase
) : BaseMviViewModel<NtripProvidersState, NtripProvidersEvent, NtripProvidersSingleAction>(
    Idle,
    stateHandle
) {
    /**
     * Runs once per instance and collects until viewModelScope is cancelled, so every later
     * emission of the stream replaces the whole state, including any filtering done by
     * ValidateForRadioMode.
     */
    init {
        observeNtripProvidersUseCase.observe()
            .onEach { result ->
                setState {
                    val error = result.exceptionOrNull()
                    if (error == null) {
                        // getOrThrow cannot throw here because the failure case was handled above.
                        val (data, isRadioCircuitBoardPresent) = result.getOrThrow()
                        // The list counts as loaded only when it holds an antenna provider
                        if (data.any { it.source == Antenna }) {
                            Loaded(
                                data,
                                isRadioCircuitBoardPresent = isRadioCircuitBoardPresent
                            )
                        } else {
                            Empty
                        }
                    } else Error(error)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Each branch either sets state synchronously or launches a coroutine, so results of the
     * launched branches may arrive after later events have changed the state.
     */
    override fun handleEvent(event: NtripProvidersEvent) {
        when (event) {
            is LoadProviders -> {
                // Loading is shown right away; the Loaded, Empty or Error state that follows is
                // set by the flow collected in init, not by this call's return value.
                setState { Loading }
                observeNtripProvidersUseCase(event.antennatIp)
            }
            is DeleteProvider -> {
                // Fire-and-forget: the state is not touched here, so any change to the list must
                // arrive through the observed stream.
                viewModelScope.launch { deleteNtripProviderUseCase(event.ntripProvider) }
            }
            is EditCurrentProvider -> {
                // A state that is not Loaded gives null, which leads to NoProviderSelectedError
                // rather than a settings screen.
                val currentProvider = (getCurrentState() as? Loaded)?.selectedProvider
                sendSingleAction {
                    if (currentProvider != null) {
                        ProceedToProviderSettings(currentProvider)
                    } else {
                        NoProviderSelectedError
                    }
                }
            }
            is SendNtripProvider -> {
                val currentState = getCurrentState()
                // The return exits handleEvent, so the event is dropped silently when no list is
                // loaded.
                if (currentState !is Loaded) return
                viewModelScope.launch {
                    // A failed check and a null result both count as not connected, because only
                    // an explicit true passes.
                    val checkInternetConnection =
                        checkInternetConnectionUseCase(Unit).getOrNull()?.isConnected == true
                    // The dialog offers radio mode only when the firmware check succeeds and the
                    // loaded state reports a radio board, using the state captured before the
                    // launch.
                    val validateEspVersionForRadioMode =
                        validateEspVersionForRadioModeNtripUseCase(Unit).isSuccess
                            && currentState.isRadioCircuitBoardPresent
                    // Radio-mode providers skip the internet requirement. For example, a provider
                    // with isRadioMode false and no connection leads to the dialog, with the flag
                    // from the line above.
                    if (event.ntripProvider.isRadioMode || checkInternetConnection) {
                        sendSingleAction { SetNtripProvider(event.ntripProvider) }
                    } else {
                        sendSingleAction {
                            ShowLostConnectionDialog(validateEspVersionForRadioMode)
                        }
                    }
                }
            }
            is Proceed -> {
                val currentProvider = (getCurrentState() as? Loaded)?.selectedProvider
                sendSingleAction { ProceedForward(currentProvider) }
            }
            is ValidateForRadioMode -> {
                viewModelScope.launch {
                    // Only failure changes anything; on success the list keeps its radio-mode
                    // entries.
                    validateEspVersionForRadioModeNtripUseCase(Unit)
                        .onFailure {
                            // The state is read again after the suspending check, so it reflects
                            // any emission that came in while the check ran.
                            val currentState = getCurrentState()
                            if (currentState is Loaded) {
                                setState {
                                    // Radio-mode providers are removed from the current list, and
                                    // the flag marks radio mode as unavailable.
                                    currentState.copy(
                                        data = currentState.data.filter { it.isRadioMode.not() },
                                        isRadioModeAvailableFromFirmware = false
                                    )
                                }
                            }
                        }
                }
            }
            is CheckInternetConnection -> {
                viewModelScope.launch {
                    // Kept nullable here: a failed check gives null and suppresses the dialog
                    // below, unlike SendNtripProvider, where a failure counts as offline.
                    val checkInternetConnection =
                        checkInternetConnectionUseCase(Unit).getOrNull()
                    val validateEspVersionForRadioMode =
                        validateEspVersionForRadioModeNtripUseCase(Unit).isSuccess
                    val rtcmSource = getRtcmSourceUseCase(Unit).getOrNull()
                    // The dialog appears only when the receiver's source is NTRIP and the check
                    // succeeded and reported no connection; every other combination sends nothing.
                    if (rtcmSource == NTRIP) {
                        if (
                            checkInternetConnection != null && checkInternetConnection.isConnected.not()
                        ) {
                            sendSingleAction {
                                // This flag depends only on the firmware check and does not
                                // consider radio board presence.
                                ShowLostConnectionDialog(validateEspVersionForRadioMode)
                            }
                        }
                    }
                }
            }
            is SetDGPSNtripEntity -> {
                val currentState = getCurrentState()
                if (currentState is Loaded) {
                    // The first provider is used as a template with fixed credentials, for example
                    // authorization "DGPS:0000". An empty list sends
                    // NoProviderSelectedError, and a state that is not Loaded sends nothing.
                    currentState.data.firstOrNull()?.let {
                        sendSingleAction {
                            SetDGPSNtripProvider(
                                dgpsProvider = it.copy(
                                    name = DGPS_NAME,
                                    authorization = "$DGPS_NAME$DGPS_AUTH_SEPARATOR$DGPS_AUTH_PASS",
                                    isRadioMode = false
                                )
                            )
                        }
                    } ?: run { sendSingleAction { NoProviderSelectedError } }
                }
            }
        }
    }

    /**
     * These constants build the DGPS entry's name and its name, separator and password
     * authorization string.
     */
    companion object {
        const val DGPS_AUTH_PASS = "0000"
        const val DGPS_AUTH_SEPARATOR = ":"
        const val DGPS_NAME = "DGPS"
    }
}
