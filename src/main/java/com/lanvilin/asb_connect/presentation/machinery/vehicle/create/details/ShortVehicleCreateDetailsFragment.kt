/*
 * Holds the short vehicle-details step of vehicle creation: drive type, manufacturing year, brand,
 * model and name. Every user action becomes a MainCreateVehicleEvent passed to sendEvent. The
 * shared state comes back through onSharedStateChanged into updateViews, which writes the
 * selection, the texts and the dropdown lists into the views. So the view is driven by that state
 * rather than by the clicks themselves. The continue action moves to the next step only after
 * brand and model pass validation.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleCreateDetailsShortBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.getManufacturingYears
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.BaseChildShortVehicleFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.ui.extensions.createArrayAdapter
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.setTextIfNotEquals
import com.lanvilin.ui.extensions.textOrEmpty
import com.lanvilin.core.ui.R as CoreR

class ShortVehicleCreateDetailsFragment :
    BaseChildShortVehicleFragment<FragmentAsbVehicleCreateDetailsShortBinding>(R.layout.fragment_asb_vehicle_create_details_short) {

    /**
     * Built on first use from getManufacturingYears, so it needs an attached fragment, because
     * requireContext throws otherwise.
     */
    private val yearsAdapter: ArrayAdapter<String> by lazy {
        ArrayAdapter(
            requireContext(), CoreR.layout.core_item_simple_dropdown, getManufacturingYears()
        )
    }

    /**
     * Starts empty. updateViews clears it and refills it from state.brands on every state change.
     */
    private val brandAdapter: ArrayAdapter<String> by lazy {
        createArrayAdapter(requireContext(), mutableListOf<String>())
    }

    /**
     * Starts empty like the brand list, and is refilled from state.models on every state change.
     */
    private val modelAdapter: ArrayAdapter<String> by lazy {
        createArrayAdapter(requireContext(), mutableListOf<String>())
    }

    /**
     * Read once and cached, then reused as the error text under both required fields.
     */
    private val requiredField: String by lazy { getString(R.string.common_required_field) }

    override fun bind(view: View) = FragmentAsbVehicleCreateDetailsShortBinding.bind(view)

    override fun onSharedStateChanged(state: MainCreateVehicleState) = updateViews(state)

    /**
     * If brand or model is blank, validateRequiredFields has already shown the errors, and the
     * keyboard stays open with no event sent.
     */
    override fun onContinueClick() {
        if (validateRequiredFields()) {
            hideKeyboard()
            sendEvent(MainCreateVehicleEvent.MoveTo.NextStep)
        }
    }

    /**
     * The drive-type clicks below do not set isSelected themselves. The highlight changes only
     * when the updated state reaches updateViews.
     */
    override fun initialUISetup(binding: FragmentAsbVehicleCreateDetailsShortBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        with(binding) {
            tvFullWd.setOnClickListener {
                sendEvent(MainCreateVehicleEvent.UpdateDetails.UpdateDriveType(DriveType.FULL_WD))
            }
            tvSingleWd.setOnClickListener {
                sendEvent(MainCreateVehicleEvent.UpdateDetails.UpdateDriveType(DriveType.SINGLE_WD))
            }
            // Typing never opens the suggestions; the year is picked from the dropdown only
            etYear.threshold = Integer.MAX_VALUE
            etYear.setDropDownBackgroundResource(R.color.color_white)
            etYear.setAdapter(yearsAdapter)
            // The year is reported only when an item is picked from the list. A position that
            // gives no item sends nothing.
            etYear.setOnItemClickListener { _, _, position, _ ->
                yearsAdapter.getItem(position)?.let { sendEvent(MainCreateVehicleEvent.UpdateDetails.Year(it)) }
            }

            etBrand.setDropDownBackgroundResource(R.color.color_white)
            etBrand.setAdapter(brandAdapter)
            // Clears a stale required-field error right away. The true flag marks a dropdown pick,
            // while the brand text watcher sends false for typed text.
            etBrand.setOnItemClickListener { _, _, position, _ ->
                tilBrand.error = null
                brandAdapter.getItem(position)?.let {
                    sendEvent(MainCreateVehicleEvent.UpdateDetails.Brand(it, true))
                }
            }

            etModel.setDropDownBackgroundResource(R.color.color_white)
            etModel.setAdapter(modelAdapter)
            // Same pattern as brand: a pick sends Model with true and clears the error shown by
            // validation.
            etModel.setOnItemClickListener { _, _, position, _ ->
                tilModel.error = null
                modelAdapter.getItem(position)?.let {
                    sendEvent(MainCreateVehicleEvent.UpdateDetails.Model(it, true))
                }
            }
            // Sends the whole current text on every change, including changes made from code in
            // updateViews, and sends no separate flag.
            etName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    sendEvent(MainCreateVehicleEvent.UpdateDetails.Name(s.toString()))
                }
            })
            // Any edit clears the model error, so it is not shown again until the next continue
            // click.
            etModel.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    tilModel.error = null
                    sendEvent(MainCreateVehicleEvent.UpdateDetails.Model(s.toString(), false))
                }
            })
            etBrand.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    tilBrand.error = null
                    sendEvent(MainCreateVehicleEvent.UpdateDetails.Brand(s.toString(), false))
                }
            })
        }
    }

    /**
     * Both checks run and both errors are set before returning, so every empty field is marked at
     * once. For example, a blank brand with model "X" marks only the brand field and returns
     * false.
     */
    private fun validateRequiredFields(): Boolean {
        val binding = requireBinding()
        val isModelValid = binding.etModel.textOrEmpty().isNotBlank()
        val isBrandValid = binding.etBrand.textOrEmpty().isNotBlank()
        binding.tilModel.error = if (isModelValid) null else requiredField
        binding.tilBrand.error = if (isBrandValid) null else requiredField
        return isModelValid && isBrandValid
    }

    /**
     * Runs on every shared-state change and assumes the binding exists, since requireBinding is
     * used.
     */
    private fun updateViews(state: MainCreateVehicleState) {
        val vehicleDetailsEntity = state.vehicleDetailsEntity
        with(requireBinding()) {
            tvFullWd.isSelected = vehicleDetailsEntity.driveType == DriveType.FULL_WD
            tvSingleWd.isSelected = vehicleDetailsEntity.driveType == DriveType.SINGLE_WD
            etName.setTextIfNotEquals(vehicleDetailsEntity.name)
            etYear.setTextIfNotEquals(vehicleDetailsEntity.yearOfManufacturing)
            tvFullWd.isSelected = vehicleDetailsEntity.driveType == DriveType.FULL_WD
            tvSingleWd.isSelected = vehicleDetailsEntity.driveType == DriveType.SINGLE_WD
            // The model field is enabled and focusable only while the brand is not blank. A brand
            // of only spaces keeps the model field disabled.
            tilModel.isEnabled = vehicleDetailsEntity.brand.isNotBlank()
            tilModel.isFocusable = vehicleDetailsEntity.brand.isNotBlank()
            tilModel.isFocusableInTouchMode = vehicleDetailsEntity.brand.isNotBlank()
            etBrand.setTextIfNotEquals(vehicleDetailsEntity.brand)
            etModel.setTextIfNotEquals(vehicleDetailsEntity.model)

            // Clearing before addAll makes each list mirror the latest state exactly, instead of
            // adding to the previous entries.
            modelAdapter.clear()
            brandAdapter.clear()
            brandAdapter.addAll(state.brands)
            modelAdapter.addAll(state.models)
        }
    }
}
