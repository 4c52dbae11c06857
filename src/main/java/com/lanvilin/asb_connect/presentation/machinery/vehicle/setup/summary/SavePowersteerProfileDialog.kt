/*
 * Shows a save-profile dialog that works on the same MainVehicleViewModel instance held by the
 * enclosing MainVehicleStateOwner instead of creating its own. Once the view exists, each emitted
 * state passes the save-profile state, installation type and vehicle details to the base dialog's
 * updateUI. The collection is tied to the view lifecycle. Pressing save turns the entered name
 * into a SaveProfile event on that shared view model. show adds the dialog under a fixed tag.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras

import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.BaseSaveProfileDialog
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.showIfNotPresent

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class SavePowersteerProfileDialog : BaseSaveProfileDialog() {
    // The view model is shared with the parent MainVehicleStateOwner
    @OptIn(KoinInternalApi::class)
    private val mainVehicleViewModel: MainVehicleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolution runs on first access, from onViewCreated or onSaveClicked, so the parent
        // lookup happens only once the dialog is already attached to its parent.
        val stateOwner: StateOwner = MainVehicleStateOwner.findParentAsMainVehicleStateOwner(this)
        val ownerProducer: () -> ViewModelStoreOwner = { stateOwner as ViewModelStoreOwner }
        val extrasProducer: () -> CreationExtras? = {
            (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        }
        // Taking the store from the parent owner, not from the dialog, makes Koin return the
        // instance already kept in that store instead of building a second one.
        val viewModelStore = ownerProducer().viewModelStore
        // If the owner supplies no default creation extras, the dialog's own default extras are
        // used instead.
        val extras = extrasProducer() ?: defaultViewModelCreationExtras
        resolveViewModel(
            MainVehicleViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeMainVehicleState()
    }

    private fun observeMainVehicleState() {
        // launchIn on viewLifecycleOwner.lifecycleScope cancels this collector when the view is
        // destroyed, so a recreated view starts one new collector and does not stack on the old
        // one.
        mainVehicleViewModel.state.onEach {
            updateUI(
                it.saveProfileState,
                it.installationType,
                it.vehicleDetailsEntity
            )
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onSaveClicked(name: String) {
        mainVehicleViewModel.sendEvent(
            MainVehicleEvent.SaveProfile(
                profileName = name
            )
        )
    }

    companion object {
        /**
         * The tag string does not match the class name; it is the fragment tag that show passes to
         * showIfNotPresent.
         */
        const val TAG = "SaveVehicleProfileDialog"

        fun show(fragmentManager: FragmentManager) {
            SavePowersteerProfileDialog().showIfNotPresent(fragmentManager, TAG)
        }
    }
}
