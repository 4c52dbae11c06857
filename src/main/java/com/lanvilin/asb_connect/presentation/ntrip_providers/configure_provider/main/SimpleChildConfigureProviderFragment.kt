/*
 * Serves as the base for child screens in the provider configuration flow, all sharing one
 * NavigationActionsViewModel taken from the flow owner's view model store. When its view is
 * created, each child sends its initial UiData to the parent and then listens for the parent's
 * positive action. That action is forwarded to the subclass's onPositiveButtonClick.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.ui.android_components.BaseBindingFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class SimpleChildConfigureProviderFragment<Binding : ViewBinding> constructor(
    @LayoutRes contentLayoutId: Int = 0,
) : BaseBindingFragment<Binding>(contentLayoutId){

    // Shared with the hosting provider flow through its view model store
    protected val sharedActionsViewModel: NavigationActionsViewModel by viewModel(
        ownerProducer = { ProviderFlowOwner.findProviderFlowOwner(this).viewModelStoreOwner },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This update is emitted before the child starts collecting, and the shared flow keeps no
        // replay, so it only reaches the parent if the parent is already collecting
        // parentActionsFlow.
        sharedActionsViewModel.submitParentAction(
            NavigationActionsViewModel.ParentAction.UpdateUi(getInitialParentUIData())
        )
        // Collecting in the view lifecycle scope ends with the view, so a recreated view
        // subscribes once more rather than adding a second collector.
        sharedActionsViewModel.childActionsFlow.onEach { action ->
            when(action){
                is NavigationActionsViewModel.ChildAction.PositiveAction -> {
                    onPositiveButtonClick()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Called on every view creation, including re-creations, so it should return the child's
     * current state.
     */
    abstract fun getInitialParentUIData(): UiData

    abstract fun onPositiveButtonClick()
}
