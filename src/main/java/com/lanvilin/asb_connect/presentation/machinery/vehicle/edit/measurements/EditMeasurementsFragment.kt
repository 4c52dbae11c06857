/*
 * Drives the measurements step of the vehicle edit flow, showing one row per measurement of the
 * vehicle being edited, a picture matching the selected row, a number keyboard, and a
 * left/right/center selector for offset and overlap. Taps are only turned into events sent to a
 * view model shared with the parent edit screen, and every view is redrawn from the state it
 * pushes back through onSharedStateChanged. Non-loaded states leave the views as they are. When
 * the layout has no inline keyboard, selecting an editable row opens a keyboard dialog instead.
 * Repeated quick taps on the wheel angle row also open a wheel coefficient dialog, whose
 * successful result is forwarded as an event.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleEditMeasurementsBinding
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog.WheelCoeffDialogFragment
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog.WheelCoeffDialogFragment.Companion.listenForWheelCoeffDialogResult
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog.WheelCoeffDialogFragment.Companion.showWheelCoeffDialog
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.extention.showChangesWillLeadRecalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementCoveredWidthDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementDistanceDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOffsetDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementOverlapDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementSectionsSummaryDrawableId
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementSummaryDrawableId
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MeasurementType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleValidationEntity
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.common.AscentRelativeLiftSpan
import com.lanvilin.ui.extensions.toast
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class EditMeasurementsFragment :
    BaseMviStateFragment<FragmentAsbVehicleEditMeasurementsBinding, MainVehicleEditState,
            MainVehicleEditEvent, MainVehicleEditAction, MainVehicleEditViewModel>(
        R.layout.fragment_asb_vehicle_edit_measurements
    ) {
    // The view model is shared with the parent vehicle edit screen
    override val sharedViewModel: MainVehicleEditViewModel by
        lazy(LazyThreadSafetyMode.NONE) {
            // The parent found here must implement ViewModelStoreOwner, or the unchecked cast on
            // the next line throws; using its store is what makes this fragment and the parent get
            // the same view model instance.
            val stateOwner = VehicleEditStateOwner.findParentAsVehicleEditStateOwner(this)
            val viewModelStore = (stateOwner as ViewModelStoreOwner).viewModelStore
            // Creation extras come from the parent when it offers a default factory, otherwise
            // from this fragment.
            val extras = (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: defaultViewModelCreationExtras
            resolveViewModel(
                MainVehicleEditViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = null,
                scope = getKoinScope(),
                parameters = null,
            )
        }

    /**
     * clickCount and lastClickTime are only touched by countDevelopClicksShowWheelCoeffsDialog;
     * lastClickTime starts at 0 so the first tap is always far outside the interval and starts the
     * count at 1.
     */
    private var clickCount = 0
    private var lastClickTime = 0L

    override fun bind(view: View): FragmentAsbVehicleEditMeasurementsBinding =
        FragmentAsbVehicleEditMeasurementsBinding.bind(view)

    /**
     * Every state other than Loaded is ignored, so the screen keeps showing whatever the last
     * loaded state drew.
     */
    override fun onSharedStateChanged(state: MainVehicleEditState) {
        if (state is MainVehicleEditState.Loaded) {
            updateItems(state)
            updateImageView(state)
            updateKeyboard(state)
            updateOffsetSelections(state)
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleEditMeasurementsBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        with(binding) {
            // Each row only sends a selection event; highlighting, picture and keyboard change
            // later when the new state arrives.
            itemWorkWidth.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.WORK_WIDTH) }
            itemDistance.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.DISTANCE) }
            itemOffset.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.OFFSET) }
            itemOverlapOffset.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.OVERLAP) }
            itemWheelBase.clMainView.setOnClickListener { updateSelectedItem(MeasurementType.WHEEL_BASE) }
            // The tap is counted before the selection is sent, so every tap on this row counts
            // towards the coefficient dialog, whether or not the row was already selected.
            itemWheelAngle.clMainView.setOnClickListener {
                countDevelopClicksShowWheelCoeffsDialog()
                updateSelectedItem(MeasurementType.WHEEL_ANGLE)
            }
            tvLeft.setOnClickListener { updateOffsetPosition(OffsetPosition.LEFT) }
            tvRight.setOnClickListener { updateOffsetPosition(OffsetPosition.RIGHT) }
            imCenter.setOnClickListener { updateOffsetPosition(OffsetPosition.CENTER) }
            // mivMeasurementsKeyboard is nullable in the binding, so it is present only in some
            // layout variants; without it, input goes through the dialog opened in
            // updateSelectedItem.
            mivMeasurementsKeyboard?.onValueChangeListener = { sendEvent(MainVehicleEditEvent.Measurement.UpdateMeasurement(it)) }

            // A cancelled or failed dialog result sends nothing, so the stored coefficients stay
            // unchanged.
            listenForWheelCoeffDialogResult { success, asymmetricity, steerScale ->
                if (success) sendEvent(
                    MainVehicleEditEvent.Measurement.UpdateWheelCoeffs(
                        asymmetricity,
                        steerScale
                    )
                )
            }
        }
    }

    /**
     * Only the types listed in state.measurementItems are redrawn; rows for other types keep their
     * previous look.
     */
    private fun updateItems(state: MainVehicleEditState.Loaded) {
        state.measurementItems.forEach {
            updateItem(
                lengthUnits = state.vehicleDetailsEntity.lengthUnits,
                vehicleDetailsEntity = state.vehicleDetailsEntity,
                vehicleValidationEntity = state.validationResult,
                measurementType = it,
                isSelected = it == state.selectedMeasurementType,
            )
        }
    }

    private fun updateItem(
        lengthUnits: LengthUnits,
        vehicleDetailsEntity: VehicleDetailsEntity,
        vehicleValidationEntity: VehicleValidationEntity,
        measurementType: MeasurementType,
        isSelected: Boolean,
    ) {
        // The row binding is chosen by type, so each type always draws into the same row views.
        getBindingItem(measurementType).apply {
            clMainView.setBackgroundResource(getBackgroundRes(measurementType, vehicleValidationEntity))
            clMainView.isVisible = isItemVisible(measurementType, vehicleDetailsEntity)
            clMainView.isSelected = isSelected

            // For VEHICLE and COMBINE the fixed positions give wheel base 1, work width 2 and
            // wheel angle 3.
            tvPosition.text = when (vehicleDetailsEntity.type) {
                VehicleType.VEHICLE, VehicleType.COMBINE ->
                    position(measurementType).toString()

                // Trailer numbering depends on hasSections: with sections it reads work width 1,
                // sections 2, distance 4-1=3, offset 5-1=4; without them work width 1, distance
                // 4-2=2, offset 5-2=3, and overlap gets an empty label.
                VehicleType.TRAILER ->
                    when (measurementType) {
                        MeasurementType.PASS_WIDTH,
                        MeasurementType.WHEEL_BASE, MeasurementType.WHEEL_ANGLE,
                            -> position(measurementType).toString()

                        MeasurementType.WORK_WIDTH -> "1"
                        MeasurementType.OVERLAP -> ""

                        MeasurementType.DISTANCE,
                        MeasurementType.OFFSET,
                            -> (position(measurementType) - if (vehicleDetailsEntity.hasSections.asBoolean()) 1 else 2).toString()

                        MeasurementType.NUMBER_OF_SECTIONS -> "2"
                    }
            }
            // The label text depends on the vehicle type and on both offset and overlap positions,
            // so it changes when the left/right/center choice changes.
            tvName.setText(
                measurementType.getNameId(
                    vehicleDetailsEntity.type,
                    vehicleDetailsEntity.offset.offsetPosition, vehicleDetailsEntity.overlap.offsetPosition
                )
            )
            tvValue.text = when (measurementType) {
                // toInt truncates toward zero, so an average angle of 12.7 is shown as 12 followed
                // by the small raised sign from toDegreeValue.
                MeasurementType.WHEEL_ANGLE -> toDegreeValue(
                    getValue(measurementType, vehicleDetailsEntity)
                        .toInt()
                        .toString()
                )

                // The section count is read from the view model's current state, not from the
                // entity, so the 0.0 that getValue returns for this type is never shown.
                MeasurementType.NUMBER_OF_SECTIONS -> sharedViewModel.currentState.sectionSize.toString()
                else -> lengthUnits.toFormattedDisplayValue(
                    getValue(measurementType, vehicleDetailsEntity),
                    requireContext()
                )
            }

            // These rows are read-only here: pass width and number of sections never enable the
            // keyboard, and work width cannot be selected once sections exist, so their value is
            // dimmed and its compound drawables removed.
            if (measurementType == MeasurementType.PASS_WIDTH ||
                (vehicleDetailsEntity.hasSections.asBoolean() && measurementType == MeasurementType.WORK_WIDTH) ||
                measurementType == MeasurementType.NUMBER_OF_SECTIONS
            ) {
                tvValue.alpha = 0.6F
                tvValue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Pass width and overlap never show a position number, which is why overlap's empty
            // label never appears.
            tvPosition.isVisible =
                measurementType != MeasurementType.PASS_WIDTH && measurementType != MeasurementType.OVERLAP
        }
    }

    /**
     * Picks the illustration for the selected row; with nothing selected, or with pass width or
     * sections selected, a summary picture for the vehicle type is shown, and for trailers it
     * depends on sections, offset side and hitch type.
     */
    private fun updateImageView(state: MainVehicleEditState.Loaded) {
        with(requireBinding()) {
            imVehicleParams.setImageResource(
                when (state.selectedMeasurementType) {
                    MeasurementType.PASS_WIDTH, null, MeasurementType.NUMBER_OF_SECTIONS -> {
                        when (state.vehicleDetailsEntity.type) {
                            VehicleType.VEHICLE -> R.drawable.im_vehicle_coverege_width_and_wheel_base_preview

                            VehicleType.COMBINE -> R.drawable.im_vehicle_coverege_width_and_wheel_base_preview_combine

                            VehicleType.TRAILER -> {
                                if (state.vehicleDetailsEntity.hasSections.asBoolean()) getImplementSectionsSummaryDrawableId(
                                    state.vehicleDetailsEntity.offset.offsetPosition,
                                    state.vehicleDetailsEntity.hitchType
                                )
                                else getImplementSummaryDrawableId(
                                    state.vehicleDetailsEntity.offset.offsetPosition,
                                    state.vehicleDetailsEntity.hitchType
                                )
                            }
                        }
                    }

                    MeasurementType.WHEEL_BASE -> when (state.vehicleDetailsEntity.type) {
                        VehicleType.VEHICLE -> R.drawable.im_vehicle_wheel_base
                        VehicleType.COMBINE -> R.drawable.im_combine_wheel_base
                        // Resource id 0 leaves the picture empty; trailers never show wheel base
                        // or wheel angle rows, so these cases are reached only if such a type is
                        // selected anyway.
                        VehicleType.TRAILER -> 0
                    }

                    MeasurementType.WHEEL_ANGLE -> when (state.vehicleDetailsEntity.type) {
                        VehicleType.VEHICLE -> R.drawable.im_vehicle_wheel_angle
                        VehicleType.COMBINE -> R.drawable.im_combine_wheel_angle

                        VehicleType.TRAILER -> 0
                    }

                    MeasurementType.WORK_WIDTH -> when (state.vehicleDetailsEntity.type) {
                        VehicleType.VEHICLE -> R.drawable.im_vehicle_coverege_width
                        VehicleType.COMBINE -> R.drawable.im_combine_coverege_width
                        VehicleType.TRAILER -> getImplementCoveredWidthDrawableId(state.vehicleDetailsEntity.hitchType)
                    }

                    MeasurementType.OVERLAP -> getImplementOverlapDrawableId(
                        state.vehicleDetailsEntity.overlap.offsetPosition, state.vehicleDetailsEntity.hitchType
                    )

                    MeasurementType.DISTANCE -> getImplementDistanceDrawableId(state.vehicleDetailsEntity.hitchType)

                    MeasurementType.OFFSET -> getImplementOffsetDrawableId(
                        state.vehicleDetailsEntity.offset.offsetPosition, state.vehicleDetailsEntity.hitchType
                    )
                }
            )
        }
    }

    private fun isKeyboardEnabled(state: MainVehicleEditState.Loaded) =
        isKeyboardEnabledFor(state.selectedMeasurementType, state.vehicleDetailsEntity)

    /**
     * True only for values the user may type: pass width, section count and no selection are
     * always locked, and overlap and offset accept input only once a LEFT or RIGHT side is chosen,
     * so CENTER or UNDEFINE keeps the keys locked.
     */
    private fun isKeyboardEnabledFor(type: MeasurementType?, vehicleDetailsEntity: VehicleDetailsEntity) =
        when (type) {
            MeasurementType.PASS_WIDTH,
            MeasurementType.NUMBER_OF_SECTIONS,
            null -> false

            MeasurementType.WHEEL_BASE,
            MeasurementType.WHEEL_ANGLE,
            MeasurementType.WORK_WIDTH,
            MeasurementType.DISTANCE,
                -> true

            MeasurementType.OVERLAP -> when (vehicleDetailsEntity.overlap.offsetPosition) {
                OffsetPosition.RIGHT,
                OffsetPosition.LEFT -> true

                OffsetPosition.UNDEFINE,
                OffsetPosition.CENTER,
                    -> false
            }

            MeasurementType.OFFSET -> when (vehicleDetailsEntity.offset.offsetPosition) {
                OffsetPosition.RIGHT,
                OffsetPosition.LEFT -> true

                OffsetPosition.UNDEFINE,
                OffsetPosition.CENTER,
                    -> false
            }
        }

    private fun updateKeyboard(state: MainVehicleEditState.Loaded) {
        with(requireBinding()) {
            // The selected value is pushed on every state change; wheel angle is entered as an
            // angle and every other type as a length in the vehicle's units.
            mivMeasurementsKeyboard?.setNumber(
                value = state.selectedValue,
                units = state.vehicleDetailsEntity.lengthUnits,
                showDefaultValue = false,
                valueType = if (state.selectedMeasurementType == MeasurementType.WHEEL_ANGLE) {
                    MeasurementsInputView.ValueType.ANGLE
                } else {
                    MeasurementsInputView.ValueType.LENGTH
                }
            )
            // keyboardEnable locks typing for read-only rows, while isEnabled on the next step
            // turns the whole view off only when no row is selected.
            mivMeasurementsKeyboard?.keyboardEnable = isKeyboardEnabled(state)

            mivMeasurementsKeyboard?.isEnabled = state.selectedMeasurementType != null
        }
    }

    /**
     * Reads the state before sending, so the keyboard dialog check below uses the vehicle data as
     * it was when the row was tapped.
     */
    private fun updateSelectedItem(item: MeasurementType) {
        val state = sharedViewModel.currentState
        // With sections, work width is not selectable at all: nothing is sent and no dialog opens.
        if (state is MainVehicleEditState.Loaded &&
            state.vehicleDetailsEntity.hasSections.asBoolean() &&
            item == MeasurementType.WORK_WIDTH
        ) return
        sendEvent(MainVehicleEditEvent.Measurement.SelectItem(item))

        // The dialog replaces the missing inline keyboard and opens only for rows that accept
        // input, e.g. an offset row set to LEFT but not one set to CENTER.
        if (requireBinding().mivMeasurementsKeyboard == null && state is MainVehicleEditState.Loaded && isKeyboardEnabledFor(
                item, state.vehicleDetailsEntity
            )
        ) {
            EditVehicleKeyboardDialogFragment.show(childFragmentManager)
        }
    }

    private fun updateOffsetPosition(offsetPosition: OffsetPosition) {
        sendEvent(MainVehicleEditEvent.Measurement.UpdateOffsetPosition(offsetPosition))
    }

    /**
     * Pass width, distance and offset appear only for trailers, wheel base and wheel angle only
     * for vehicles and combines, work width always, overlap only for trailers without sections,
     * and the section count whenever sections exist, whatever the type.
     */
    private fun isItemVisible(measurementType: MeasurementType, vehicleEntity: VehicleDetailsEntity) =
        when (measurementType) {
            MeasurementType.PASS_WIDTH,
            MeasurementType.DISTANCE,
            MeasurementType.OFFSET,
                -> vehicleEntity.type == VehicleType.TRAILER

            MeasurementType.WHEEL_BASE,
            MeasurementType.WHEEL_ANGLE,
                -> vehicleEntity.type == VehicleType.VEHICLE ||
                    vehicleEntity.type == VehicleType.COMBINE

            MeasurementType.WORK_WIDTH -> true

            MeasurementType.OVERLAP -> vehicleEntity.type == VehicleType.TRAILER &&
                    !vehicleEntity.hasSections.asBoolean()

            MeasurementType.NUMBER_OF_SECTIONS -> vehicleEntity.hasSections.asBoolean()
        }


    private fun getBindingItem(measurementType: MeasurementType) =
        when (measurementType) {
            MeasurementType.PASS_WIDTH -> requireBinding().itemPassWidth
            MeasurementType.WHEEL_BASE -> requireBinding().itemWheelBase
            MeasurementType.WHEEL_ANGLE -> requireBinding().itemWheelAngle
            MeasurementType.WORK_WIDTH -> requireBinding().itemWorkWidth
            MeasurementType.OVERLAP -> requireBinding().itemOverlapOffset
            MeasurementType.DISTANCE -> requireBinding().itemDistance
            MeasurementType.OFFSET -> requireBinding().itemOffset
            MeasurementType.NUMBER_OF_SECTIONS -> requireBinding().itemNumberOfSections
        }


    /**
     * Base numbers for the row labels; trailer distance and offset are shifted down in updateItem,
     * so these two are not shown as-is for trailers.
     */
    private fun position(measurementType: MeasurementType) =
        when (measurementType) {
            MeasurementType.PASS_WIDTH -> 1
            MeasurementType.WHEEL_BASE -> 1
            MeasurementType.WHEEL_ANGLE -> 3
            MeasurementType.WORK_WIDTH -> 2
            MeasurementType.OVERLAP -> 3
            MeasurementType.DISTANCE -> 4
            MeasurementType.OFFSET -> 5
            MeasurementType.NUMBER_OF_SECTIONS -> 3
        }

    /**
     * Returns the raw stored number; formatting into units or the angle form happens in
     * updateItem.
     */
    private fun getValue(measurementType: MeasurementType, vehicleDetailsEntity: VehicleDetailsEntity) =
        when (measurementType) {
            MeasurementType.PASS_WIDTH -> vehicleDetailsEntity.passWidth
            MeasurementType.WHEEL_BASE -> vehicleDetailsEntity.wheelBase
            MeasurementType.WHEEL_ANGLE -> vehicleDetailsEntity.averageWheelAngle
            MeasurementType.WORK_WIDTH -> vehicleDetailsEntity.coverageWidth
            MeasurementType.OVERLAP -> vehicleDetailsEntity.overlap.value
            MeasurementType.DISTANCE -> vehicleDetailsEntity.distance
            MeasurementType.OFFSET -> vehicleDetailsEntity.offset.value
            MeasurementType.NUMBER_OF_SECTIONS -> 0.0
        }

    /**
     * The side selector applies only while overlap or offset is selected; for any other selection
     * controllerPosition is null, which hides it and clears every highlight.
     */
    private fun updateOffsetSelections(state: MainVehicleEditState.Loaded) {
        with(requireBinding()) {
            val controllerPosition = when (state.selectedMeasurementType) {
                MeasurementType.OVERLAP -> state.vehicleDetailsEntity.overlap.offsetPosition
                MeasurementType.OFFSET -> state.vehicleDetailsEntity.offset.offsetPosition
                else -> null
            }
            val isSelectionVieVisible = controllerPosition != null
            tvTitle.isVisible = isSelectionVieVisible
            tvLeft.isVisible = isSelectionVieVisible
            tvRight.isVisible = isSelectionVieVisible
            imCenter.isVisible = isSelectionVieVisible
            // When the center option is inactive it is dimmed to 0.6 and, on the last line, never
            // drawn as selected even if the stored position is CENTER.
            imCenter.alpha = 0.6f.takeIf { state.isCenterOffsetInactive } ?: 1f
            // The same left and right views serve both selectors, so their texts and the title are
            // rewritten on every state change.
            if (state.selectedMeasurementType == MeasurementType.OVERLAP) {
                tvLeft.text = getString(R.string.common_overlap)
                tvRight.text = getString(R.string.common_interrow)
                tvTitle.text = getString(R.string.asb_vehicle_implement_select_gap_overlay)
            } else {
                tvLeft.text = getString(R.string.common_left)
                tvRight.text = getString(R.string.common_right)
                tvTitle.text = getString(R.string.asb_vehicle_offset_title)
            }

            tvLeft.isSelected = controllerPosition == OffsetPosition.LEFT
            tvRight.isSelected = controllerPosition == OffsetPosition.RIGHT
            imCenter.isSelected = controllerPosition == OffsetPosition.CENTER && !state.isCenterOffsetInactive
        }
    }

    private fun showResetCalibrationDialog() = showChangesWillLeadRecalibrationDialog(
        onNoClick = {},
        onYesClick = { updateSelectedItem(MeasurementType.WHEEL_ANGLE) },
    )

    /**
     * Valid data always gives the normal background; with invalid data only wheel base, wheel
     * angle, work width and offset can turn into the error background, the other four types never
     * do.
     */
    @DrawableRes
    private fun getBackgroundRes(
        measurementType: MeasurementType,
        validation: VehicleValidationEntity,
    ) = when (validation) {
        is VehicleValidationEntity.AllDataValid -> R.drawable.asb_bgr_vehicle_edit_item

        is VehicleValidationEntity.InvalidData ->
            when (measurementType) {
                MeasurementType.WHEEL_BASE -> validation.isWheelBaseValid.getItemBackground()
                MeasurementType.WHEEL_ANGLE -> validation.isWheelAngleValid.getItemBackground()
                // Work width validity is read from isRearAxleValid.
                MeasurementType.WORK_WIDTH -> validation.isRearAxleValid.getItemBackground()
                MeasurementType.OFFSET -> validation.isOffsetPositionValid.getItemBackground()

                MeasurementType.PASS_WIDTH,
                MeasurementType.DISTANCE,
                MeasurementType.NUMBER_OF_SECTIONS,
                MeasurementType.OVERLAP,
                    -> R.drawable.asb_bgr_vehicle_edit_item
            }
    }

    @DrawableRes
    private fun Boolean.getItemBackground() =
        if (this) R.drawable.asb_bgr_vehicle_edit_item
        else R.drawable.asb_bgr_vehicle_edit_item_error

    private fun countDevelopClicksShowWheelCoeffsDialog() {
        // quick development hack - multiple repeated clicks on wheel angle within predefined interval shows Wheel Coeff Dialog
        val currentTime = System.currentTimeMillis()

        // A tap within CLICK_INTERVAL_MS of the previous one extends the streak, a slower one
        // restarts it at 1; taps at 0, 500 and 1400 ms count 1, 2, 3, while a 1500 ms gap resets
        // to 1.
        if (currentTime - lastClickTime <= CLICK_INTERVAL_MS) {
            clickCount++
        } else {
            clickCount = 1
        }

        lastClickTime = currentTime

        // With the constants below, the fourth quick tap shows a hint toast and the seventh opens
        // the dialog for the current vehicle id.
        if (clickCount == CLICK_MILESTONE) requireContext().toast(
            "Few times more, please"
        )
        if (clickCount >= CLICK_THRESHOLD) {
            showWheelCoeffDialog(sharedViewModel.vehicleId)
            // Resetting to 0 means another seven quick taps are needed before the dialog opens
            // again.
            clickCount = 0
        }
    }

    companion object {
        /**
         * PROPORTION is passed to AscentRelativeLiftSpan for the angle sign, and RELATIVE_SIZE
         * scales that sign down to 70 percent of the text size.
         */
        private const val PROPORTION = 0.5f
        private const val RELATIVE_SIZE = 0.7f
        private const val ANGLE_SIGN = "o"

        private const val CLICK_INTERVAL_MS = 1000L
        private const val CLICK_MILESTONE = 4
        private const val CLICK_THRESHOLD = 7

        /**
         * Appends the value, then the sign, and styles only the sign; the result is wrapped in an
         * immutable SpannedString.
         */
        fun toDegreeValue(value: String): CharSequence {
            return SpannableStringBuilder().apply {
                append(value)
                val spans = arrayOf(
                    RelativeSizeSpan(RELATIVE_SIZE),
                    SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                // start and signStart are both the length before the sign is appended, so the lift
                // span and the size span cover exactly the one sign character and leave the number
                // unstyled.
                val start = length
                val span = AscentRelativeLiftSpan(PROPORTION)
                val signStart = length
                append(ANGLE_SIGN)
                setSpan(span, signStart, length, SPAN_INCLUSIVE_EXCLUSIVE)

                // Each element of spans is set over the same range as the sign, from start to the
                // final length.
                spans.forEach {
                    this@apply.setSpan(it, start, this@apply.length, SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }.let(::SpannedString)
        }
    }
}
