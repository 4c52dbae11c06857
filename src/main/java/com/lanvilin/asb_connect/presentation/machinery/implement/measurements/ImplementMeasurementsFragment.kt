/*
 * Renders the measurement step of the implement flow from shared AddImplementState and turns user
 * input back into AddImplementEvent messages. Each state change runs five updaters: the value
 * input and its enabled state, the left/center/right offset selector, the illustration, the hint
 * title and the FAQ list. Taps on the selector and value changes from the input view only send
 * events. The views change once the new state comes back through onSharedStateChanged. Bindings
 * accessed with ?. exist only in some layouts, so each updater skips them when absent.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.measurements

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddMeasurementsBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementCoveredWidthDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementDistanceDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOffsetDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOverlapDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.ui.extensions.postText
import com.lanvilin.ui.extensions.setEnabledWithAlpha

class ImplementMeasurementsFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementAddMeasurementsBinding>(
        R.layout.fragment_asb_vehicle_implement_add_measurements,
    ) {

    override fun bind(view: View): FragmentAsbVehicleImplementAddMeasurementsBinding {
        return FragmentAsbVehicleImplementAddMeasurementsBinding.bind(view)
    }

    /**
     * Runs on every state change and redraws everything from the state alone. A null hitch type
     * falls back to HitchType.OTHER for the FAQ items only; the image helpers receive the nullable
     * value as it is.
     */
    override fun onSharedStateChanged(state: AddImplementState) {
        updateKeyboard(state)
        updateOffsetSelections(state)
        updateImage(state)
        updateHint(state)
        updateFaqItems(state.implementStep, state.vehicleDetailsEntity.hitchType ?: HitchType.OTHER)
    }

    private fun updateOffsetSelections(state: AddImplementState) {
        val binding = requireBinding()

        // The overlap step drives the selector from overlapPosition, and every other step uses
        // offsetPosition. A null position hides the whole selector.
        val controllerPosition = when (state.implementStep) {
            is ImplementStep.Measurements.ImplementOverlap -> state.overlapPosition
            else -> state.offsetPosition
        }
        val isSelectionVieVisible: Boolean = controllerPosition != null
        // Labels come from the step's own string ids, so they are only set for Measurements steps.
        // For any other step the texts keep whatever they showed before, while visibility still
        // follows the position.
        if (state.implementStep is ImplementStep.Measurements) {
            val step = state.implementStep as ImplementStep.Measurements
            binding.tvTitle.text = getString(step.tvTitleId)
            binding.tvLeft.text = getString(step.tvLeftId)
            binding.tvRight.text = getString(step.tvRightId)
        }

        binding.tvTitle.isVisible = isSelectionVieVisible
        binding.tvLeft.isVisible = isSelectionVieVisible
        binding.tvRight.isVisible = isSelectionVieVisible
        binding.imCenter.isVisible = isSelectionVieVisible

        // At most one control is marked selected. For example, position CENTER with
        // isCenterOffsetInactive true leaves all three unselected and draws the center icon at 0.6
        // alpha.
        binding.tvLeft.isSelected = controllerPosition == OffsetPosition.LEFT
        binding.tvRight.isSelected = controllerPosition == OffsetPosition.RIGHT
        binding.imCenter.isSelected = controllerPosition == OffsetPosition.CENTER && state.isCenterOffsetInactive.not()
        binding.imCenter.alpha = if (state.isCenterOffsetInactive) 0.6f else 1f
    }


    private fun updateKeyboard(state: AddImplementState) {
        val binding = requireBinding()
        // When currentValue is null, neither input is rewritten and both keep their previous
        // content. Only the enabled flags below are refreshed.
        state.currentValue?.let { value ->
            binding.cpivParametrsInput?.setNumber(
                value = value,
                units = state.lengthUnits,
                showDefaultValue = false,
                valueType = MeasurementsInputView.ValueType.LENGTH,
            )

            binding.etValue?.postText(
                state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
                    value,
                    requireContext(),
                ),
            )
            binding.tilValue?.hint = requireContext().getString(state.implementStep.titleId)
        }

        // Entering a value is blocked on the offset and overlap steps only while their position is
        // CENTER or UNDEFINE. LEFT, RIGHT and a null position all give true, and every other step
        // is always enabled.
        val isKeyboardEnabled = when (state.implementStep) {
            is ImplementStep.Measurements.ImplementOffset -> {
                state.offsetPosition != OffsetPosition.CENTER && state.offsetPosition != OffsetPosition.UNDEFINE
            }

            is ImplementStep.Measurements.ImplementOverlap -> {
                state.overlapPosition != OffsetPosition.CENTER && state.overlapPosition != OffsetPosition.UNDEFINE
            }

            else -> true
        }

        binding.cpivParametrsInput?.isEnabled = isKeyboardEnabled
        // keyboardEnable is computed again by the same rule as isKeyboardEnabled, so both flags of
        // the input view always hold the same value.
        binding.cpivParametrsInput?.keyboardEnable = when (state.implementStep) {
            is ImplementStep.Measurements.ImplementOffset -> {
                state.offsetPosition != OffsetPosition.CENTER && state.offsetPosition != OffsetPosition.UNDEFINE
            }

            is ImplementStep.Measurements.ImplementOverlap -> {
                state.overlapPosition != OffsetPosition.CENTER && state.overlapPosition != OffsetPosition.UNDEFINE
            }

            else -> true
        }
        // The text field mirrors the same flag, and its alpha signals when taps on it are
        // disabled.
        binding.etValue?.setEnabledWithAlpha(isKeyboardEnabled)
    }

    private fun updateImage(state: AddImplementState) {
        // The drawable depends on the step and the hitch type. The offset and overlap images also
        // depend on the chosen position, so switching LEFT to RIGHT swaps the picture. Any
        // non-measurement step yields 0, which is passed straight to setImageResource.
        val imageId = when (state.implementStep) {
            is ImplementStep.Measurements.CoveredWidth -> {
                getImplementCoveredWidthDrawableId(state.vehicleDetailsEntity.hitchType)
            }

            is ImplementStep.Measurements.ImplementDistance -> {
                getImplementDistanceDrawableId(state.vehicleDetailsEntity.hitchType)
            }

            is ImplementStep.Measurements.ImplementOffset -> {
                getImplementOffsetDrawableId(state.offsetPosition, state.vehicleDetailsEntity.hitchType)
            }

            is ImplementStep.Measurements.ImplementOverlap -> {
                getImplementOverlapDrawableId(state.overlapPosition, state.vehicleDetailsEntity.hitchType)
            }

            else -> 0
        }
        requireBinding().imVehicleParams.setImageResource(imageId)
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementAddMeasurementsBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)

        // Each edited number is forwarded as a Measurements event rather than stored here. The
        // value shown afterwards is the one the state returns through updateKeyboard.
        binding.cpivParametrsInput?.onValueChangeListener = { newValue ->
            sendEvent(AddImplementEvent.Update.Measurements(newValue))
        }

        // Selector taps only request a position. The center tap sends CENTER even while the center
        // option is inactive, and the state decides what selection is drawn.
        binding.tvLeft.setOnClickListener {
            updateOffsetPosition(OffsetPosition.LEFT)
        }
        binding.tvRight.setOnClickListener {
            updateOffsetPosition(OffsetPosition.RIGHT)
        }
        binding.imCenter.setOnClickListener {
            updateOffsetPosition(OffsetPosition.CENTER)
        }

        // Tapping the text field opens the keyboard as a dialog in the child fragment manager, so
        // the field itself serves as a display only.
        binding.etValue?.setOnClickListener {
            ImplementKeyboardDialogFragment.show(childFragmentManager)
        }
    }

    /**
     * Both the offset selector and the overlap selector report through this one event. Which
     * position field changes is left to the receiver of the event.
     */
    private fun updateOffsetPosition(offsetPosition: OffsetPosition) {
        sendEvent(AddImplementEvent.Update.UpdateOffsetPosition(offsetPosition))
    }

    /**
     * Picks a hint string per measurement step, and any other step shows common_empty.
     */
    private fun updateHint(state: AddImplementState) {
        requireBinding().tvHintTitle.setText(
            when (state.implementStep) {
                is ImplementStep.Measurements.CoveredWidth -> {
                    R.string.asb_vehicle_hint_implement_covered_width
                }

                is ImplementStep.Measurements.ImplementDistance -> {
                    R.string.asb_vehicle_hint_implement_distance
                }

                is ImplementStep.Measurements.ImplementOffset -> {
                    R.string.asb_vehicle_hint_implement_offset
                }

                is ImplementStep.Measurements.ImplementOverlap -> {
                    R.string.asb_vehicle_implement_overlap_hint
                }

                else -> R.string.common_empty
            },
        )
    }

    /**
     * The container is cleared before inflating, so repeated state changes never stack duplicate
     * FAQ rows. It stays empty for steps without items.
     */
    private fun updateFaqItems(implementStep: ImplementStep, hitchType: HitchType) {
        val binding = requireBinding()

        binding.llFaqContainer?.removeAllViews()
        binding.llFaqContainer?.let { container ->
            inflateFaqItems(getFaqItems(implementStep, hitchType), container)
        }
        // The learn-more button is shown only on the covered-width and overlap steps, the same two
        // steps for which getFaqItems returns a non-empty list.
        binding.btnLearnMore?.isVisible = implementStep == ImplementStep.Measurements.CoveredWidth ||
            implementStep == ImplementStep.Measurements.ImplementOverlap

        // The listener is replaced on every state change. It captures the current step and hitch
        // type, so the dialog always lists the items for the latest state.
        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                childFragmentManager,
                getString(implementStep.titleId),
                faqItems = getFaqItems(implementStep, hitchType),
            )
        }
    }

    /**
     * Only CoveredWidth and ImplementOverlap have FAQ content. Any other step maps to an empty
     * list, which leaves the inline container empty.
     */
    private fun getFaqItems(implementStep: ImplementStep, hitchType: HitchType): List<FaqItem.SimpleFaqItem> {
        return when (implementStep) {
            is ImplementStep.Measurements.CoveredWidth -> getFaqItemsCoveredWidth(hitchType)
            is ImplementStep.Measurements.ImplementOverlap -> getFaqItemsImplementOverlap(hitchType)
            else -> emptyList()
        }
    }

    /**
     * The single covered-width entry reuses the covered-width illustration for the current hitch
     * type as its dialog icon.
     */
    private fun getFaqItemsCoveredWidth(hitchType: HitchType): List<FaqItem.SimpleFaqItem> {
        return listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_vehicle_implement_how_to_add_overlap_title,
                dialogIconRes = getImplementCoveredWidthDrawableId(hitchType),
                dialogTitleRes = R.string.asb_vehicle_implement_intentional_overlap_settings_title,
                dialogMessageRes = R.string.asb_vehicle_implement_intentional_overlap_settings_message,
            ),
        )
    }

    /**
     * Three entries, one per selector choice. Each dialog icon is the overlap drawable for LEFT,
     * RIGHT or CENTER respectively, so each explanation shows the same picture the user sees after
     * choosing that position.
     */
    private fun getFaqItemsImplementOverlap(hitchType: HitchType): List<FaqItem.SimpleFaqItem> {
        return listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_vehicle_implement_what_does_overlap_mean,
                dialogIconRes = getImplementOverlapDrawableId(OffsetPosition.LEFT, hitchType),
                dialogTitleRes = R.string.common_intention_overlap,
                dialogMessageRes = R.string.asb_vehicle_implement_what_does_overlap_mean_message,
            ),
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_vehicle_implement_what_does_interrow_mean,
                dialogIconRes = getImplementOverlapDrawableId(OffsetPosition.RIGHT, hitchType),
                dialogTitleRes = R.string.asb_vehicle_implement_intentiinal_interrow,
                dialogMessageRes = R.string.asb_vehicle_implement_what_does_interrow_mean_message,
            ),
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_vehicle_implement_what_does_center_mean,
                dialogIconRes = getImplementOverlapDrawableId(OffsetPosition.CENTER, hitchType),
                dialogTitleRes = R.string.asb_vehicle_implement_path_to_path_distance,
                dialogMessageRes = R.string.asb_vehicle_implement_path_to_path_distance_message,
            ),
        )
    }
}
