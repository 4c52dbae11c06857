/*
 * Runs the section-measurement step of the add-implement flow, with a numeric value input, a
 * left/center/right offset selector, an illustration, a hint title and FAQ rows. All of these are
 * redrawn from the shared AddImplementState. onSharedStateChanged passes each new state to the
 * update methods, which read only that state and write only the view binding. User input goes the
 * other way: value edits and offset taps become AddImplementEvent objects passed to sendEvent, and
 * the resulting state comes back through onSharedStateChanged. Tapping the text field opens a
 * keyboard dialog hosted in the child fragment manager.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddSectionsMeasurementsBinding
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
import com.lanvilin.asb_connect.presentation.machinery.implement.measurements.ImplementKeyboardDialogFragment
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.ui.extensions.postText
import com.lanvilin.ui.extensions.setEnabledWithAlpha

/**
 * Child screen of the add-implement host; its layout is bound through bind, and state reaches it
 * only through onSharedStateChanged.
 */
internal class ImplementSectionsMeasurementsFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementAddSectionsMeasurementsBinding>(R.layout.fragment_asb_vehicle_implement_add_sections_measurements) {

    override fun bind(view: View) = FragmentAsbVehicleImplementAddSectionsMeasurementsBinding.bind(view)

    /**
     * Every call rebuilds the whole screen from the given state, so receiving the same state twice
     * gives the same views.
     */
    override fun onSharedStateChanged(state: AddImplementState) {
        updateKeyboard(state)
        updateOffsetSelections(state)
        updateImage(state)
        updateHint(state)
        // A missing hitch type falls back to OTHER, so the FAQ builders and drawable lookups
        // always get a non-null value.
        updateFaqItems(state.implementStep, state.vehicleDetailsEntity.hitchType ?: HitchType.OTHER)
    }

    private fun updateOffsetSelections(state: AddImplementState) = with(requireBinding()) {
        val controllerPosition = state.offsetPosition
        // A null offset position hides the whole selector, meaning the title, both side labels and
        // the center button.
        val isSelectionVieVisible = controllerPosition != null
        val implementStep = state.implementStep as? ImplementStep.SectionsMeasurements
        // Labels are replaced only when the step is a SectionsMeasurements step; for other steps
        // the earlier texts stay in place.
        implementStep?.let {
            tvTitle.text = getString(implementStep.tvTitleId)
            tvLeft.text = getString(implementStep.tvLeftId)
            tvRight.text = getString(implementStep.tvRightId)
        }
        tvTitle.visibility = if (isSelectionVieVisible) View.VISIBLE else View.GONE
        tvLeft.visibility = if (isSelectionVieVisible) View.VISIBLE else View.GONE
        tvRight.visibility = if (isSelectionVieVisible) View.VISIBLE else View.GONE
        imCenter.visibility = if (isSelectionVieVisible) View.VISIBLE else View.GONE
        tvLeft.isSelected = controllerPosition == OffsetPosition.LEFT
        tvRight.isSelected = controllerPosition == OffsetPosition.RIGHT
        // The center button shows as selected only when it is not marked inactive, and an inactive
        // center is dimmed to 60% alpha. Its click listener stays attached either way.
        imCenter.isSelected =
            controllerPosition == OffsetPosition.CENTER && !state.isCenterOffsetInactive
        imCenter.alpha = if (state.isCenterOffsetInactive) 0.6f else 1f
    }

    private fun updateKeyboard(state: AddImplementState) = with(requireBinding()) {
        // With a null current value, neither input is refilled, but the enable logic below still
        // runs.
        state.currentValue?.let { currentValue ->
            val value: Double = currentValue.toDouble()
            // The input view, text field and its layout are nullable bindings, so a layout variant
            // may hold any subset of them. Each call is skipped when its view is absent.
            cpivParametrsInput?.setNumber(
                value,
                state.lengthUnits,
                showDefaultValue = false,
                valueType = MeasurementsInputView.ValueType.LENGTH
            )
            etValue?.postText(
                state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
                    value,
                    requireContext()
                )
            )
            // The text field's hint follows the step title, so it changes as the step changes.
            tilValue?.setHint(state.implementStep.titleId)
        }
        // The keyboard is disabled only on the offset step when the position is CENTER or
        // UNDEFINE. For example, offset with LEFT is enabled, offset with a null position is
        // enabled, and the distance step is always enabled.
        var isKeyboardEnabled = true
        if (state.implementStep is ImplementStep.SectionsMeasurements.ImplementSectionsOffset) {
            isKeyboardEnabled =
                state.offsetPosition != OffsetPosition.CENTER && state.offsetPosition != OffsetPosition.UNDEFINE
        }
        cpivParametrsInput?.isEnabled = isKeyboardEnabled
        // This gives the same result as isKeyboardEnabled and is written to the input view's own
        // keyboardEnable flag, which is separate from its isEnabled.
        val keyboardEnable: Boolean = if (state.implementStep is ImplementStep.SectionsMeasurements.ImplementSectionsOffset) {
            state.offsetPosition != OffsetPosition.CENTER && state.offsetPosition != OffsetPosition.UNDEFINE
        } else {
            true
        }
        cpivParametrsInput?.keyboardEnable = keyboardEnable
        etValue?.setEnabledWithAlpha(isKeyboardEnabled)
    }

    /**
     * The illustration depends on the step and the hitch type, and the offset image also depends
     * on the selected position. Any other step passes resource id 0.
     */
    private fun updateImage(state: AddImplementState) = with(requireBinding()) {
        imVehicleParams.setImageResource(
            when (state.implementStep) {
                is ImplementStep.SectionsMeasurements.ImplementSectionsDistance -> {
                    getImplementDistanceDrawableId(state.vehicleDetailsEntity.hitchType)
                }
                is ImplementStep.SectionsMeasurements.ImplementSectionsOffset -> {
                    getImplementOffsetDrawableId(
                        state.offsetPosition,
                        state.vehicleDetailsEntity.hitchType
                    )
                }
                else -> 0
            }
        )
    }

    /**
     * Listeners are attached once here. They read no state and only emit events; the screen
     * updates when the resulting state comes back.
     */
    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementAddSectionsMeasurementsBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        with(binding) {
            // Each value change from the measurement input is sent as a Double measurement update.
            cpivParametrsInput?.onValueChangeListener = { value ->
                sendEvent(AddImplementEvent.Update.Measurements(value.toDouble()))
            }
            tvLeft.setOnClickListener { updateOffsetPosition(OffsetPosition.LEFT) }
            tvRight.setOnClickListener { updateOffsetPosition(OffsetPosition.RIGHT) }
            // Tapping the center sends CENTER even when the state marks the center offset as
            // inactive.
            imCenter.setOnClickListener { updateOffsetPosition(OffsetPosition.CENTER) }
            // The keyboard dialog is shown in childFragmentManager, so it is tied to this
            // fragment's lifetime.
            etValue?.setOnClickListener {
                ImplementKeyboardDialogFragment.show(
                    childFragmentManager
                )
            }
        }
    }

    private fun updateOffsetPosition(offsetPosition: OffsetPosition) {
        sendEvent(AddImplementEvent.Update.UpdateOffsetPosition(offsetPosition))
    }

    /**
     * Only the distance and offset steps have their own hint text; every other step gets the
     * common empty string.
     */
    private fun updateHint(state: AddImplementState) = with(requireBinding()) {
        tvHintTitle.setText(
            when (state.implementStep) {
                is ImplementStep.SectionsMeasurements.ImplementSectionsDistance -> {
                    R.string.asb_vehicle_hint_implement_distance
                }
                is ImplementStep.SectionsMeasurements.ImplementSectionsOffset -> {
                    R.string.asb_vehicle_hint_implement_offset
                }
                else -> R.string.common_empty
            }
        )
    }

    private fun updateFaqItems(
        implementStep: ImplementStep,
        hitchType: HitchType,
    ) = with(requireBinding()) {

        // The container is cleared first so that repeated state updates replace the FAQ rows
        // instead of adding to them.
        llFaqContainer?.removeAllViews()

        llFaqContainer?.let { faqContainer ->
            inflateFaqItems(
                getFaqItems(implementStep, hitchType),
                faqContainer
            )
        }

        // "Learn more" is visible only for the Measurements CoveredWidth and ImplementOverlap
        // steps, which are the only steps that getFaqItems gives entries for.
        btnLearnMore?.visibility =
            if (implementStep == ImplementStep.Measurements.CoveredWidth || implementStep == ImplementStep.Measurements.ImplementOverlap) View.VISIBLE else View.GONE
        // The listener is replaced on each state change, so it captures the latest step and hitch
        // type. The dialog title comes from the step's titleId, and its item list is built again
        // at tap time.
        btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                title = getString(implementStep.titleId),
                faqItems = getFaqItems(
                    implementStep = implementStep,
                    hitchType = hitchType,
                )
            )
        }
    }

    /**
     * Steps without FAQ content map to an empty list, so the container is left empty and the
     * dialog would have no items.
     */
    private fun getFaqItems(
        implementStep: ImplementStep,
        hitchType: HitchType,
    ) = when (implementStep) {
        is ImplementStep.Measurements.CoveredWidth -> {
            getFaqItemsCoveredWidth(
                hitchType = hitchType
            )
        }
        is ImplementStep.Measurements.ImplementOverlap -> {
            getFaqItemsImplementOverlap(
                hitchType = hitchType
            )
        }
        else -> emptyList()
    }

    /**
     * One entry, whose dialog icon is the covered-width illustration for the given hitch type.
     */
    private fun getFaqItemsCoveredWidth(
        hitchType: HitchType,
    ): List<FaqItem.SimpleFaqItem> = listOf(
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_how_to_add_overlap_title,
            dialogIconRes = getImplementCoveredWidthDrawableId(hitchType = hitchType),
            dialogTitleRes = R.string.asb_vehicle_implement_intentional_overlap_settings_title,
            dialogMessageRes = R.string.asb_vehicle_implement_intentional_overlap_settings_message
        ),
    )

    /**
     * Three entries whose icons come from the overlap drawable for LEFT, RIGHT and CENTER in that
     * order. This pairs overlap with left, interrow with right and path-to-path distance with
     * center.
     */
    private fun getFaqItemsImplementOverlap(
        hitchType: HitchType,
    ): List<FaqItem.SimpleFaqItem> = listOf(
        FaqItem.SimpleFaqItem( // Intentional overlap
            faqItemTitleRes = R.string.asb_vehicle_implement_what_does_overlap_mean,
            dialogIconRes = getImplementOverlapDrawableId(
                overlapPosition = OffsetPosition.LEFT,
                hitchType = hitchType,
            ),
            dialogTitleRes = R.string.common_intention_overlap,
            dialogMessageRes = R.string.asb_vehicle_implement_what_does_overlap_mean_message
        ),
        FaqItem.SimpleFaqItem( // Intentiinal interrow
            faqItemTitleRes = R.string.asb_vehicle_implement_what_does_interrow_mean,
            dialogIconRes = getImplementOverlapDrawableId(
                overlapPosition = OffsetPosition.RIGHT,
                hitchType = hitchType,
            ),
            dialogTitleRes = R.string.asb_vehicle_implement_intentiinal_interrow,
            dialogMessageRes = R.string.asb_vehicle_implement_what_does_interrow_mean_message
        ),
        FaqItem.SimpleFaqItem( // Path-to-path distance
            faqItemTitleRes = R.string.asb_vehicle_implement_what_does_center_mean,
            dialogIconRes = getImplementOverlapDrawableId(
                overlapPosition = OffsetPosition.CENTER,
                hitchType = hitchType,
            ),
            dialogTitleRes = R.string.asb_vehicle_implement_path_to_path_distance,
            dialogMessageRes = R.string.asb_vehicle_implement_path_to_path_distance_message
        ),
    )
}
