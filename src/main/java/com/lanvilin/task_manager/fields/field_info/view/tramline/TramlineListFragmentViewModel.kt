/*
 * Keeps the tramlines of one field in a StateFlow and turns the tab's taps into one-off events on
 * a channel. Loading starts at construction and repeats on refresh or after a delete, and only a
 * successful load replaces the list. Opening passes a premium check and then a lookup in the
 * loaded list, so it works only on tramlines already shown.
 */
package com.lanvilin.task_manager.fields.field_info.view.tramline

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.domain.usecase.tramline.DeleteTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesForFieldUseCase
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class TramlineListFragmentViewModel(
    private val fieldId: Int,
    private val loadTramLinesUseCase: LoadTramLinesForFieldUseCase,
    private val deleteTramLineUseCase: DeleteTramLineUseCase,
    state: SavedStateHandle,
) : ViewModel() {

    /**
     * Holds the empty list until the first successful load.
     */
    private val _viewState: MutableStateFlow<TramlineListState> = MutableStateFlow(TramlineListState.EMPTY)
    val viewState: StateFlow<TramlineListState> = _viewState

    /**
     * With unlimited capacity, trySend never fails for lack of room; events wait here until a
     * collector reads them.
     */
    private val uiEventChanel = Channel<ViewModelEvents>(Channel.UNLIMITED)

    /** One-shot UI events, each handed to a single collector. */
    val uiEventChanelFlow = uiEventChanel.receiveAsFlow()

    init {
        fetchTramLines()
    }

    fun refreshTramLinesList() {
        fetchTramLines()
    }

    fun onUserEvent(event: UserEvent) {
        when (event) {
            is UserEvent.OpenTramLine -> {
                // Opening a tramline requires the TRAM_LINE premium feature; otherwise the
                // subscription screen is requested instead.
                if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.TRAM_LINE)) {
                    openTramLine(event.tramId)
                } else {
                    uiEventChanel.trySend(ViewModelEvents.OnOpenSubscription)
                }
            }

            is UserEvent.DeleteTramline -> deleteTramLine(event.tramId)
        }
    }

    /**
     * Entries whose tramLine is null never match, and an id missing from the list sends nothing.
     */
    private fun openTramLine(tramId: Int) {
        // The manager screen is opened by the track of the tramline's route.
        val fieldTramLine = viewState.value.tramLines.firstOrNull { it.tramLine?.id == tramId } ?: return
        uiEventChanel.trySend(ViewModelEvents.OnOpenTramLine(fieldTramLine.route.trackId))
    }

    private fun deleteTramLine(tramId: Int) {
        viewModelScope.launch {
            // The delete call finishes before the reload starts, so the reload sees its result.
            deleteTramLineUseCase(tramId)
            fetchTramLines()
        }
    }

    /**
     * Each call starts its own coroutine; when loads overlap, the one that finishes last sets the
     * list.
     */
    private fun fetchTramLines() {
        viewModelScope.launch {
            // A failed load leaves the previous list in place.
            val tramLines = loadTramLinesUseCase(fieldId).getOrNull()
            if (tramLines != null) {
                _viewState.value = viewState.value.copy(tramLines = tramLines)
            }
        }
    }
}
