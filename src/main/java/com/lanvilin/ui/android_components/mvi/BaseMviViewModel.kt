package com.lanvilin.ui.android_components.mvi

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class BaseMviViewModel<State : IViewState, Event : IViewEvent,
    Action : ISingleAction>(
    initialState: State,
    protected val stateHandle: SavedStateHandle? = null
) : ViewModel() {

    /**
     * Runtime subclass name, so each subclass has its own saved key.
     */
    protected val keyState: String = javaClass.name

    // A state saved under this class name wins over the initial one
    protected val _state =
        MutableStateFlow(stateHandle?.get<State>(keyState) ?: initialState)
    val state: StateFlow<State> = _state
    val currentState: State get() = _state.value

    /** The same as [currentState], for view models that read it as a call. */
    @JvmName("currentStateValue")
    fun getCurrentState(): State = currentState

    /**
     * No replay or buffer: emit waits until the subscriber started in init receives the event.
     */
    private val event = MutableSharedFlow<Event>()

    /**
     * Rendezvous channel: send waits for a collector, and each action reaches one collector once.
     */
    private val _action = Channel<Action>()
    val action: Flow<Action> = _action.receiveAsFlow()

    init {
        subscribeEvents()
    }

    private fun subscribeEvents() {
        event.onEach {
            handleEvent(it)
        }.launchIn(viewModelScope)
    }

    protected abstract fun handleEvent(event: Event)

    fun sendEvent(event: Event) = viewModelScope.launch {
        this@BaseMviViewModel.event.emit(event)
    }

    fun sendSingleAction(builder: () -> Action) = viewModelScope.launch {
        _action.send(builder())
    }

    /**
     * Reduce runs inside the launched coroutine against the state current then; the result is
     * saved for restoring. The state is both the receiver and the argument, so a reducer can
     * read it as `this` or as `it`.
     */
    open fun setState(reduce: State.(State) -> State) = viewModelScope.launch {
        val newState = currentState.let { it.reduce(it) }
        _state.emit(newState)
        saveState(newState)
    }

    /** Only a state the saved-state bundle can hold is kept there (no screen state here is Parcelable). */
    protected fun saveState(newState: State) {
        if (newState is android.os.Parcelable || newState is java.io.Serializable) stateHandle?.set(keyState, newState)
    }

    protected inline fun <reified E : State> withState(block: E.() -> Unit) {
        val state = currentState
        if (state !is E) return
        block(state)
    }

    inline fun <reified E : State> stateOrNull(): E? = currentState as? E
}
