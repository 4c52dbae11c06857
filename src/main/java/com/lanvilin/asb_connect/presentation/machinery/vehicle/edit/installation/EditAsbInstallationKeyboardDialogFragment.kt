/*
 * Numeric keypad dialog for the installation edit screen. It shares EditAsbInstallationViewModel
 * with the parent found as EditAsbInstallationStateOwner and draws the selected measurement only
 * from the Loaded state. It sends each confirmed number back as a Measurements.UpdateValue event.
 * Because the view model is taken from that parent's ViewModelStore, the dialog and its parent
 * read and change the same state.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class EditAsbInstallationKeyboardDialogFragment : BaseKeyboardDialogFragment<EditAsbInstallationState>() {

    // The view model is shared with the parent state owner and resolved through Koin
    private val viewModel: EditAsbInstallationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val stateOwner: StateOwner = EditAsbInstallationStateOwner.findParentAsEditAsbInstallationStateOwner(this)
        // The cast assumes the found owner is also a ViewModelStoreOwner. Otherwise the first
        // access to viewModel throws ClassCastException.
        val viewModelStore = (stateOwner as ViewModelStoreOwner).viewModelStore
        // When the owner offers no default factory, the extras fall back to this dialog's own
        // creation extras.
        val extras = (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: defaultViewModelCreationExtras
        resolveViewModel(
            EditAsbInstallationViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    override fun bind(view: View) = DialogAsbVehicleCustomKeyboardBinding.bind(view)
    override fun onSetValuesClick(value: Double) {
        // The value carries no field name, so the view model decides which selected measurement it
        // updates.
        viewModel.sendEvent(EditAsbInstallationEvent.Measurements.UpdateValue(value))
    }

    override val state get() = viewModel.state

    override fun render(state: EditAsbInstallationState) {
        // Any non-Loaded state returns early and leaves the keypad views as they were.
        if (state !is EditAsbInstallationState.Loaded) return
        with(state) {
            // The title and value come from the current selection. The default value is hidden,
            // and the unit display follows the entity's lengthUnits.
            updateViews(
                titleId = selectedNameId,
                value = selectedValue,
                showDefaultValue = false,
                lengthUnits = asbInstallationEntity.lengthUnits
            )
        }
    }

    companion object {
        const val TAG = "EditAsbInstallationKeyboardDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            // Uses the fixed TAG as the fragment tag, so each show call looks for a dialog under
            // that one name.
            EditAsbInstallationKeyboardDialogFragment().showIfNotPresent(fragmentManager, TAG)
        }
    }
}
