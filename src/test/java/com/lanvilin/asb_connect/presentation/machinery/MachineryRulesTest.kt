/*
 * Plain JUnit tests, with no Android runtime, of the rules the machinery screens are built on.
 * They cover the order of the implement wizard's steps, the flags a vehicle edit state derives
 * from its sections and type, a vehicle's minimal turn radius, and when the installation screen
 * enables continue. Each test builds step objects or state values directly and checks properties
 * computed from them, so no repository, Koin container or view is involved.
 */
package com.lanvilin.asb_connect.presentation.machinery

import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep
import com.lanvilin.asb_connect.presentation.machinery.installation.ScreenInitialData
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationScreen
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.EditSectionState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MachineryRulesTest {

    @Test
    fun implementWithoutSectionsWalksMeasurementsToCompleteAndBack() {
        // generateSequence follows nextStep from Details until it returns null. The list therefore
        // ends at Complete only if Complete has no next step, and a cycle in nextStep would never
        // end.
        val path = generateSequence<ImplementStep>(ImplementStep.Details(isSectionsAble = false)) { it.nextStep }.toList()
        // Without sections the path skips every section step: HitchType is built with hasSections
        // = false, and the measurements run straight from ReversibleType to ImplementOverlap.
        assertEquals(
            listOf(
                ImplementStep.Details(false),
                ImplementStep.Measurements.HitchType(isSectionsAble = false, hasSections = false),
                ImplementStep.Measurements.ReversibleType,
                ImplementStep.Measurements.CoveredWidth,
                ImplementStep.Measurements.ImplementDistance,
                ImplementStep.Measurements.ImplementOffset,
                ImplementStep.Measurements.ImplementOverlap,
                ImplementStep.Summary,
                ImplementStep.Complete,
            ),
            path,
        )
        // Back from every step up to the summary lands on the step before it; Complete has no way back.
        path.zipWithNext().dropLast(1).forEach { (before, step) -> assertEquals(before, step.previousStep) }
        assertNull(ImplementStep.Complete.previousStep)
        // Only the first measurement step opens the shared measurements screen.
        assertNull(ImplementStep.Measurements.ImplementOffset.screenDirection())
    }

    @Test
    fun sectionedImplementGoesThroughSectionStepsAndSectionMeasurements() {
        // When sections exist and the turn-on step is ready, the step that follows is the sections
        // parameters.
        val afterTurnOn = ImplementStep.SectionsTurnOnOff(hasSections = true, isStepReady = true).nextStep
        assertEquals(ImplementStep.SectionsParameters, afterTurnOn)
        // hitch is whatever step follows SectionsSettings. Its kind is left open, and only its
        // neighbours are pinned: SectionsSettings before it and ImplementSectionsDistance after
        // it.
        val hitch = ImplementStep.SectionsSettings.nextStep
        assertEquals(ImplementStep.SectionsMeasurements.ImplementSectionsDistance, hitch.nextStep)
        assertEquals(ImplementStep.SectionsSettings, hitch.previousStep)
    }

    @Test
    fun editStateFlagsSectionWidthsOutsideTheUnitRange() {
        // A trailer in centimetres with hasSections and isReversible both set to 1. Every flag
        // checked below is read from this one entity.
        val trailer = VehicleDetailsEntity(
            type = VehicleType.TRAILER,
            lengthUnits = LengthUnits.CENTIMETERS,
            hasSections = 1,
            isReversible = 1,
        )
        // Builds a loaded edit state whose sections are numbered from 1 in the order given. For
        // example, loaded(300.0, 10.0) gives section 1 of 300 and section 2 of 10.
        fun loaded(vararg widths: Double) = MainVehicleEditState.Loaded(
            vehicleDetailsEntity = trailer,
            sectionState = EditSectionState(
                sections = widths.mapIndexed { i, w -> SectionEntity(sectionNumber = i + 1, sectionWidth = w) },
            ),
        )
        // A width of 10 passes and 5 fails, so the lowest accepted section width in centimetres
        // lies above 5 and at most 10.
        assertFalse(loaded(300.0, 10.0).isSectionsInvalid())
        assertTrue(loaded(300.0, 5.0).isSectionsInvalid())
        assertTrue(loaded(300.0).showSectionTab)
        assertFalse(loaded(300.0).showPowerSteerTab)
        assertTrue(loaded(300.0).isCenterOffsetInactive)
        // sectionSize counts sections, not their widths: two sections of 1 and 2 give 2, not 3.
        assertEquals(2, loaded(1.0, 2.0).sectionSize)
    }

    @Test
    fun minimalTurnRadiusFollowsWheelBaseAndAngle() {
        val vehicle = VehicleDetailsEntity(lengthUnits = LengthUnits.CENTIMETERS, wheelBase = 300.0, averageWheelAngle = 45.0)
        // A wheel base of 300 at 45 degrees is expected to give a radius of 300, within 1e-9.
        assertEquals(300.0, vehicle.calculateMinimalTurnRadius(), 1e-9)
        // An angle of 0 must give exactly 0.0, because the tolerance here is zero.
        assertEquals(0.0, vehicle.copy(averageWheelAngle = 0.0).calculateMinimalTurnRadius(), 0.0)
    }

    @Test
    fun installationContinueNeedsAVehicleThenAProfile() {
        val vehicle = VehicleDetailsEntity(id = 7, lengthUnits = LengthUnits.CENTIMETERS)
        val state = SelectInstallationState(
            installationScreen = SelectInstallationScreen.Vehicles,
            initialData = ScreenInitialData(null, null, SelectInstallationScreen.Vehicles),
        )
        // The state starts on the vehicles screen with nothing selected, so continue is off until
        // a vehicle is chosen.
        assertFalse(state.isContinueEnabled)
        assertTrue(state.copy(selectedVehicle = vehicle).isContinueEnabled)
        val profiles = state.copy(installationScreen = SelectInstallationScreen.Profiles, selectedVehicle = vehicle)
        // On the profiles screen a selected vehicle alone is not enough: a profile must be
        // selected too, and loading blocks continue even then.
        assertFalse(profiles.isContinueEnabled)
        assertTrue(profiles.copy(selectedProfile = ASBInstallationEntity(id = 3, lengthUnits = LengthUnits.CENTIMETERS, controllerPlacement = ControllerPlacement.ROOF)).isContinueEnabled)
        assertFalse(profiles.copy(selectedProfile = ASBInstallationEntity(id = 3, lengthUnits = LengthUnits.CENTIMETERS, controllerPlacement = ControllerPlacement.ROOF), isLoading = true).isContinueEnabled)
        // selectedVehicleId is taken from the selected vehicle, here id 7.
        assertEquals(7, profiles.selectedVehicleId)
    }
}
