/*
 * Shows and edits the details section of a vehicle, sharing one view model with the parent edit
 * screen. Each dropdown or text field sends a MainVehicleEditEvent.Details event when it changes.
 * The view model's Loaded state comes back through onSharedStateChanged, which rewrites every
 * field and then applies the brand and model validation errors. Which fields are visible depends
 * on the vehicle type: trailers get isobus, hitch, reverse, implement type and plain brand/model
 * fields, while vehicles and combines get drive type and autocomplete brand/model lists filled
 * from state.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.details

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditDetailsBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.getManufacturingYears
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.HitchTypeUI
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.IsobusUI
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.ReversibleTypeUI
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleDriveTypeUI
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleValidationEntity
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.extensions.createArrayAdapter
import com.lanvilin.ui.extensions.setStyle
import com.lanvilin.ui.extensions.setTextIfNotEquals
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class EditDetailsFragment :
    BaseMviStateFragment<
            FragmentAsbVehicleEditDetailsBinding,
            MainVehicleEditState,
            MainVehicleEditEvent,
            MainVehicleEditAction,
            MainVehicleEditViewModel
            >(
        R.layout.fragment_asb_vehicle_edit_details
    ) {

    // Error text put on the brand and model fields when validation marks them invalid; being lazy,
    // it is first read only once the fragment has a context.
    private val requiredField by lazy {
        getString(R.string.common_required_field)
    }
    // Year choices come from getManufacturingYears; picking one sends its item unchanged as the
    // Year event.
    private val yearsAdapter by lazy {
        createArrayAdapter(context = requireContext(), getManufacturingYears())
    }
    // Labels are the entries' string resources uppercased, the same form updateViews writes into
    // etVehicleType.
    private val vehicleTypeAdapter by lazy {
        createArrayAdapter(
            context = requireContext(),
            itemList = VehicleDriveTypeUI.entries.toList(),
            toStringItem = { requireContext().getString(it.stringRes).uppercase() }
        )
    }
    // Labels are uppercased here, and the click handler and updateViews also uppercase, so all
    // three write the same text.
    private val isobusUIAdapter by lazy {
        createArrayAdapter(
            context = requireContext(),
            itemList = IsobusUI.entries.toList(),
            toStringItem = { requireContext().getString(it.stringRes).uppercase() }
        )
    }
    private val hitchTypeAdapter by lazy {
        createArrayAdapter(
            context = requireContext(),
            itemList = HitchTypeUI.entries.toList(),
            toStringItem = { requireContext().getString(it.stringRes) }
        )
    }
    // Starts empty and is cleared and refilled from state.brands on every Loaded state.
    private val brandAdapter by lazy {
        createArrayAdapter(
            context = requireContext(),
            itemList = mutableListOf<String>()
        )
    }
    // Starts empty and is cleared and refilled from state.models on every Loaded state.
    private val modelAdapter by lazy {
        createArrayAdapter(
            context = requireContext(),
            itemList = mutableListOf<String>()
        )
    }
    private val reverseAdapter by lazy {
        createArrayAdapter(
            context = requireContext(),
            itemList = ReversibleTypeUI.entries.toList(),
            toStringItem = { requireContext().getString(it.stringRes) }
        )
    }

    // View model owned by the parent vehicle edit screen, resolved through Koin
    override val sharedViewModel: MainVehicleEditViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The lookup fails with an exception rather than yielding null, so this fragment must sit
        // under a vehicle edit parent (a VehicleEditStateOwner, and so a StateOwner).
        val stateOwner = VehicleEditStateOwner.findParentAsVehicleEditStateOwner(this)
        // The store comes from the parent's stateViewModelStoreOwner rather than this fragment, so
        // this instance is the one the parent and other fragments using that store also get.
        val viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore
        // The owner's default creation extras are used when it provides them; otherwise this
        // fragment's own extras are used.
        val extras: CreationExtras =
            (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: defaultViewModelCreationExtras
        // With a null qualifier the unqualified MainVehicleEditViewModel definition is resolved
        // from this fragment's Koin scope.
        resolveViewModel(
            MainVehicleEditViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope()
        )
    }

    override fun bind(view: View) = FragmentAsbVehicleEditDetailsBinding.bind(view)

    // Any state other than Loaded is ignored, and the fields keep their last values.
    override fun onSharedStateChanged(state: MainVehicleEditState) {
        if (state is MainVehicleEditState.Loaded) {
            // Views are written before errors, so if writing new text fires the brand or model
            // watchers, which clear errors, the validation errors are set again afterwards.
            updateViews(state)
            updateViewErrors(state.validationResult)
        }
    }

    override fun initialUISetup(binding: FragmentAsbVehicleEditDetailsBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        binding.etYear.setStyle()
        binding.etHitch.setStyle()
        binding.etIsobus.setStyle()
        binding.etVehicleType.setStyle()
        binding.etReverse.setStyle()

        binding.etYear.setAdapter(yearsAdapter)
        binding.etYear.setOnItemClickListener { _, _, position, _ ->
            yearsAdapter.getItem(position)?.let {
                sendEvent(MainVehicleEditEvent.Details.Year(it))
            }
        }

        binding.etVehicleType.setAdapter(vehicleTypeAdapter)
        binding.etVehicleType.setOnItemClickListener { _, _, position, _ ->
            vehicleTypeAdapter.getItem(position)?.let {
                binding.etVehicleType.setTextIfNotEquals(getString(it.stringRes))
                // Only FULL_WD maps to DriveType.FULL_WD; every other drive-type entry is sent as
                // SINGLE_WD.
                val driveType = when (it) {
                    VehicleDriveTypeUI.FULL_WD -> DriveType.FULL_WD
                    else -> DriveType.SINGLE_WD
                }
                sendEvent(MainVehicleEditEvent.Details.UpdateDriveType(driveType))
            }
        }

        binding.etIsobus.setAdapter(isobusUIAdapter)
        binding.etIsobus.setOnItemClickListener { _, _, position, _ ->
            isobusUIAdapter.getItem(position)?.let {
                binding.etIsobus.setTextIfNotEquals(getString(it.stringRes).uppercase())
                // True only for IsobusUI.Yes; any other entry sends false.
                sendEvent(MainVehicleEditEvent.Details.Isobus(it == IsobusUI.Yes))
            }
        }

        binding.etHitch.setAdapter(hitchTypeAdapter)
        binding.etHitch.setOnItemClickListener { _, _, position, _ ->
            hitchTypeAdapter.getItem(position)?.let {
                binding.etHitch.setTextIfNotEquals(getString(it.stringRes))
                // The when has no else branch, so it must cover every HitchTypeUI entry, and a new
                // entry will not compile until it is mapped here.
                val hitchType = when (it) {
                    HitchTypeUI.DRAWBAR -> HitchType.DRAWBAR
                    HitchTypeUI.THREEPOINTED -> HitchType.THREE_POINT
                    HitchTypeUI.OTHER -> HitchType.OTHER
                }
                sendEvent(MainVehicleEditEvent.Details.UpdateHitchType(hitchType))
            }
        }

        binding.etReverse.setAdapter(reverseAdapter)
        binding.etReverse.setOnItemClickListener { _, _, position, _ ->
            reverseAdapter.getItem(position)?.let {
                binding.etReverse.setTextIfNotEquals(getString(it.stringRes))
                // True only for ReversibleTypeUI.REVERSE; any other entry sends false.
                sendEvent(MainVehicleEditEvent.Details.UpdateReverseType(it == ReversibleTypeUI.REVERSE))
            }
        }

        // Fires on every text change, including text written by updateViews, so each new name from
        // state is also sent back as a Name event.
        binding.etName.addTextChangedListener(
            beforeTextChanged = { _, _, _, _ -> },
            onTextChanged = { _, _, _, _ -> },
            afterTextChanged = {
                sendEvent(MainVehicleEditEvent.Details.Name(it.toString()))
            }
        )

        binding.etAcBrand.setDropDownBackgroundResource(R.color.color_white)
        binding.etAcBrand.setAdapter(brandAdapter)
        // Picking an item also replaces the field text, so the etAcBrand watcher below sends a
        // Brand event as well as this listener.
        binding.etAcBrand.setOnItemClickListener { _, _, position, _ ->
            binding.tilBrand.setError(null)
            brandAdapter.getItem(position)?.let {
                sendEvent(MainVehicleEditEvent.Details.Brand(it))
            }

        }

        binding.etAcModel.setDropDownBackgroundResource(R.color.color_white)
        binding.etAcModel.setAdapter(modelAdapter)
        binding.etAcModel.setOnItemClickListener { _, _, position, _ ->
            binding.tilModel.setError(null)
            modelAdapter.getItem(position)?.let {
                sendEvent(MainVehicleEditEvent.Details.Model(it))
            }
        }

        // Typed text is sent as-is, so the model need not be one of the listed suggestions.
        binding.etAcModel.addTextChangedListener(
            beforeTextChanged = { _, _, _, _ -> },
            onTextChanged = { _, _, _, _ -> },
            afterTextChanged = {
                binding.tilModel.setError(null)
                sendEvent(MainVehicleEditEvent.Details.Model(it.toString()))
            }
        )
        binding.etAcBrand.addTextChangedListener(
            beforeTextChanged = { _, _, _, _ -> },
            onTextChanged = { _, _, _, _ -> },
            afterTextChanged = {
                binding.tilBrand.setError(null)
                sendEvent(MainVehicleEditEvent.Details.Brand(it.toString()))
            }
        )
        // The plain trailer fields send the same Model and Brand events as the autocomplete pair,
        // so both pairs feed one model and one brand value.
        binding.etModel.addTextChangedListener(
            beforeTextChanged = { _, _, _, _ -> },
            onTextChanged = { _, _, _, _ -> },
            afterTextChanged = {
                binding.tilModel.setError(null)
                sendEvent(MainVehicleEditEvent.Details.Model(it.toString()))
            }
        )
        binding.etBrand.addTextChangedListener(
            beforeTextChanged = { _, _, _, _ -> },
            onTextChanged = { _, _, _, _ -> },
            afterTextChanged = {
                binding.tilBrand.setError(null)
                sendEvent(MainVehicleEditEvent.Details.Brand(it.toString()))
            }
        )
    }

    // Uses requireBinding, so it may only run while the fragment's view exists.
    private fun updateViews(state: MainVehicleEditState.Loaded) = with(requireBinding()) {
        val editableEntity = state.vehicleDetailsEntity

        // The binding types imMachinery as nullable, so the image is set only when the layout
        // contains that view; the when covers all three VehicleType values.
        imMachinery?.setImageResource(
            when (editableEntity.type) {
                VehicleType.VEHICLE -> R.drawable.ic_record_keeping_vehicle
                VehicleType.COMBINE -> R.drawable.ic_record_keeping_combine
                VehicleType.TRAILER -> R.drawable.ic_record_keeping_implement
            }
        )
        tilIsobus.isVisible = editableEntity.type == VehicleType.TRAILER
        // Reverse is shown only for a trailer whose hasSections is false; for example, a trailer
        // with hasSections true hides it.
        tilReverse.isVisible =
            editableEntity.type == VehicleType.TRAILER && editableEntity.hasSections.asBoolean().not()
        tilHitch.isVisible = editableEntity.type == VehicleType.TRAILER
        tilImplementType.isVisible = editableEntity.type == VehicleType.TRAILER
        // Vehicles and combines get drive type and the autocomplete brand/model fields, and
        // trailers get the plain brand/model fields, so exactly one brand/model pair is visible.
        tilVehicleType.isVisible =
            editableEntity.type == VehicleType.VEHICLE || editableEntity.type == VehicleType.COMBINE
        tilAcBrand.isVisible = editableEntity.type == VehicleType.VEHICLE || editableEntity.type == VehicleType.COMBINE
        tilAcModel.isVisible = editableEntity.type == VehicleType.VEHICLE || editableEntity.type == VehicleType.COMBINE
        tilBrand.isVisible = editableEntity.type == VehicleType.TRAILER
        tilModel.isVisible = editableEntity.type == VehicleType.TRAILER

        // Every field is written whether or not it is visible, so both brand/model pairs always
        // hold the entity's values.
        etName.setTextIfNotEquals(editableEntity.name)
        etBrand.setTextIfNotEquals(editableEntity.brand)
        etModel.setTextIfNotEquals(editableEntity.model)
        etAcBrand.setTextIfNotEquals(editableEntity.brand)
        etAcModel.setTextIfNotEquals(editableEntity.model)
        etYear.setTextIfNotEquals(editableEntity.yearOfManufacturing)
        // Drive-type, reverse, hitch and isobus texts are string resources chosen by the state;
        // drive type and isobus are uppercased to match their adapter labels.
        etVehicleType.setTextIfNotEquals(getString(state.vehicleDriveTypeName).uppercase())
        etReverse.setTextIfNotEquals(getString(state.isReversibleName))
        etHitch.setTextIfNotEquals(getString(state.hitchTypeName))
        etIsobus.setTextIfNotEquals(getString(state.isobusName).uppercase())
        // A null implement type shows as empty text.
        etImplementType.setTextIfNotEquals(state.implementType?.name ?: "")

        // A truthy isCan locks both autocomplete fields.
        tilAcBrand.isEnabled =  editableEntity.isCan.asBoolean().not()
        // The model field also needs a non-blank brand; for example, a blank brand leaves it
        // disabled and not focusable.
        tilAcModel.isEnabled = editableEntity.isCan.asBoolean().not() && editableEntity.brand.isNotBlank()
        tilAcModel.isFocusable = editableEntity.brand.isNotBlank()
        tilAcModel.isFocusableInTouchMode = editableEntity.brand.isNotBlank()

        // Suggestions are rebuilt on every Loaded state, so the lists always match the current
        // state's brands and models.
        modelAdapter.clear()
        brandAdapter.clear()

        brandAdapter.addAll(state.brands)
        modelAdapter.addAll(state.models)
    }

    // AllDataValid clears both errors, and InvalidData puts requiredField on each field whose flag
    // is false.
    private fun updateViewErrors(validation: VehicleValidationEntity) {
        val binding = requireBinding()
        val brandError = when (validation) {
            is VehicleValidationEntity.AllDataValid -> null
            is VehicleValidationEntity.InvalidData -> if (validation.isBrandValid) null else requiredField
        }
        // The same error goes on both brand fields, since only the one visible for the vehicle
        // type is shown.
        binding.tilBrand.error = brandError
        binding.tilAcBrand.error = brandError
        val modelError = when (validation) {
            is VehicleValidationEntity.AllDataValid -> null
            is VehicleValidationEntity.InvalidData -> if (validation.isModelValid) null else requiredField
        }
        // The model error is mirrored the same way onto both model fields.
        binding.tilModel.error = modelError
        binding.tilAcModel.error = modelError
    }

}
