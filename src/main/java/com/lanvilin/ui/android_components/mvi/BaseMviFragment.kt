/*
 * Ties a regular fragment to an MVI view model. While the fragment's view is alive, each emitted
 * state becomes a render call and each single action becomes a handleSingleAction call.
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

abstract class BaseMviFragment<
    Binding : ViewBinding,
    State : IViewState,
    Event : IViewEvent,
    Action : ISingleAction,
    VM : BaseMviViewModel<State, Event, Action>
    >(contentLayoutId: Int = 0)
    : BaseBindingFragment<Binding>(contentLayoutId) {

    protected abstract val viewModel: VM

    /**
     * The subscriptions use the view lifecycle scope rather than the fragment's own. They
     * therefore end with the view and restart in the next onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState()
        observeSingleActions()
    }

    private fun observeSingleActions(): Job {
        return viewModel.action
            .onEach { handleSingleAction(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeState(): Job {
        return viewModel.state
            .onEach { render(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Unlike the dialog variant, this is public, so code outside the fragment can push events to
     * its view model.
     */
    open fun sendEvent(event: Event): Job {
        return viewModel.sendEvent(event)
    }

    protected abstract fun handleSingleAction(action: Action)

    protected abstract fun render(state: State)
}
