/*
 * Shows the details step of the add-implement flow, a form with name, brand, model, year and an
 * ISOBUS yes/no choice. Each edit is sent as an Update event to the shared flow view model, and
 * when the shared state is on the Details step the fields are refilled from it. A screen-local
 * view model supplies the list of years offered in the year dropdown. Continue proceeds only once
 * model and brand are non-blank.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddDetailsBinding
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.ui.extensions.createArrayAdapter
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.setStyle
import com.lanvilin.ui.extensions.setTextIfNotEquals
import com.lanvilin.ui.extensions.textOrEmpty
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A class representing the implement details fragment
 *
 */
class ImplementDetailsFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementAddDetailsBinding>(R.layout.fragment_asb_vehicle_implement_add_details) {

    /**
     * Screen-local view model. Its state carries the year choices, and its action flow feeds
     * handleSingleAction.
     */
    private val viewModel: ImplementDetailsViewModel by viewModel()

    /**
     * Lazy, because getString needs the fragment to be attached. It is resolved on the first
     * failed validation.
     */
    private val requiredField: String by lazy { getString(R.string.common_required_field) }

    /**
     * Collected in the view lifecycle scope, so collection ends when the view is destroyed and
     * restarts with a new view.
     */
    private fun observeInnerState() = viewModel.state.onEach { render(it) }.launchIn(viewLifecycleOwner.lifecycleScope)
    private fun observeSingleAction() = viewModel.action.onEach { handleSingleAction(it) }.launchIn(viewLifecycleOwner.lifecycleScope)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeInnerState()
        observeSingleAction()
        // Both collectors are launched first, then Load asks the view model to produce the year
        // list.
        viewModel.sendEvent(ImplementDetailsEvent.Load)
    }

    override fun bind(view: View): FragmentAsbVehicleImplementAddDetailsBinding = FragmentAsbVehicleImplementAddDetailsBinding.bind(view)

    private fun render(state: ImplementDetailsState) = requireBinding().run {
        // A new adapter is built from state.years on every render. The item click handler reads
        // from whichever adapter is current.
        etYear.setAdapter(requireContext().createArrayAdapter(state.years))
    }


    /**
     * Ignored unless the flow is on the Details step. Each field write fires that field's
     * TextWatcher, which sends an Update event back to the shared view model. This is why fields
     * are written through setTextIfNotEquals rather than setText.
     */
    override fun onSharedStateChanged(state: AddImplementState) {
        if (state.implementStep is ImplementStep.Details) {
            requireBinding().apply {
                val vehicleDetailsEntity = state.vehicleDetailsEntity

                etName.setTextIfNotEquals(vehicleDetailsEntity.name)
                etBrand.setTextIfNotEquals(vehicleDetailsEntity.brand)
                etModel.setTextIfNotEquals(vehicleDetailsEntity.model)
                etYear.setTextIfNotEquals(vehicleDetailsEntity.yearOfManufacturing)

                // Only the value 1 checks Yes, and any other value, including 0, checks No.
                // Checking a button also fires the group listener, which sends an Isobus update.
                if (vehicleDetailsEntity.isobus == 1) {
                    rbtnYes.isChecked = true
                } else {
                    rbtnNo.isChecked = true
                }

            }
        }
    }

    override fun initialUISetup(binding: FragmentAsbVehicleImplementAddDetailsBinding, savedInstanceState: Bundle?) = binding.run {
        super.initialUISetup(this, savedInstanceState)
        // Tells the shared view model that the Details step is active before any input listeners
        // are attached.
        sharedViewModel.sendEvent(AddImplementEvent.UpdateTreeNavigationDirections.UpdateDetailsStep)
        etYear.setStyle()
        // The title depends on the grandparent fragment. It is the implement title under
        // MainAddImplementFragment and the vehicle details title otherwise.
        tvTitle.text = (if (parentFragment?.parentFragment is MainAddImplementFragment) getString(R.string.asb_vehicle_implement_details_title)
        else getString(R.string.asb_vehicle_hint_vehicle_details))

        // The year is sent only when a dropdown item is picked, not on typing. The item is cast to
        // String.
        etYear.setOnItemClickListener { _, _, position, _ ->
            (etYear.adapter as ArrayAdapter<*>?)?.getItem(position)?.let {
                sendEvent(AddImplementEvent.Update.Year(it as String))
            }
        }

        etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                sendEvent(AddImplementEvent.Update.Name(s.toString()))
            }

        })
        etModel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Clears the error that validation set, as soon as the user edits the field.
                binding.tilModel.error = null
                sendEvent(AddImplementEvent.Update.Model(s.toString()))
            }
        })
        etBrand.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                binding.tilBrand.error = null
                sendEvent(AddImplementEvent.Update.Brand(s.toString()))
            }
        })
        // Sends true only when Yes is the checked button. Any other checked id sends false.
        rgIsobusBtnGroup.setOnCheckedChangeListener { _, checkedId ->
            sendEvent(AddImplementEvent.Update.Isobus(rbtnYes.id == checkedId))
        }
    }

    /**
     * When validation fails, the errors stay on screen and the base continue logic is not called.
     */
    override fun onContinueClick() {
        if (validateRequiredFields()) {
            hideKeyboard()
            super.onContinueClick()
        }
    }

    // region private functions

    /**
     * Validates all [EditText] fields of this screen which have the "required"
     * mark if their text is blank than they error should be shown
     * @return `true` if all fields are valid and `false` if at
     * least one of them is invalid
     */
    private fun validateRequiredFields(): Boolean = requireBinding().run {
        // Both checks run before they are combined, so both errors show at once. For example, a
        // blank model with brand "X" sets the model error, clears the brand error and returns
        // false.
        val isModelValid = etModel.textOrEmpty().isNotBlank()
        val isBrandValid = etBrand.textOrEmpty().isNotBlank()
        tilModel.error = if (isModelValid) null else requiredField
        tilBrand.error = if (isBrandValid) null else requiredField
        isModelValid && isBrandValid
    }

    // endregion

    private fun handleSingleAction(action: ImplementDetailsAction) = when (action) {
        else -> Unit
    }

}
