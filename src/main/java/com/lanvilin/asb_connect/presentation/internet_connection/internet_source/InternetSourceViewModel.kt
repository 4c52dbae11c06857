/*
 * Turns fragment events into state and one-shot actions: loading fills the data state, selecting
 * replaces the chosen source, and proceeding emits ProceedToHotspotSetup with that source.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.internet_source.GetInternetSourcesUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class InternetSourceViewModel(
    stateHandle: SavedStateHandle,
    private val getInternetSourcesUseCase: GetInternetSourcesUseCase
) : BaseMviViewModel<
        InternetSourceState,
        InternetSourceEvent,
        InternetSourceAction
        >(
    InternetSourceState.InitialState, stateHandle
) {

    override fun handleEvent(event: InternetSourceEvent) {
        when (event) {
            InternetSourceEvent.LoadInternetSources -> {
                viewModelScope.launch {
                    // getOrThrow rethrows a failed load inside the coroutine, and first() throws
                    // on an empty list, so the data state is set only when at least one source
                    // arrives; the first source becomes the default.
                    val availableSources = getInternetSourcesUseCase(Unit).getOrThrow()
                    setState {
                        InternetSourceState.InternetSourceDataState(
                            available = availableSources,
                            selected = availableSources.first()
                        )
                    }
                }
            }
            is InternetSourceEvent.SelectInternetSource -> {
                // A selection made before loading finishes leaves InitialState unchanged; the
                // chosen source is not checked against the available list.
                setState {
                    when (this) {
                        is InternetSourceState.InternetSourceDataState -> copy(selected = event.source)
                        else -> this
                    }
                }
            }
            InternetSourceEvent.Proceed -> {
                // From InitialState this yields null, and no action is sent.
                val selectedSource = (
                        currentState as? InternetSourceState.InternetSourceDataState
                        )?.selected

                selectedSource?.let {
                    sendSingleAction { InternetSourceAction.ProceedToHotspotSetup(it) }
                }
            }
        }
    }

}
