/*
 * Resolves MainVehicleEditViewModel from a parent StateOwner's ViewModel store through Koin, so a
 * child fragment gets its parent screen's instance instead of a new one. The opt-in is needed to
 * call Koin's internal resolveViewModel.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.ui.android_components.StateOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.qualifier.Qualifier

class ParentMainVehicleEditViewModelProvider(
    private val stateOwnerProvider: () -> StateOwner,
    private val fragment: Fragment,
    private val qualifier: Qualifier?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner is looked up again on every call to invoke, not cached.
        val stateOwner = stateOwnerProvider.invoke()
        val ownerProducer = ParentViewModelStoreOwnerProducer(stateOwner)
        val extrasProducer = ParentCreationExtrasProducer(stateOwner)
        // The store comes from the owner, and so do the creation extras when the owner supplies
        // them. Otherwise the fragment's default extras are used. The Koin scope is always the
        // fragment's own scope.
        return resolveViewModel(
            MainVehicleEditViewModel::class,
            ownerProducer.invoke().viewModelStore,
            null,
            extrasProducer.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            null
        )
    }
}
