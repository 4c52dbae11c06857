/*
 * One step of a vehicle setup flow, where the user sets a vehicle's drive type, name, year, brand
 * and model. Each user change is sent up as a MainVehicleEvent, and the screen is redrawn from the
 * MainVehicleState passed to render. Click, text and dropdown listeners produce the events.
 * updateViews writes the state's vehicle details back into the views and refills the brand and
 * model suggestion lists. Continue moves to the next step only after brand and model pass a
 * non-blank check, and that check also sets or clears the field errors.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleCreateDetailsBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.getManufacturingYears
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.ChildVehicleFragment
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.ui.extensions.createArrayAdapter
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.setTextIfNotEquals
import com.lanvilin.ui.extensions.textOrEmpty

class VehicleCreateDetailsFragment : ChildVehicleFragment<FragmentAsbVehicleCreateDetailsBinding>(
    R.layout.fragment_asb_vehicle_create_details
) {
    /**
     * Loaded lazily because getString needs an attached context; the same text serves as the error
     * for both required fields.
     */
    private val requiredField by lazy {
        getString(R.string.common_required_field)
    }

    /**
     * Built once from getManufacturingYears and never refilled, unlike the brand and model
     * adapters.
     */
    private val yearsAdapter by lazy {
        ArrayAdapter<String>(
            requireContext(),
            com.lanvilin.core.ui.R.layout.core_item_simple_dropdown,
            getManufacturingYears()
        )
    }

    /**
     * Starts empty; updateViews replaces its contents from state.brands on every render.
     */
    private val brandAdapter by lazy {
        requireContext().createArrayAdapter(ArrayList<String>())
    }
    /**
     * Starts empty; filled from state.models on every render.
     */
    private val modelAdapter by lazy {
        requireContext().createArrayAdapter(ArrayList<String>())
    }

    override fun bind(view: View): FragmentAsbVehicleCreateDetailsBinding {
        return FragmentAsbVehicleCreateDetailsBinding.bind(view)
    }

    override fun render(state: MainVehicleState) {
        updateViews(state)
    }

    /**
     * Validation runs first so any missing-field errors become visible; the keyboard is hidden
     * only when the step actually advances.
     */
    override fun onContinueClick() {
        if (validateRequiredFields()) {
            hideKeyboard()
            sendMainVehicleEvent(MainVehicleEvent.MoveTo.NextStep)
        }
    }

    /**
     * The drive type buttons only send an event; which button looks selected is decided later in
     * updateViews from the returned state.
     */
    override fun initialUISetup(binding: FragmentAsbVehicleCreateDetailsBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        binding.tvFullWd.setOnClickListener {
            sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.UpdateDriveType(DriveType.FULL_WD))
        }
        binding.tvSingleWd.setOnClickListener {
            sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.UpdateDriveType(DriveType.SINGLE_WD))
        }

        // Typing never opens the year suggestions; the list is only picked from
        binding.etYear.threshold = Int.MAX_VALUE
        binding.etYear.setDropDownBackgroundResource(R.color.color_white)
        binding.etYear.setAdapter(yearsAdapter)
        // The year is reported only through a list pick, since etYear has no text watcher of its
        // own.
        binding.etYear.setOnItemClickListener { _, _, position, _ ->
            yearsAdapter.getItem(position)?.also { year ->
                sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Year(year))
            }
        }

        binding.etBrand.setDropDownBackgroundResource(R.color.color_white)
        binding.etBrand.setAdapter(brandAdapter)
        // A pick clears the brand error and sends Brand with true, whereas typing in the brand
        // field sends false.
        binding.etBrand.setOnItemClickListener { _, _, position, _ ->
            binding.tilBrand.error = null
            brandAdapter.getItem(position)?.also { brand ->
                sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Brand(brand, true))
            }
        }

        binding.etModel.setDropDownBackgroundResource(R.color.color_white)
        binding.etModel.setAdapter(modelAdapter)
        // Mirrors the brand handling: a pick clears the error and sends Model with true.
        binding.etModel.setOnItemClickListener { _, _, position, _ ->
            binding.tilModel.error = null
            modelAdapter.getItem(position)?.also { model ->
                sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Model(model, true))
            }
        }

        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Sends the whole current text after every change, not just the edited part.
            override fun afterTextChanged(text: Editable?) {
                sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Name(text.toString()))
            }
        })
        binding.etModel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Typing clears the model error at once and sends Model with false, so hand-typed text
            // is reported differently from a list pick.
            override fun afterTextChanged(text: Editable?) {
                binding.tilModel.error = null
                sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Model(text.toString(), false))
            }
        })

        binding.etBrand.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                binding.tilBrand.error = null
                sendMainVehicleEvent(MainVehicleEvent.UpdateDetails.Brand(text.toString(), false))
            }
        })
    }

    /**
     * Both checks run before they are combined, so both errors are set in one pass; for example, a
     * blank brand with a filled model marks only tilBrand and returns false.
     */
    private fun validateRequiredFields(): Boolean = with(requireBinding()) {
        val isModelValid = etModel.textOrEmpty().isNotBlank()
        val isBrandValid = etBrand.textOrEmpty().isNotBlank()
        tilModel.error = if (isModelValid) null else requiredField
        tilBrand.error = if (isBrandValid) null else requiredField
        isModelValid && isBrandValid
    }

    /**
     * Both the state's vehicle details and the binding are in scope, so names like brand and model
     * below refer to the entity's fields.
     */
    private fun updateViews(state: MainVehicleState) = with(state.vehicleDetailsEntity) {
        with(requireBinding()) {
            tvFullWd.isSelected = driveType == DriveType.FULL_WD
            tvSingleWd.isSelected = driveType == DriveType.SINGLE_WD
            etName.setTextIfNotEquals(name)
            etYear.setTextIfNotEquals(yearOfManufacturing)
            tvFullWd.isSelected = driveType == DriveType.FULL_WD
            tvSingleWd.isSelected = driveType == DriveType.SINGLE_WD
            // The model field stays disabled and unfocusable until the state holds a non-blank
            // brand; with brand "" all three flags are false.
            tilModel.isEnabled = brand.isNotBlank()
            tilModel.isFocusable = brand.isNotBlank()
            tilModel.isFocusableInTouchMode = brand.isNotBlank()
            etBrand.setTextIfNotEquals(brand)
            etModel.setTextIfNotEquals(model)
        }
        // Both lists are cleared and refilled on every render, so the suggestions always match the
        // latest state; an empty list leaves the dropdown with nothing to show.
        modelAdapter.clear()
        brandAdapter.clear()
        brandAdapter.addAll(state.brands)
        modelAdapter.addAll(state.models)
    }
}
