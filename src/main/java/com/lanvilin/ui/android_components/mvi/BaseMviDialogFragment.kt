/*
 * Connects a dialog fragment to an MVI view model. Once the view exists, it collects the view
 * model's states into render and its one-off actions into handleSingleAction. User events go back
 * through sendEvent. Subclasses supply the view model and both callbacks.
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

abstract class BaseMviDialogFragment<
    Binding : ViewBinding,
    State : IViewState,
    Event : IViewEvent,
    Action : ISingleAction,
    VM : BaseMviViewModel<State, Event, Action>
    >(contentLayoutId: Int = 0)
    : BaseBindingDialogFragment<Binding>(contentLayoutId) {

    protected abstract val viewModel: VM

    /**
     * viewLifecycleOwner can only be read once the view exists, so collection starts here, after
     * super. Both jobs are cancelled when the view is destroyed, so a recreated view subscribes
     * again instead of stacking collectors.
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

    protected open fun sendEvent(event: Event): Job {
        return viewModel.sendEvent(event)
    }

    protected abstract fun handleSingleAction(action: Action)

    protected abstract fun render(state: State)
}
