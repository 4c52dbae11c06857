/*
 * Runs the screen for creating or editing one installation profile: it reads an upsert type and a
 * vehicle type from the navigation arguments and hands both to its view model. Clicks, typed
 * values and profile-name edits are sent as events. Each rendered state redraws the screen, and
 * one-off actions open dialogs or navigate up. Setup attaches every listener before sending Load.
 * Rendering hides the content until a Loaded state arrives, then refreshes the name field, the
 * three parameter rows, the measurement keyboard, the preview image and the position buttons.
 * Values are typed into an inline keyboard when the layout has one, and otherwise into a keyboard
 * dialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditAsbInstallationBinding
import com.lanvilin.asb_connect.databinding.ItemAsbVehicleEditBinding
import com.lanvilin.asb_connect.presentation.machinery.extention.showDeleteDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.extention.showErrorASBProfileValidationDataDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getControllerPositionImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getLeftRightImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getFrontBackImage
import com.lanvilin.asb_connect.presentation.machinery.extention.leftRightTitle
import com.lanvilin.asb_connect.presentation.machinery.extention.frontBackTitle
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.DialogProgressSettingsDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.SetupDialogOwner
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.hideKeyboardWithFocusClear
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.setTextIfNotEquals
import com.lanvilin.ui.extensions.showExitLostProgressDialog
import com.lanvilin.ui.extensions.textOrEmpty
import com.lanvilin.ui.extensions.toast
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Also acts as the owner for the setup dialog, which calls closeFragmentFromSetupDialog when it
 * needs this screen to leave.
 */
@Suppress("TooManyFunctions")
class EditAsbInstallationFragment : BaseMviFragment<
    FragmentAsbVehicleEditAsbInstallationBinding,
    EditAsbInstallationState,
    EditAsbInstallationEvent,
    EditAsbInstallationAction,
    EditAsbInstallationViewModel
    >(R.layout.fragment_asb_vehicle_edit_asb_installation), EditAsbInstallationStateOwner, SetupDialogOwner {

    // Parsed from the arguments on first access, so requireArguments throws if the fragment was
    // started without arguments.
    private val upsertType: UpsertAsbInstallationType by lazy {
        val instanceArgs = EditAsbInstallationFragmentArgs.fromBundle(requireArguments())
        instanceArgs.upsertType
    }

    // Parsed separately from the same bundle, and the stored name is mapped through
    // VehicleType.valueOfOrDefault.
    private val vehicleType: VehicleType by lazy {
        val instanceArgs = EditAsbInstallationFragmentArgs.fromBundle(requireArguments())
        VehicleType.valueOfOrDefault(instanceArgs.vehicleTypeName)
    }

    // The parameter lambda reads both lazy properties, so the first access to viewModel also
    // forces argument parsing.
    override val viewModel: EditAsbInstallationViewModel by viewModel {
        parametersOf(upsertType, vehicleType)
    }

    // region Инициализация фрагмента

    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this
    // Uses the fragment's default extras, paired with the fragment itself as the store owner just
    // above.
    override val creationExtras: CreationExtras
        get() = this.defaultViewModelCreationExtras

    // Pan mode keeps the window from resizing while this screen is started, so the bottom keyboard
    // area does not jump when the name field gets focus.
    override fun onStart() {
        super.onStart()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onStop() {
        super.onStop()
        // Sets resize mode on stop; it does not restore whatever mode the activity had before
        // onStart.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    // View binding for the inflated layout that the base fragment passes in.
    override fun bind(view: View): FragmentAsbVehicleEditAsbInstallationBinding {
        return FragmentAsbVehicleEditAsbInstallationBinding.bind(view)
    }

    // endregion

    override fun render(state: EditAsbInstallationState) {
        // Visibility is refreshed for every state, but the content updates below run only for
        // Loaded, so other states hide the old values without clearing them.
        updateViewsVisibility(state = state)

        if (state is EditAsbInstallationState.Loaded) {
            updateEditTexts(state = state)
            updateItems(state = state)
            updateCustomKeyboard(state = state)
            updateMainImage(state = state)
            updateButtons(state = state)
        }
    }

    // Handles one-off actions, as opposed to render, which redraws the persistent state.
    override fun handleSingleAction(action: EditAsbInstallationAction) {
        when (action) {
            is EditAsbInstallationAction.ShowValidationParamDialog -> {
                showValidationParamDialog(action.lengthUnits)
            }

            is EditAsbInstallationAction.CloseFromFlow -> {
                // Leaves without any confirmation, unlike Close, which may first ask whether to
                // discard changes.
                findNavController().navigateUp()
            }
            is EditAsbInstallationAction.ShowError -> {
                requireContext().toast(action.error)
            }

            is EditAsbInstallationAction.Close -> handleCloseAction(action.needShowExitDialog)
            is EditAsbInstallationAction.ShowSendParamsToAsbDialog -> {
                showSendParamToAsbDialog(action.asbInstallationEntity)
            }
        }
    }

    // Wires every listener first and sends Load last, so any state produced by loading finds the
    // listeners already attached.
    @Suppress("LongMethod")
    override fun initialUISetup(binding: FragmentAsbVehicleEditAsbInstallationBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        val viewBinding = requireBinding()

        // Create and Edit get different toolbar titles.
        val titleRes = when (upsertType) {
            is UpsertAsbInstallationType.Create -> R.string.asb_vehicle_create_new_installation_title
            is UpsertAsbInstallationType.Edit -> R.string.asb_edit_powersteer_profile
        }
        viewBinding.toolbar.setTitle(titleRes)
        viewBinding.toolbar.setNavigationOnClickListener {
            sendEvent(EditAsbInstallationEvent.Close)
        }
        // Returns true for every menu item, so any tap counts as consumed even when only the
        // delete item has a branch.
        viewBinding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.item_asb_delete -> {
                    // Delete is sent only after the user confirms, and the dialog text is built
                    // from the profile name read directly from the view model.
                    showDeleteDialog(
                        viewModel.profileName,
                        R.string.asb_vehicle_delete_question_format
                    ) {
                        sendEvent(EditAsbInstallationEvent.Delete)
                    }
                }
            }
            true
        }
        // The save button sits inside the action view of the save menu item; the safe calls skip
        // the listener if either the action view or the button is absent.
        viewBinding.toolbar.menu
            .findItem(R.id.action_save)
            .actionView
            ?.findViewById<MaterialButton>(R.id.btn_save)
            ?.setOnClickListener {
                sendEvent(EditAsbInstallationEvent.Save)
            }
        // Tapping a parameter row selects that parameter for input.
        viewBinding.itemPositionHeight.clMainView.setOnClickListener {
            onItemChanged(ParameterType.HEIGHT)
        }
        viewBinding.itemLeftRightOffset.clMainView.setOnClickListener {
            onItemChanged(ParameterType.LEFT_RIGHT_OFFSET)
        }
        viewBinding.itemFrontBackOffset.clMainView.setOnClickListener {
            onItemChanged(ParameterType.FRONT_BACK_OFFSET)
        }
        // The same two buttons serve both offset parameters: tvLeftFront always sends LEFT and
        // tvRightBack always sends RIGHT, and only their labels change with the selected
        // parameter.
        viewBinding.tvLeftFront.setOnClickListener {
            onOffsetPositionChanged(OffsetPosition.LEFT)
        }
        viewBinding.tvRightBack.setOnClickListener {
            onOffsetPositionChanged(OffsetPosition.RIGHT)
        }
        viewBinding.imCenter.setOnClickListener {
            onOffsetPositionChanged(OffsetPosition.CENTER)
        }
        // The inline keyboard is nullable because some layouts lack it. Its value is converted to
        // Double before it is sent.
        viewBinding.mivMeasurementsKeyboard?.onValueChangeListener = { value ->
            sendEvent(EditAsbInstallationEvent.Measurements.UpdateValue(value.toDouble()))
        }
        // Every finished edit sends the whole current text, and a null Editable becomes an empty
        // string.
        viewBinding.etProfileName.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    sendEvent(EditAsbInstallationEvent.Measurements.UpdateProfileName(s.textOrEmpty()))
                }
            }
        )

        sendEvent(EditAsbInstallationEvent.Load)
    }

    // region Обработчики нажатий

    private fun onItemChanged(parameterType: ParameterType) {
        // Clears focus and the soft keyboard so typing in the name field does not compete with the
        // measurement input.
        hideKeyboardWithFocusClear()
        sendEvent(EditAsbInstallationEvent.Measurements.UpdateSelectedItem(parameterType))
        val state = viewModel.currentState
        // The keyboard dialog opens only when the layout has no inline keyboard and the current
        // state is Loaded with input allowed for its selected parameter.
        if (requireBinding().mivMeasurementsKeyboard == null &&
            state is EditAsbInstallationState.Loaded && state.isKeyboardEnable
        ) {
            EditAsbInstallationKeyboardDialogFragment.show(childFragmentManager)
        }
    }

    private fun onOffsetPositionChanged(offsetPosition: OffsetPosition) {
        // Clears focus first, then sends the chosen position; the state that comes back decides
        // the label, image and button highlight.
        hideKeyboardWithFocusClear()
        sendEvent(EditAsbInstallationEvent.Measurements.UpdateOffsetPosition(offsetPosition))
    }

    // endregion

    // region Обновление UI

    private fun updateViewsVisibility(state: EditAsbInstallationState) {
        val viewBinding = requireBinding()

        // Delete is offered only for a loaded profile that is neither new nor the active
        // installation; before loading it is always hidden.
        viewBinding.toolbar.menu?.findItem(R.id.item_asb_delete)?.isVisible =
            if (state is EditAsbInstallationState.Loaded) {
                !state.isNewAsbInstallation && !state.isActiveAsbInstallation
            } else {
                false
            }

        // Both content containers stay hidden until the state is Loaded.
        val viewsInvisible = state !is EditAsbInstallationState.Loaded
        viewBinding.clItemsLayout.setInvisible(viewsInvisible)
        viewBinding.clMainLayout.setInvisible(viewsInvisible)

        // While a Loaded state is saving, the save button is swapped for a progress bar. In every
        // other state the button shows and the progress bar is hidden.
        val btnInvisible = if (state is EditAsbInstallationState.Loaded) state.isSaving else false
        viewBinding.toolbar.menu
            .findItem(R.id.action_save)
            .actionView
            ?.also { view ->
                view.findViewById<View>(R.id.btn_save).setInvisible(btnInvisible)
                view.findViewById<View>(R.id.progressBar).setInvisible(!btnInvisible)
            }
    }

    // Chooses the large preview image from the selected parameter, or, when nothing is selected,
    // from the whole installation.
    private fun updateMainImage(state: EditAsbInstallationState.Loaded) {
        val viewBinding = requireBinding()
        val asb = state.asbInstallationEntity
        val controllerPlacement = asb.controllerPlacement
        val type = asb.installationType

        // Each selected parameter has its own image helper. The else branch covers a null
        // selection, since the three named cases already list every parameter.
        val imageRes: Int? = when (state.selectedType) {
            ParameterType.HEIGHT -> controllerPlacement.getControllerPositionImage(
                type,
                state.vehicleType
            )

            ParameterType.LEFT_RIGHT_OFFSET -> controllerPlacement.getLeftRightImage(
                type,
                asb.leftRightOffsetPosition,
                state.vehicleType
            )

            ParameterType.FRONT_BACK_OFFSET -> controllerPlacement.getFrontBackImage(
                type,
                state.vehicleType
            )

            else -> {
                when (state.vehicleType) {
                    VehicleType.VEHICLE -> {
                        when (type) {
                            // A single-device vehicle image depends on the controller placement
                            // and, for roof placement, on both offsets.
                            InstallationType.ONE_DEVICE -> when (controllerPlacement) {
                                ControllerPlacement.ROOF -> {
                                    // Front/back LEFT is read as front, CENTER as centre, and any
                                    // other value as back. Inside each, left/right LEFT gives the
                                    // left image and any other value gives the right one. For
                                    // example ROOF with front/back CENTER and left/right LEFT
                                    // gives im_powersteer_roof_center_left.
                                    when (asb.frontBackOffsetPosition) {
                                        OffsetPosition.LEFT -> when (asb.leftRightOffsetPosition) {
                                            OffsetPosition.LEFT -> R.drawable.im_powersteer_roof_front_left
                                            OffsetPosition.RIGHT -> R.drawable.im_powersteer_roof_front_right
                                            else -> R.drawable.im_powersteer_roof_front_right
                                        }

                                        OffsetPosition.CENTER -> when (asb.leftRightOffsetPosition) {
                                            OffsetPosition.LEFT -> R.drawable.im_powersteer_roof_center_left
                                            OffsetPosition.RIGHT -> R.drawable.im_powersteer_roof_center_right
                                            else -> R.drawable.im_powersteer_roof_center_right
                                        }

                                        else -> when (asb.leftRightOffsetPosition) {
                                            OffsetPosition.LEFT -> R.drawable.im_powersteer_roof_back_left
                                            OffsetPosition.RIGHT -> R.drawable.im_powersteer_roof_back_right
                                            else -> R.drawable.im_powersteer_roof_back_right
                                        }
                                    }
                                }

                                // Bonnet placement ignores the front/back offset. Left/right LEFT
                                // and CENTER have their own images, and anything else shows the
                                // right image.
                                ControllerPlacement.BONNET -> when (asb.leftRightOffsetPosition) {
                                    OffsetPosition.LEFT -> R.drawable.im_powersteer_preview_bonnet_left
                                    OffsetPosition.CENTER -> R.drawable.im_powersteer_preview_bonnet_center
                                    else -> R.drawable.im_powersteer_preview_bonnet_right
                                }

                                ControllerPlacement.UNDEFINE -> null
                            }

                            // Dual kit on a vehicle looks only at the left/right offset, and
                            // anything other than RIGHT, CENTER included, falls back to the left
                            // image.
                            InstallationType.DUAL_KIT -> {
                                when (asb.leftRightOffsetPosition) {
                                    OffsetPosition.LEFT -> R.drawable.im_dual_kit_preview_left
                                    OffsetPosition.RIGHT -> R.drawable.im_dual_kit_preview_right
                                    else -> R.drawable.im_dual_kit_preview_left
                                }
                            }
                        }
                    }

                    // Combines ignore controller placement and front/back offset. A single device
                    // follows the left/right offset, and a dual kit always shows one image.
                    VehicleType.COMBINE -> {
                        when (asb.installationType) {
                            InstallationType.ONE_DEVICE -> when (asb.leftRightOffsetPosition) {
                                OffsetPosition.LEFT -> R.drawable.im_powersteer_roof_front_left_combine
                                OffsetPosition.RIGHT -> R.drawable.im_powersteer_roof_front_right_combine
                                OffsetPosition.CENTER -> R.drawable.im_powersteer_roof_front_center_combine
                                else -> R.drawable.im_powersteer_roof_front_right_combine
                            }

                            InstallationType.DUAL_KIT -> R.drawable.im_dual_kit_preview_left_combine
                        }
                    }

                    // Trailers have no preview, so the image is cleared.
                    VehicleType.TRAILER -> null
                }
            }
        }
        // A null choice becomes resource 0, and setImageResource(0) leaves the ImageView with no
        // drawable.
        viewBinding.imVehicleParams.setImageResource(imageRes ?: 0)

    }

    // Whether the selected parameter can be typed in for the current offset position and controller placement
    private val EditAsbInstallationState.Loaded.isKeyboardEnable: Boolean
        get() = when (selectedType) {
            // A left/right value can be typed only when the offset is LEFT or RIGHT, so CENTER or
            // any other position disables input.
            ParameterType.LEFT_RIGHT_OFFSET ->
                asbInstallationEntity.leftRightOffsetPosition == OffsetPosition.LEFT ||
                    asbInstallationEntity.leftRightOffsetPosition == OffsetPosition.RIGHT

            // For front/back, roof placement needs a LEFT or RIGHT offset, bonnet always allows
            // input and an undefined placement never does. HEIGHT and a null selection fall to the
            // else branch and always allow input.
            ParameterType.FRONT_BACK_OFFSET -> when (asbInstallationEntity.controllerPlacement) {
                ControllerPlacement.ROOF ->
                    asbInstallationEntity.frontBackOffsetPosition == OffsetPosition.LEFT ||
                        asbInstallationEntity.frontBackOffsetPosition == OffsetPosition.RIGHT

                ControllerPlacement.BONNET -> true
                ControllerPlacement.UNDEFINE -> false
            }

            else -> true
        }

    // Only affects the inline keyboard; every call is skipped when the layout has none.
    private fun updateCustomKeyboard(state: EditAsbInstallationState.Loaded) {
        val viewBinding = requireBinding()

        val selectedItem = state.selectedType
        val asb = state.asbInstallationEntity

        // With no parameter selected the keyboard is disabled outright, in addition to the
        // keyboardEnable flag set from the selected parameter.
        viewBinding.mivMeasurementsKeyboard?.setEnabled(selectedItem != null)
        viewBinding.mivMeasurementsKeyboard?.keyboardEnable = state.isKeyboardEnable
        // Shows the selected value in the profile's length units, and passes showDefaultValue
        // through to the keyboard.
        viewBinding.mivMeasurementsKeyboard?.setNumber(
            state.selectedValue,
            asb.lengthUnits,
            state.showDefaultValue
        )
    }

    private fun updateEditTexts(state: EditAsbInstallationState.Loaded) {
        val viewBinding = requireBinding()
        val layout = viewBinding.tilProfileName
        // The name error shows only when validation failed and the name itself is the invalid
        // field; if validation passed, or only other fields failed, the error is cleared.
        layout.error = when (val validation = state.asbInstallationValidation) {
            is AsbInstallationValidation.AllDataValid -> null
            is AsbInstallationValidation.DataNotValid -> {
                if (validation.isProfileNameValid) null else getString(R.string.common_required_field)
            }
        }
        // Writing only when the text differs keeps the TextWatcher from sending the same name
        // again and avoids resetting the cursor while the user types.
        viewBinding.etProfileName.setTextIfNotEquals(state.asbInstallationEntity.profileName)
    }

    private fun updateItems(state: EditAsbInstallationState.Loaded) {
        // Only rows listed in state.items are refreshed, and a row is highlighted when it matches
        // the selected parameter.
        state.items.forEach { item ->
            updateItem(
                asbInstallationEntity = state.asbInstallationEntity,
                asbInstallationValidation = state.asbInstallationValidation,
                parameterType = item,
                value = state.getParameterTypeValue(item),
                isSelected = item == state.selectedType
            )
        }
    }

    private fun updateButtons(state: EditAsbInstallationState.Loaded) {
        val viewBinding = requireBinding()

        // Visibility, labels and highlight are updated on every render so the buttons always match
        // the selected parameter and offset.
        viewBinding.updateButtonsVisibility(state)
        viewBinding.updateButtonsText(state.selectedType)
        viewBinding.updateButtonsSelection(state.selectOffsetPosition)
    }

    private fun FragmentAsbVehicleEditAsbInstallationBinding.updateButtonsText(parameterType: ParameterType?) {
        // Labels read Left/Right for the left/right offset and Front/Back for the front/back
        // offset, and are empty for height or no selection.
        tvLeftFront.text = when (parameterType) {
            ParameterType.LEFT_RIGHT_OFFSET -> getString(R.string.common_left)
            ParameterType.FRONT_BACK_OFFSET -> getString(R.string.common_front)
            else -> ""
        }

        tvRightBack.text = when (parameterType) {
            ParameterType.LEFT_RIGHT_OFFSET -> getString(R.string.common_right)
            ParameterType.FRONT_BACK_OFFSET -> getString(R.string.common_back)
            else -> ""
        }
    }

    private fun FragmentAsbVehicleEditAsbInstallationBinding.updateButtonsVisibility(
        state: EditAsbInstallationState.Loaded
    ) {
        // The title and both side buttons share one visibility flag, while the centre button has
        // its own.
        val isPositionViewVisible = state.isSelectionButtonsVisible

        tvTitle.isVisible = isPositionViewVisible
        tvLeftFront.isVisible = isPositionViewVisible
        tvRightBack.isVisible = isPositionViewVisible

        imCenter.isVisible = state.isCenterOffsetBtnVisible

        tvRightBack.setEnabledWithAlpha(!state.isRightOffsetPositionEnabled)

        imCenter.setEnabledWithAlpha(!state.isCenterOffsetPositionEnabled)
    }

    private fun FragmentAsbVehicleEditAsbInstallationBinding.updateButtonsSelection(
        offsetPosition: OffsetPosition?
    ) {
        // Exactly one button is highlighted when its position matches; a null position clears all
        // three.
        tvLeftFront.isSelected = offsetPosition == OffsetPosition.LEFT
        tvRightBack.isSelected = offsetPosition == OffsetPosition.RIGHT
        imCenter.isSelected = offsetPosition == OffsetPosition.CENTER
    }

    // endregion

    // region Расчеты положения

    private fun getBindingItem(parameterType: ParameterType): ItemAsbVehicleEditBinding {
        // Maps each parameter to its row in the layout; the when covers all three values, so no
        // fallback is needed.
        return when (parameterType) {
            ParameterType.HEIGHT -> requireBinding().itemPositionHeight
            ParameterType.LEFT_RIGHT_OFFSET -> requireBinding().itemLeftRightOffset
            ParameterType.FRONT_BACK_OFFSET -> requireBinding().itemFrontBackOffset
        }
    }

    // Height has a fixed label, while each offset label comes from its current position and the
    // whole installation.
    private fun getNameId(parameterType: ParameterType, asbInstallation: ASBInstallationEntity): Int {
        return when (parameterType) {
            ParameterType.HEIGHT -> R.string.asb_controller_position_height
            ParameterType.LEFT_RIGHT_OFFSET -> asbInstallation.leftRightOffsetPosition.leftRightTitle(asbInstallation)
            ParameterType.FRONT_BACK_OFFSET -> asbInstallation.frontBackOffsetPosition.frontBackTitle(asbInstallation)
        }
    }

    // When all data is valid every row gets the normal background. Otherwise each row checks its
    // own validity flag, so only the failing rows turn red.
    private fun getBackgroundRes(
        parameterType: ParameterType,
        asbInstallationValidation: AsbInstallationValidation
    ): Int {
        return when (asbInstallationValidation) {
            is AsbInstallationValidation.AllDataValid -> R.drawable.asb_bgr_vehicle_edit_item
            is AsbInstallationValidation.DataNotValid -> {
                when (parameterType) {
                    ParameterType.HEIGHT -> asbInstallationValidation.isPositionHeightValid
                    ParameterType.LEFT_RIGHT_OFFSET -> asbInstallationValidation.isLeftRightOffsetValid
                    ParameterType.FRONT_BACK_OFFSET -> asbInstallationValidation.isFrontBackOffsetValid
                }.getItemBackground()
            }
        }
    }

    // True gives the normal background and false the error one.
    private fun Boolean.getItemBackground(): Int {
        return if (this) {
            R.drawable.asb_bgr_vehicle_edit_item
        } else {
            R.drawable.asb_bgr_vehicle_edit_item_error
        }
    }

    // Yes passes the installation to the progress settings dialog with this fragment as its owner,
    // and No simply leaves the screen.
    private fun showSendParamToAsbDialog(asbInstallation: ASBInstallationEntity): AlertDialog {
        return showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_do_you_want_set_up_params),
            drawableRes = R.drawable.ic_asb_with_gear,
            btnYesTxt = getString(R.string.asb_setup_parameters),
            btnNoText = getString(R.string.common_close),
            onYesClick = {
                DialogProgressSettingsDialog.sendAsbInstallationToDevice(
                    this@EditAsbInstallationFragment,
                    asbInstallation
                )
            },
            onNoClick = {
                findNavController().navigateUp()
            }
        )
    }

    // Redraws one parameter row: its background from validation, its selection highlight, its
    // position number, its label and its value.
    private fun updateItem(
        asbInstallationEntity: ASBInstallationEntity,
        asbInstallationValidation: AsbInstallationValidation,
        parameterType: ParameterType,
        value: Double,
        isSelected: Boolean
    ) {
        val itemBinding = getBindingItem(parameterType)

        itemBinding.clMainView.setBackgroundResource(
            getBackgroundRes(
                parameterType = parameterType,
                asbInstallationValidation = asbInstallationValidation
            )
        )
        itemBinding.clMainView.isSelected = isSelected
        // Shows the parameter's position property as its number in the list.
        itemBinding.tvPosition.text = parameterType.position.toString()
        itemBinding.tvName.text = getString(getNameId(parameterType, asbInstallationEntity))
        // Formats the value in the profile's own length units, so the same number displays
        // differently per unit.
        itemBinding.tvValue.text = asbInstallationEntity.lengthUnits.toFormattedDisplayValue(value, requireContext())
    }

    // endregion

    override fun closeFragmentFromSetupDialog() {
        // Called back by the setup dialog; it leaves this screen the same way as the other exits.
        findNavController().navigateUp()
    }

    // Explains the allowed values in the given length units; the close button's callback does
    // nothing more.
    private fun showValidationParamDialog(lengthUnits: LengthUnits): AlertDialog {
        return showErrorASBProfileValidationDataDialog(
            lengthUnits = lengthUnits,
            btnYesText = getString(R.string.common_close),
            onYesClick = { },
        )
    }

    private fun handleCloseAction(
        needToShowExitDialog: Boolean
    ) {
        // When there may be unsaved changes, the user must confirm before leaving, and the warning
        // text depends on create or edit. For example, closing an edited profile with changes
        // shows the editing lost-progress title and navigates up only on confirm.
        if (needToShowExitDialog) {
            val message = when (upsertType) {
                is UpsertAsbInstallationType.Create -> getString(R.string.asb_installation_creation_lost_progress_title)
                is UpsertAsbInstallationType.Edit -> {
                    getString(R.string.asb_installation_editing_lost_progress_title)
                }
            }
            showExitLostProgressDialog(
                title = message
            ) {
                findNavController().navigateUp()
            }
        } else {
            // With nothing to lose, the screen closes at once.
            findNavController().navigateUp()
        }
    }
}
