/*
 * Resolves MainCreateVehicleViewModel from the view model store of a StateOwner found when the
 * view model is first needed, not from the calling fragment's own store. As a result, fragments
 * that resolve through the same owner get one shared instance. invoke takes the store from the
 * owner and uses the owner's default creation extras when it has a default factory; otherwise it
 * uses the given fragment's extras. It then resolves the view model through Koin in that
 * fragment's scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.measurement

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleViewModel
import com.lanvilin.ui.android_components.StateOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.qualifier.Qualifier

/**
 * Implementing () -> MainCreateVehicleViewModel lets an instance be passed directly as the
 * initializer of lazy(...).
 */
class ParentMainCreateVehicleViewModelProvider(
    private val stateOwnerProvider: () -> StateOwner,
    private val parentViewModel: Fragment,
    private val qualifier: Qualifier? = null,
) : () -> MainCreateVehicleViewModel {

    override fun invoke(): MainCreateVehicleViewModel {
        val stateOwner = stateOwnerProvider.invoke()
        // The cast throws ClassCastException if the found StateOwner is not also a
        // ViewModelStoreOwner.
        val viewModelStoreOwnerProducer: () -> ViewModelStoreOwner = { stateOwner as ViewModelStoreOwner }
        val extrasProducer: () -> CreationExtras? =
            { (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras }
        val viewModelStore = viewModelStoreOwnerProducer.invoke().viewModelStore
        val defaultExtras: CreationExtras =
            extrasProducer.invoke() ?: parentViewModel.defaultViewModelCreationExtras
        // A null qualifier picks the unqualified Koin definition, and no parameters are passed to
        // its constructor.
        return resolveViewModel(
            MainCreateVehicleViewModel::class,
            viewModelStore,
            extras = defaultExtras,
            qualifier = qualifier,
            scope = parentViewModel.getKoinScope(),
            parameters = null
        )
    }
}
