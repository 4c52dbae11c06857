/*
 * Holds the view state for a step-by-step implement setup and derives, from the current step and
 * the vehicle details being edited, what the screen shows and allows. The constructor fields carry
 * the step, the entity, progress, the sub-screen and the section list. Each computed property
 * reads them again on every access and returns a step-specific result: the measurement value to
 * show, the offset or overlap side, and whether Continue and Back are enabled. Companion ranges
 * bound section width, section count and percentage inputs, and the width range depends on the
 * length units.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import com.lanvilin.asb_connect.presentation.common.model.ProgressState
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState
import kotlin.ranges.ClosedFloatingPointRange

data class AddImplementState(
    val implementStep: ImplementStep,
    val vehicleDetailsEntity: VehicleDetailsEntity,
    val progressState: ProgressState,
    val implementScreen: ImplementScreen,
    val selectedOperationType: com.lanvilin.domain.entity.implement.OperationType? = null,
    val selectedImplementType: ImplementType? = null,
    val operationTypeAndImplementType: Map<com.lanvilin.domain.entity.implement.OperationType, List<ImplementType>>? = null,
    val addImplementSectionState: AddImplementSectionState = AddImplementSectionState()
) : IViewState {

    /**
     * The progress indicator is hidden on the Details, ImplementType and SectionsTurnOnOff steps
     * and shown on every other step.
     */
    val isIndicatorVisible
        get() = implementStep !is ImplementStep.Details
                && implementStep !is ImplementStep.ImplementType
                && implementStep !is ImplementStep.SectionsTurnOnOff

    val lengthUnits: LengthUnits
        get() = vehicleDetailsEntity.lengthUnits

    /**
     * Falls back to brand and model joined by one space when the name is blank or whitespace only,
     * so a blank name with brand "X" and model "Y" gives "X Y".
     */
    val name: String
        get() = vehicleDetailsEntity.name.ifBlank { vehicleDetailsEntity.brand + " " + vehicleDetailsEntity.model }

    /**
     * Returns the stored measurement that matches the current step. Both distance steps share
     * distance, both offset steps share the offset value, and steps without a measurement give
     * null.
     */
    val currentValue: Double?
        get() = when {
            implementStep is ImplementStep.Measurements.ImplementDistance -> vehicleDetailsEntity.distance

            implementStep is ImplementStep.SectionsMeasurements.ImplementSectionsDistance ->
                vehicleDetailsEntity.distance

            implementStep is ImplementStep.Measurements.ImplementOffset
                    || implementStep is ImplementStep.SectionsMeasurements.ImplementSectionsOffset -> {
                vehicleDetailsEntity.offset.value
            }

            implementStep is ImplementStep.Measurements.CoveredWidth -> vehicleDetailsEntity.coverageWidth
            implementStep is ImplementStep.Measurements.ImplementOverlap -> vehicleDetailsEntity.overlap.value
            else -> null
        }

    /**
     * Sums the widths of all sections, so an empty list gives 0.0 and widths 120.0 and 80.0 give
     * 200.0.
     */
    val sectionsWorkWidth:Double
        get() {
            var totalWidth = 0.0
           for (section in addImplementSectionState.sections){
               totalWidth += section.sectionWidth
           }
            return totalWidth
    }

    /**
     * Only the two offset steps expose a side; every other step gets null.
     */
    val offsetPosition: OffsetPosition?
        get() = if (implementStep is ImplementStep.Measurements.ImplementOffset
            || implementStep is ImplementStep.SectionsMeasurements.ImplementSectionsOffset
        ) {
            vehicleDetailsEntity.offset.offsetPosition
        } else null

    val overlapPosition: OffsetPosition?
        get() = if (implementStep is ImplementStep.Measurements.ImplementOverlap) {
            vehicleDetailsEntity.overlap.offsetPosition
        } else null

    /**
     * Each listed step checks that its own input was entered, treating a value of exactly 0.0 as
     * not entered. Steps not listed always allow continuing.
     */
    val isContinueEnabled: Boolean
        get() {
            return when {
                implementStep is ImplementStep.ImplementType -> {
                    // The All screen needs only an implement type, the same as the implement type
                    // screen.
                    when (implementScreen) {
                        is ImplementScreen.OperationTypeScreen -> vehicleDetailsEntity.operationType != null
                        is ImplementScreen.ImplementTypeScreen -> vehicleDetailsEntity.implementType != null
                        is ImplementScreen.All -> {
                            vehicleDetailsEntity.implementType != null
                        }
                    }

                }

                implementStep is ImplementStep.Measurements.ImplementDistance -> {
                    vehicleDetailsEntity.distance != 0.0
                }

                implementStep is ImplementStep.SectionsMeasurements.ImplementSectionsDistance -> {
                    vehicleDetailsEntity.distance != 0.0
                }

                implementStep is ImplementStep.Measurements.CoveredWidth ->
                    vehicleDetailsEntity.coverageWidth != 0.0

                implementStep is ImplementStep.Measurements.ImplementOffset
                        || implementStep is ImplementStep.SectionsMeasurements.ImplementSectionsOffset -> {
                    // An undefined side blocks Continue. A centre offset needs no value unless
                    // isCenterOffsetInactive rules it out, and a left or right offset needs a
                    // non-zero value.
                    when (vehicleDetailsEntity.offset.offsetPosition) {
                        OffsetPosition.UNDEFINE -> false
                        OffsetPosition.CENTER -> !isCenterOffsetInactive
                        OffsetPosition.RIGHT,
                        OffsetPosition.LEFT -> vehicleDetailsEntity.offset.value != 0.0
                    }
                }

                implementStep is ImplementStep.Measurements.ImplementOverlap -> {
                    // Unlike the offset steps, a centre overlap is always accepted without a
                    // value.
                    when (vehicleDetailsEntity.overlap.offsetPosition) {
                        OffsetPosition.UNDEFINE -> false
                        OffsetPosition.CENTER -> true
                        OffsetPosition.RIGHT,
                        OffsetPosition.LEFT -> vehicleDetailsEntity.overlap.value != 0.0
                    }
                }
                // Needs at least one section, and no section may have zero width.
                implementStep is ImplementStep.SectionsParameters -> {
                    addImplementSectionState.sections.isNotEmpty() &&
                            addImplementSectionState.sections.none { it.sectionWidth == 0.0 }
                }
                else -> true
            }
        }

    /**
     * Once the Summary or Complete step is reached, going back is not allowed.
     */
    val isBackAllowed: Boolean
        get() = implementStep !is ImplementStep.Complete && implementStep !is ImplementStep.Summary

    /**
     * Uses equality with the plain offset step, so the sections offset step never makes this true.
     * Combined with a reversible trailer, it disables the centre choice in isContinueEnabled.
     */
    val isCenterOffsetInactive: Boolean
        get() = implementStep == ImplementStep.Measurements.ImplementOffset &&
                vehicleDetailsEntity.type == VehicleType.TRAILER &&
                vehicleDetailsEntity.isReversible.asBoolean()

    companion object {
        // For example, centimetres allow 10.0 to 1600.0 and inches allow 4.0 to 630.0.
        fun getSectionWidthRange(lengthUnits: LengthUnits): ClosedFloatingPointRange<Double> {
            return when (lengthUnits) {
                LengthUnits.CENTIMETERS -> 10.0..1600.0
                LengthUnits.INCHES -> 4.0..630.0
            }
        }
        // The section count is bounded from 2 to 32 but held as doubles.
        val sectionAmountRange: ClosedFloatingPointRange<Double> = 2.0..32.0
        val percentageRange: ClosedFloatingPointRange<Double> = 0.0..100.0
    }
}
