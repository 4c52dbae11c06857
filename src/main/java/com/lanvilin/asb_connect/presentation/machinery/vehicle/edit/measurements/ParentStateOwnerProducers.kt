package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.ui.android_components.StateOwner

/** Gives the store owner that the parent state owner shares its view model through. */
class ParentViewModelStoreOwnerProducer(
    private val stateOwner: StateOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = stateOwner.stateViewModelStoreOwner
}

/** Gives the parent state owner's creation extras; null when it has none. */
class ParentCreationExtrasProducer(
    private val stateOwner: StateOwner,
) : () -> CreationExtras? {
    override fun invoke(): CreationExtras? = stateOwner.creationExtras
}
