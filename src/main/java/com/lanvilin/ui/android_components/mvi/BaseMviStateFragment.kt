/*
 * A fragment base that watches the view model held in sharedViewModel. While the view lives, it
 * passes each emitted state to onSharedStateChanged and sends events back through the public
 * sendEvent. It collects no single actions.
 */
package com.lanvilin.ui.android_components.mvi

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.ui.android_components.BaseBindingFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseMviStateFragment<
    Binding : ViewBinding,
    State : IViewState,
    Event : IViewEvent,
    Action : ISingleAction,
    VM : BaseMviViewModel<State, Event, Action>
    >(contentLayoutId: Int = 0)
    : BaseBindingFragment<Binding>(contentLayoutId) {

    protected abstract val sharedViewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeSharedState()
    }

    /**
     * This runs in the view lifecycle scope, so the subscription ends with the view. A new one
     * starts each time onViewCreated runs again.
     */
    private fun observeSharedState(): Job {
        return sharedViewModel.state
            .onEach { onSharedStateChanged(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    open fun sendEvent(event: Event): Job {
        return sharedViewModel.sendEvent(event)
    }

    protected abstract fun onSharedStateChanged(state: State)
}
