/*
 * Screen for editing one steering adjustment: a name, output high/low, course and distance
 * zero/far/near values, and an algorithm choice, plus a list of saved presets. initialUISetup
 * sends Load and wires the listeners. render then fills the fields from each Loaded state, hands
 * the presets to the epoxy controller and sets the buttons from the preset step status. Edits made
 * by the user go back to the view model as SetToUpdate through one shared text watcher, and saving
 * builds an ASBAdjustmentEntity from the fields. One-off actions from the view model open dialogs,
 * and close reports through a fragment result whether the caller should refresh.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.AsbAdjustmentParamFragmentBinding
import com.lanvilin.asb_connect.databinding.DialogAsbLostConnectionWithPowersteerBinding
import com.lanvilin.asb_connect.presentation.asb_adjustment.hint.OnAdjustPresetClickListener
import com.lanvilin.asb_connect.presentation.asb_adjustment.hint.epoxy.AsbAdjustmentController
import com.lanvilin.asb_connect.presentation.common.extention.entity.getPresetName
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showLostConnectionWithPowerSteerDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showQuestionDialog
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.textTrimOrEmpty
import org.koin.androidx.viewmodel.ext.android.viewModel

class AsbAdjustmentFragment : BaseMviFragment<AsbAdjustmentParamFragmentBinding, AdjustmentState,
        AdjustmentEvent, AdjustmentAction, AsbAdjustmentViewModel>(R.layout.asb_adjustment_param_fragment), OnAdjustPresetClickListener {

    /**
     * Resolved through Koin. Every user action goes out as an AdjustmentEvent, and results come
     * back through render and handleSingleAction.
     */
    override val viewModel: AsbAdjustmentViewModel by viewModel()

    /**
     * Built with this fragment as its listener, so preset row clicks come back to
     * onAdjustPresetClick and onAdjustPresetDeleteClick.
     */
    private val controller = AsbAdjustmentController(this)

    /**
     * Lazy because the activity is not available when the fragment is constructed. This controller
     * belongs to the activity's parent host container, not the one findNavController() returns in
     * close.
     */
    private val navController by lazy {
        Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment)
    }

    // Disabled while the fields are filled programmatically so that no update event is sent
    private var isTextChangedActive = false

    /**
     * A single instance is attached to all eight value views and the name field. Every text change
     * while isTextChangedActive is true sends SetToUpdate, so one event goes out per edit.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (isTextChangedActive) {
                viewModel.sendEvent(AdjustmentEvent.SetToUpdate)
            }
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }

    override fun bind(view: View) = AsbAdjustmentParamFragmentBinding.bind(view)

    /**
     * Load is sent before the listeners are wired. The watcher stays inactive until the first
     * initAdjustment or setButtonsState turns it on.
     */
    override fun initialUISetup(binding: AsbAdjustmentParamFragmentBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        viewModel.sendEvent(AdjustmentEvent.Load)
        with(requireBinding()) {
            btnGetHelp.setOnClickListener {
                NeedHelpDialog.showIfNotPresent(childFragmentManager)
            }

            // Only item_close is handled, but returning true consumes every menu click.
            toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.item_close -> {
                        close()
                    }
                }
                true
            }

            val context = requireContext()
            // The navigation icon and its back handling are set only in portrait.
            if (context.isPortrait()) {
                showBackButton()
            }

            adjustPresetLayout.rvAdjustmentPresets.setController(controller)
            btnSetAsbAdjustment.setOnClickListener {
                tryToSaveASBAdjustmentEntity()
            }
            btnCreateAsbAdjustment.setOnClickListener {
                viewModel.sendEvent(AdjustmentEvent.CreateNew)
            }

            // btnPresetsList and the three containers are nullable bindings, so they exist in only
            // some layouts. Opening the list hides the parameter fields and the preset controls.
            btnPresetsList?.setOnClickListener {
                flPresets?.visibility = View.VISIBLE
                clPresetsParams?.visibility = View.GONE
                llPresetControls?.visibility = View.GONE
            }
            updateTextWatcher(textWatcher)
            setBackClickListener { close() }
        }

    }

    /**
     * A name that is empty after trimming, such as "  ", puts an error on tilAdjustName. Any NaN
     * field value also blocks the save, but this method sets no message for it.
     */
    private fun tryToSaveASBAdjustmentEntity() {
        val emptyFieldErrorMessage = getString(R.string.asb_ntrip_empty_field_error)
        with(requireBinding()) {
            var isError = false
            val name = etAdjustParamName.textTrimOrEmpty()
            val outH = aevOutputHigh.value
            val outL = aevOutputLow.value
            val courseZero = aevCourseZero.value
            val courseFar = aevCourseFar.value
            val courseNear = aevCourseNear.value
            val distanceZero = aevDistanceZero.value
            val distanceFar = aevDistanceFar.value
            val distanceNear = aevDistanceNear.value

            if (name.isEmpty()) {
                tilAdjustName.error = emptyFieldErrorMessage
                isError = true
            }

            if (outH.isNaN() || outL.isNaN() ||
                courseZero.isNaN() ||
                courseFar.isNaN() ||
                courseNear.isNaN() ||
                distanceZero.isNaN() ||
                distanceFar.isNaN() ||
                distanceNear.isNaN()
            ) {
                isError = true
            }

            if (!isError) {
                // The entity is built only when every check passed, with each value read again
                // from its view.
                val newEntity = ASBAdjustmentEntity(
                    name = etAdjustParamName.text.toString(),
                    outputHigh = aevOutputHigh.value,
                    outputLow = aevOutputLow.value,
                    courseZero = aevCourseZero.value,
                    courseFar = aevCourseFar.value,
                    courseNear = aevCourseNear.value,
                    distanceZero = aevDistanceZero.value,
                    distanceFar = aevDistanceFar.value,
                    distanceNear = aevDistanceNear.value,
                    algorithmType = when {
                        // V2 is checked first. When neither radio button is checked, the type that
                        // initAdjustment stored in rgAlgo.tag is reused, so a loaded type other
                        // than the two fuzzy ones is kept on save.
                        rbAlgoV2.isChecked -> AlgorithmType.AB_SDU_FUZZY_2
                        rbAlgoV1.isChecked -> AlgorithmType.AB_SDU_FUZZY_1
                        else -> rgAlgo.tag as AlgorithmType
                    }
                )
                viewModel.sendEvent(AdjustmentEvent.Save(newEntity))
                // The keyboard is hidden only after a Save event was actually sent.
                hideKeyboard()
            }
        }
    }

    override fun render(state: AdjustmentState) {
        when (state) {
            is AdjustmentState.Loaded -> {
                // In REPLACE_AND_SET and ERROR the fields are not refilled, so the values the user
                // typed stay on screen.
                if (state.presetStepStatus != PresetStepStatus.REPLACE_AND_SET &&
                    state.presetStepStatus != PresetStepStatus.ERROR
                ) {
                    initAdjustment(state.selectedAdjustment)
                }

                // The controller gets the preset list and the selected adjustment on every Loaded
                // state, including REPLACE_AND_SET and ERROR, where the fields are left alone.
                controller.setData(state.adjustmentPresets, state.selectedAdjustment)
                setButtonsState(state.presetStepStatus)

                // The radio group is hidden when only one algorithm is available, but save still
                // reads its buttons and tag.
                requireBinding().rgAlgo.isVisible = state.isMultipleAlgorithmAvaliable
            }
            is AdjustmentState.LoadFail -> {
                // A failed load reuses the ERROR button setup and leaves the fields as they are.
                setButtonsState(PresetStepStatus.ERROR)
            }
            is AdjustmentState.Idle -> Unit
        }
    }

    private fun setButtonsState(presetStepStatus: PresetStepStatus) = with(requireBinding()) {
        // Runs after initAdjustment in render, so its value wins. For example, SAVE_AND_SET leaves
        // the watcher off even though initAdjustment just turned it on.
        isTextChangedActive = presetStepStatus != PresetStepStatus.SAVE_AND_SET
        btnCreateAsbAdjustment.isEnabled = presetStepStatus.createNewButtonEnabled
        btnSetAsbAdjustment.isEnabled = presetStepStatus.setButtonEnabled
        btnSetAsbAdjustment.setText(presetStepStatus.resName)
    }

    private fun initAdjustment(adjustment: ASBAdjustmentEntity) = with(requireBinding()) {
        // Switched off so that the setText and value assignments below don't send SetToUpdate.
        isTextChangedActive = false
        // With no default preset, a blank stored name shows the current_parameters string.
        // Otherwise the localized preset name is shown.
        etAdjustParamName.setText(
            if (adjustment.defaultAsbAdjust == null) {
                adjustment.name.ifBlank { getString(R.string.current_parameters) }
            } else {
                adjustment.defaultAsbAdjust?.getPresetName(requireContext())
            }
        )
        aevOutputLow.value = adjustment.outputLow
        aevOutputHigh.value = adjustment.outputHigh
        aevCourseZero.value = adjustment.courseZero
        aevCourseFar.value = adjustment.courseFar
        aevCourseNear.value = adjustment.courseNear
        aevDistanceZero.value = adjustment.distanceZero
        aevDistanceFar.value = adjustment.distanceFar
        aevDistanceNear.value = adjustment.distanceNear

        // For any other type, the type is stored in the group's tag and both buttons are
        // unchecked, which is what the save fallback reads.
        when (adjustment.algorithmType) {
            AlgorithmType.AB_SDU_FUZZY_1 -> rbAlgoV1.isChecked = true
            AlgorithmType.AB_SDU_FUZZY_2 -> rbAlgoV2.isChecked = true
            else -> {
                rgAlgo.tag = adjustment.algorithmType
                rbAlgoV1.isChecked = false
                rbAlgoV2.isChecked = false
            }
        }

        // Turned back on only after every field is filled, so later user edits are reported.
        isTextChangedActive = true
    }

    /**
     * Called once from initialUISetup. The value views take the watcher through their own
     * setTextWatcher, and the name field takes it as a standard listener.
     */
    private fun updateTextWatcher(textWatcher: TextWatcher) = with(requireBinding()) {
        aevOutputLow.setTextWatcher(textWatcher)
        aevOutputHigh.setTextWatcher(textWatcher)
        aevCourseZero.setTextWatcher(textWatcher)
        aevCourseFar.setTextWatcher(textWatcher)
        aevCourseNear.setTextWatcher(textWatcher)
        aevDistanceZero.setTextWatcher(textWatcher)
        aevDistanceFar.setTextWatcher(textWatcher)
        aevDistanceNear.setTextWatcher(textWatcher)
        etAdjustParamName.addTextChangedListener(textWatcher)
    }

    private fun navToMyEquipment() {
        // Goes through the parent host's graph to the main connection graph using the
        // navigateSafely extension.
        navController.navigateSafely(AsbAdjustmentFragmentDirections.actionAsbAdjustmentFragmentToMainConnectionGraph())
    }

    override fun handleSingleAction(action: AdjustmentAction) {
        when (action) {
            is AdjustmentAction.ShowError -> {
                // Opens the lost-connection dialog, whose navigation action leads to
                // navToMyEquipment.
                showLostConnectionWithPowerSteerDialog(
                    ::navToMyEquipment,
                )
            }

            is AdjustmentAction.ShowSuccessDialog -> {
                showSuccessDialog()
            }

            is AdjustmentAction.ExistingPresetError -> {
                // Shown under the name field so the user can pick another name.
                requireBinding().tilAdjustName.error = getString(R.string.asb_adjustment_preset_exist)
            }
        }
    }

    override fun onAdjustPresetClick(asbAdjustmentEntity: ASBAdjustmentEntity) {
        // Asks the view model to show the chosen preset, then switches back from the list to the
        // parameter view, the reverse of btnPresetsList.
        viewModel.sendEvent(AdjustmentEvent.ShowFromPreset(asbAdjustmentEntity))
        with(requireBinding()) {
            flPresets?.visibility = View.GONE
            clPresetsParams?.visibility = View.VISIBLE
            llPresetControls?.visibility = View.VISIBLE
        }
    }

    override fun onAdjustPresetDeleteClick(asbAdjustmentEntity: ASBAdjustmentEntity) {
        // The delete event is sent only when the user confirms the question dialog.
        showQuestionDialog(
            title = getString(R.string.asb_preset_delete_question),
            onYesClick = { viewModel.sendEvent(AdjustmentEvent.DeleteAdjustmentPreset(asbAdjustmentEntity)) }
        )
    }

    private fun showSuccessDialog() {
        // Reuses the lost-connection dialog layout with the success icon and title, and hides its
        // subtitle and go-to-equipment button.
        val binding = DialogAsbLostConnectionWithPowersteerBinding.inflate(layoutInflater)
        // Not cancelable, so btnClose is the only way out, and it closes the screen with
        // isNeedToUpdate set to true.
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setCancelable(false)
            .create()

        binding.ivDialogIcon.setImageResource(
            R.drawable.ic_asb_steering_controller_success
        )
        binding.tvSubtitle.isVisible = false
        binding.btnGoToMyEquipment.isVisible = false
        binding.tvTitle.setText(R.string.asb_steer_adjust_params_success_title)
        binding.btnClose.setOnClickListener {
            dialog.dismiss()
            close(isNeedToUpdate = true)
        }

        dialog.show()
    }

    private fun showBackButton() = with(requireBinding()) {
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24)
        toolbar.setNavigationOnClickListener {
            // When the preset list is showing, back returns to the parameter view instead of
            // leaving the screen.
            if (flPresets?.isVisible == true) {
                flPresets.isVisible = false
                clPresetsParams?.isVisible = true
                llPresetControls?.isVisible = true
            } else {
                close()
            }
        }
    }

    private fun close(isNeedToUpdate: Boolean = false) {
        // The result is set before navigating so that it is posted while this fragment is still
        // current. Its value is true only from the success dialog.
        setFragmentResult(
            ADJUSTMENT_RESULT_KEY,
            bundleOf(ADJUSTMENT_RESULT_VALUE to isNeedToUpdate)
        )
        // When navigateUp has nothing to pop, the whole activity is finished instead.
        if (findNavController().navigateUp().not()) {
            requireActivity().finish()
        }
    }

    /**
     * The keys the receiving screen uses to read the result of close.
     */
    companion object {
        const val ADJUSTMENT_RESULT_KEY = "ADJUSTMENT_RESULT_KEY"
        const val ADJUSTMENT_RESULT_VALUE = "ADJUSTMENT_RESULT_VALUE"
    }
}
