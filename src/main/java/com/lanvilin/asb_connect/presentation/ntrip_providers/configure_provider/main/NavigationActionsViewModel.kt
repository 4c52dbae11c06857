/*
 * Passes navigation actions between a provider configuration screen and its child screens through
 * two shared flows. Children send ParentAction values such as Dismiss or UpdateUi, and the parent
 * sends ChildAction values such as PositiveAction. Each submit method emits inside viewModelScope,
 * so callers never suspend.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class NavigationActionsViewModel : ViewModel() {

    /**
     * With default settings the flow keeps no replay or buffer, so an action emitted while nobody
     * collects is dropped, and a later collector never sees it.
     */
    private val _childActionsFlow = MutableSharedFlow<ChildAction>()
    val childActionsFlow: SharedFlow<ChildAction> = _childActionsFlow

    private val _parentActionsFlow = MutableSharedFlow<ParentAction>()
    val parentActionsFlow: SharedFlow<ParentAction> = _parentActionsFlow

    fun submitChildAction(action: ChildAction) {
        viewModelScope.launch { _childActionsFlow.emit(action) }
    }

    fun submitParentAction(action: ParentAction) {
        viewModelScope.launch { _parentActionsFlow.emit(action) }
    }

    sealed class ChildAction {
        object PositiveAction : ChildAction()
    }

    sealed class ParentAction {
        object Dismiss : ParentAction()

        data class UpdateUi(val uiData: UiData) : ParentAction()
    }
}
