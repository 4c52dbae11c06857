/*
 * Limits an MVI view model to state changes made by typed reduce events. reduceState emits an
 * event onto a shared flow. A collector started at construction computes the next state from the
 * current one, then emits it and saves it.
 */
package com.lanvilin.ui.android_components.mvi

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseMviReduceViewModel<
    State : IViewState,
    Event : IViewEvent,
    Action : ISingleAction,
    Reduce : IReduceEvent<State>
    >(initialState: State, stateHandle: SavedStateHandle? = null)
    : BaseMviViewModel<State, Event, Action>(initialState, stateHandle) {

    /**
     * With no replay or extra buffer, emit suspends until every subscriber has received the event,
     * so events are reduced one by one in emission order.
     */
    private val _reduceEvent = MutableSharedFlow<Reduce>()

    init {
        subscribeReduceEvents()
    }

    /**
     * The inherited lambda-based setter always throws here, so every update has to go through
     * reduceState.
     */
    @Deprecated("Use reduceState()")
    override fun setState(reduce: State.(State) -> State): Job {
        throw IllegalAccessException("reduceState() should be used to update ui state")
    }

    // Applies each reduce event to the current state, publishes it and keeps it in the saved state
    private fun subscribeReduceEvents() {
        _reduceEvent
            .onEach { event ->
                val newState = event.reduce(currentState)
                _state.emit(newState)
                saveState(newState)
            }
            .launchIn(viewModelScope)
    }

    suspend fun reduceState(event: Reduce) {
        _reduceEvent.emit(event)
    }
}
