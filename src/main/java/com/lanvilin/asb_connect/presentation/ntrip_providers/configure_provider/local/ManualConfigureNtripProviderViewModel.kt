/*
 * View model behind the manual NTRIP provider form, turning UI events into state updates and
 * one-off actions through the MVI base class. IP and port edits go into two shared flows that are
 * combined, debounced and filtered, then handed to loadMountPoints, which fetches suggested mount
 * points for that endpoint. Separately, a collector started in init maps each presets result into
 * PresetsReady or ErrorLoadingPresets, carrying the current mount point list across. Saving either
 * calls the save use case or reports the provider as updated at once, depending on its source.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.domain.usecase.ntrip_provider.GetMountPointListUseCase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProviderPresetsUsecase
import com.lanvilin.domain.usecase.ntrip_provider.SaveNtripProviderUseCase
import com.lanvilin.domain.utils.Utils
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class ManualConfigureNtripProviderViewModel(
    val observeNtripProviderPresetsUseCase: ObserveNtripProviderPresetsUsecase,
    val saveNtripProviderUseCase: SaveNtripProviderUseCase,
    val getMountPointListUseCase: GetMountPointListUseCase
) : BaseMviViewModel<NtripProviderState, NtripProviderEvent, NtripProviderSingleAction>(
    initialState = NtripProviderState.Idle(
        suggestedMountPoints = emptyList()
    )
) {

    /**
     * Holds the running mount point fetch so a newer endpoint can cancel it before starting
     * another.
     */
    private var loadMountPointsJob: Job? = null

    /**
     * With no replay and one slot that drops the oldest value, tryEmit never suspends and only the
     * latest port waits for a slow collector; values emitted while nothing is collecting are lost.
     */
    private val portInfoFlow: MutableSharedFlow<Int?> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val ipInfoFlow: MutableSharedFlow<String> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Only distinct lists are passed on, and collection of state starts with the first subscriber.
     */
    val suggestedMountPoints: StateFlow<List<String>> = state
            .map { state -> state.suggestedMountPoints }
            .distinctUntilChanged()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = emptyList()
            )

    init {
        // Started here so the combine collector is in place before UI events begin emitting into
        // the replay-free flows.
        listenForEndpointInfoChanges()

        observeNtripProviderPresetsUseCase.observe()
            .onEach { result: Result<List<NtripProviderEntity>> ->
                setState {
                    // Any new presets result resets selectedCountry to null.
                    result.fold(
                        onSuccess = { list ->
                            // Keep the currently selected preset only if it is among the loaded ones
                            val preset = list.find {
                                // If the previous state is not PresetsReady, the comparison is
                                // against null, so no preset is kept.
                                it == (currentState as? NtripProviderState.PresetsReady)?.selectedPreset
                            }
                            NtripProviderState.PresetsReady(
                                selectedCountry = null,
                                selectedPreset = preset,
                                availablePresets = list,
                                suggestedMountPoints = this.suggestedMountPoints
                            )
                        },
                        onFailure = { throwable ->
                            NtripProviderState.ErrorLoadingPresets(
                                error = throwable,
                                suggestedMountPoints = this.suggestedMountPoints
                            )
                        }
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    private fun listenForEndpointInfoChanges() {

        // combine emits only after both ip and port have a value; the 100 ms debounce means typing
        // "1", "12", "123" in quick succession yields one pair. The list is cleared for every
        // distinct pair, even one the filter then drops.
        combine(ipInfoFlow, portInfoFlow) { ip, port -> ip to port }
            .distinctUntilChanged()
            .debounce(100)
            .onEach { setState { copyWithMountPoints(emptyList()) } }
            .filter { pair -> pair.second != null && pair.first.isNotBlank() }
            .onEach { pair: Pair<String, Int?> -> loadMountPoints(pair.first, pair.second!!) }
            .launchIn(viewModelScope)
    }

    override fun handleEvent(event: NtripProviderEvent) {

        when (event) {
            is NtripProviderEvent.LoadPresetsInfo -> {
                setState { NtripProviderState.LoadingPresets(this.suggestedMountPoints) }
                // The return value is discarded; preset state changes come from the collector set
                // up in init.
                observeNtripProviderPresetsUseCase.invoke(Unit)
            }

            is NtripProviderEvent.PortInfoUpdated -> portInfoFlow.tryEmit(event.port)
            is NtripProviderEvent.IpInfoUpdated -> ipInfoFlow.tryEmit(event.ip)

            is NtripProviderEvent.UrlInfoUpdated -> {
                // A null URL emits an empty string, which clears the mount points and fails the
                // non-blank filter.
                viewModelScope.launch {
                    val ipResult = event.url?.let { Utils.convertUrlToIp(it) } ?: ""
                    ipInfoFlow.emit(ipResult)
                }
            }

            is NtripProviderEvent.ShowPresetsForCountry -> {
                setState {
                    (this as? NtripProviderState.PresetsReady)?.copy(selectedCountry = event.country) ?: this
                }
            }

            is NtripProviderEvent.SelectPreset -> {
                setState {
                    (currentState as? NtripProviderState.PresetsReady)?.copy(selectedPreset = event.preset) ?: this
                }
                // The form fill is requested even when the state is not PresetsReady and the
                // selection was not stored.
                sendSingleAction { NtripProviderSingleAction.FillOutFormFromPreset(event.preset) }
            }

            is NtripProviderEvent.SaveProvider -> {
                viewModelScope.launch { saveNewProvider(event.provider) }
            }

            is NtripProviderEvent.SelectPresetName -> {
                val state = currentState as? NtripProviderState.PresetsReady
                state?.let {
                    // Takes the first preset with that exact name; with no match, or outside
                    // PresetsReady, nothing is sent.
                    val preset = it.availablePresets.find { candidate -> candidate.name == event.presetName }
                    preset?.let { found -> sendSingleAction { NtripProviderSingleAction.FillOutFormFromPreset(found) } }
                }
            }
        }
    }

    private fun loadMountPoints(ip: String, port: Int) {
        // Cancelling first keeps an older endpoint's result from overwriting the list for the
        // newer one.
        loadMountPointsJob?.cancel()
        setState { copyWithMountPoints(emptyList()) }
        loadMountPointsJob = viewModelScope.launch {

            val mountPointsResult = getMountPointListUseCase.invoke(
                Endpoint(ip, port)
            )

            // If this job was cancelled while the request ran, yield throws here, so the stale
            // result never reaches state.
            yield()

            mountPointsResult.exceptionOrNull()?.let { e ->
                Log.w(this@ManualConfigureNtripProviderViewModel.javaClass.simpleName, e)
            }

            setState {
                // A failed lookup, already logged above, leaves the suggestions empty.
                copyWithMountPoints(mountPointsResult.getOrElse { emptyList() })
            }
        }
    }

    private suspend fun saveNewProvider(providerEntity: NtripProviderEntity) {
        // Providers from any other source skip the save use case and are reported as updated
        // straight away.
        if (!(providerEntity.source is NtripProvidersSource.Local) &&
            !(providerEntity.source is NtripProvidersSource.Antenna)
        ) {
            sendSingleAction { NtripProviderSingleAction.ProviderUpdated(providerEntity) }
            return
        }
        // Success reports the same entity that was passed in; failure sends the throwable to the
        // UI.
        saveNtripProviderUseCase.invoke(providerEntity).fold(
            onSuccess = {
                sendSingleAction { NtripProviderSingleAction.ProviderUpdated(providerEntity) }
            },
            onFailure = {
                sendSingleAction { NtripProviderSingleAction.ErrorSavingProvider(it) }
            }
        )
    }


}
