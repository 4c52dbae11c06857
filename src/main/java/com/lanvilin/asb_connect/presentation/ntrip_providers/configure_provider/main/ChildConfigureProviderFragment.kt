/*
 * Base for child screens inside the provider setup flow, sharing a NavigationActionsViewModel with
 * the host through the flow owner's ViewModelStore. On each view creation it sends the child's
 * starting UiData to the host as an UpdateUi parent action. It then listens to the child action
 * flow and runs onPositiveButtonClick for each PositiveAction. Listening is tied to the view
 * lifecycle, so it stops when the view is destroyed and starts again with the next view.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.viewbinding.ViewBinding

abstract class ChildConfigureProviderFragment<
        Binding : ViewBinding,
        State : IViewState,
        Event : IViewEvent,
        Action : ISingleAction,
        VM : BaseMviViewModel<State, Event, Action>
        >(
    @LayoutRes contentLayoutId: Int = 0
) : BaseMviFragment<Binding, State, Event, Action, VM>(contentLayoutId) {

    // Shared with the hosting provider flow, so it is scoped to the flow owner's ViewModelStore.
    protected val sharedActionsViewModel: NavigationActionsViewModel by viewModel(
        ownerProducer = { ProviderFlowOwner.findProviderFlowOwner(this).viewModelStoreOwner }
    )

    /**
     * Read once on each onViewCreated, so a screen rebuilt after going back sends its starting
     * UiData to the host again.
     */
    abstract fun getInitialParentUIData(): UiData
    abstract fun onPositiveButtonClick()

    /**
     * A subclass that overrides this without calling super never updates the host UI and never
     * gets positive button clicks.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedActionsViewModel.submitParentAction(
            NavigationActionsViewModel.ParentAction.UpdateUi(
                uiData = getInitialParentUIData()
            )
        )
        // Collecting in viewLifecycleOwner's scope ends with the view, so a recreated view does
        // not leave an old collector calling onPositiveButtonClick twice.
        sharedActionsViewModel
            .childActionsFlow
            .onEach { action ->
                when (action) {
                    is NavigationActionsViewModel.ChildAction.PositiveAction -> {
                        // Every other child action type is ignored here.
                        onPositiveButtonClick()
                    }
                    else -> Unit
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
