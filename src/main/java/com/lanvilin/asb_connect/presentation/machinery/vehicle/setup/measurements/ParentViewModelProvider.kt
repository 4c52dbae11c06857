/*
 * Acts as a function that returns MainVehicleViewModel, so it can back a lazy delegate. On each
 * call it looks up a StateOwner and uses Koin to resolve the view model from that owner's store,
 * so several fragments under one owner reach the instance kept there.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.ui.android_components.StateOwner

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

// Resolves the view model from the store of the parent state owner
internal class ParentViewModelProvider(
    private val stateOwnerProvider: () -> StateOwner,
    private val fragment: Fragment,
    private val qualifier: Qualifier? = null,
) : () -> MainVehicleViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): MainVehicleViewModel {
        // The owner is looked up when the provider is called, not when it is constructed. If the
        // owner is not a ViewModelStoreOwner, the cast below throws ClassCastException.
        val stateOwner = stateOwnerProvider.invoke()
        val ownerProducer: () -> ViewModelStoreOwner = { stateOwner as ViewModelStoreOwner }
        val extrasProducer: () -> CreationExtras? = {
            (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        }
        val viewModelStore = ownerProducer.invoke().viewModelStore
        // falls back to the fragment's extras when the owner provides none
        val extras = extrasProducer.invoke() ?: fragment.defaultViewModelCreationExtras
        // The store and extras come from the owner, but the Koin scope comes from the fragment.
        return resolveViewModel(
            MainVehicleViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = null,
        )
    }
}
