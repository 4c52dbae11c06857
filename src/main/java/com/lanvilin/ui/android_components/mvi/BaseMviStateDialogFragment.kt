/*
 * A dialog fragment base that follows only an MVI view model's states, not its single actions.
 * After the view is created, it renders each emitted state. User events reach the view model
 * through sendEvent.
 */
package com.lanvilin.ui.android_components.mvi

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseMviStateDialogFragment<
    Binding : ViewBinding,
    State : IViewState,
    Event : IViewEvent,
    Action : ISingleAction,
    VM : BaseMviViewModel<State, Event, Action>
    >(contentLayoutId: Int = 0)
    : BaseBindingDialogFragment<Binding>(contentLayoutId) {

    protected abstract val viewModel: VM

    /**
     * Collection starts after super so that the view and its lifecycle owner exist. It stops when
     * the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState()
    }

    private fun observeState(): Job {
        return viewModel.state
            .onEach { render(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    protected open fun sendEvent(event: Event): Job {
        return viewModel.sendEvent(event)
    }

    protected abstract fun render(state: State)
}
