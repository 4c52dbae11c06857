/*
 * Resolves the vehicle profile use cases from DomainKoinModule.parentModule plus a test module
 * that supplies a fixed devices repository and a centimetre length converter. Each test calls
 * start() first with the active device it needs, or null, and tearDown stops Koin so the next
 * start can succeed. The tests cover creating an installation profile for a dual-kit receiver,
 * creating and validating a one-device profile, and validating vehicle details.
 */
package com.lanvilin.domain

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleValidationEntity
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.vehicle.CreateAsbInstallation
import com.lanvilin.domain.usecase.vehicle.CreateNewAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateAsbInstallationEntityUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin

/** Job 2 (domain side): vehicle profile use cases resolved through the real DomainKoinModule. */
class VehicleProfileKoinTest {

    /**
     * read ignores the specification and returns the given device as the only result, or an empty
     * list for null. Every other member throws through error, so an unexpected call fails the
     * test.
     */
    private class ActiveDevice(val device: DeviceEntity?) : SelrivelDevicesRepository {
        override suspend fun read(specification: ReadSpecification) = Result.success(listOfNotNull(device))
        override suspend fun reset(): Complete = error("not used")
        override suspend fun upsert(deviceEntity: DeviceEntity, isRecreateLocationProvider: Boolean) = error("not used")
        override suspend fun delete(device: DeviceEntity) = error("not used")
        override suspend fun setActiveDevice(deviceEntity: DeviceEntity): Complete = error("not used")
        override suspend fun updateAutosteerStateInPrefs(deviceEntity: DeviceEntity.AutoSteerEcu, enable: Boolean): Complete = error("not used")
        override suspend fun migrateEquipmentToDb() = error("not used")
    }

    /**
     * Converts between metres and the system unit, centimetres. For example, 1.5 m becomes 150.0
     * and 25.0 becomes 0.25 m.
     */
    private class Centimeters : LengthConverter {
        override val systemLengthUnits = LengthUnits.CENTIMETERS
        override fun fromMeterToSystemValue(meter: Double) = meter * 100
        override fun fromSystemValueToMeter(value: Double) = value / 100
    }

    private fun controller(serial: String, type: EquipmentProviderType) = ControllerEntity(
        serialNumber = serial, endpoint = Endpoint("127.0.0.1"), providerType = type, connectionType = ConnectionType.WIFI,
    )

    /**
     * An active dual kit built from a moving-base and a moving-rover controller. The profile test
     * expects the new profile to carry the rover's serial.
     */
    private val dualKit = DeviceEntity.Receiver.DualKitReceiver(
        isActiveDevice = true,
        movingBaseController = controller("BASE-1", EquipmentProviderType.MOVING_BASE),
        movingRoverController = controller("ROVER-1", EquipmentProviderType.MOVING_ROVER),
    )

    private fun start(device: DeviceEntity?) {
        // Koin refuses a second start while one is running, so every test must reach tearDown
        // before the next start.
        startKoin {
            modules(
                DomainKoinModule.parentModule,
                module {
                    // Whatever device the test passes is what the use cases see as the current
                    // device.
                    single<SelrivelDevicesRepository> { ActiveDevice(device) }
                    // The converter's CENTIMETERS is what new profiles take as their length units.
                    single<LengthConverter> { Centimeters() }
                },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun profileForAnotherVehicleOnTheRoofOfADualKit() = runBlocking {
        start(dualKit)
        val createProfile = getKoin().get<CreateNewAsbInstallationUseCase>()

        // Another creates a profile for the given vehicle, 7, with the controller on the roof.
        // getOrThrow fails the test if creation fails.
        val profile = createProfile(CreateAsbInstallation.Another(vehicleId = 7, placement = ControllerPlacement.ROOF)).getOrThrow()

        // Linked to the rover's serial, inactive, for the given vehicle; roof puts the front offset on the left.
        assertEquals("ROVER-1", profile.deviceId)
        assertEquals(7, profile.vehicleId)
        assertFalse(profile.isActive)
        // A dual-kit receiver gives the DUAL_KIT installation type.
        assertEquals(InstallationType.DUAL_KIT, profile.installationType)
        // CENTIMETERS comes from the Centimeters converter bound in start.
        assertEquals(LengthUnits.CENTIMETERS, profile.lengthUnits)
        assertEquals(OffsetPosition.LEFT, profile.frontBackOffsetPosition)
        assertEquals(OffsetPosition.CENTER, profile.leftRightOffsetPosition)
    }

    @Test
    fun newProfileWithoutAReceiverIsOneDeviceAndNeedsNameAndMeasurements() = runBlocking {
        // A null device makes read return an empty list, so no receiver is present.
        start(null)
        // Active with the bonnet placement and no receiver gives a ONE_DEVICE profile with no
        // device serial.
        val profile = getKoin().get<CreateNewAsbInstallationUseCase>()(CreateAsbInstallation.Active(ControllerPlacement.BONNET)).getOrThrow()
        assertEquals(InstallationType.ONE_DEVICE, profile.installationType)
        assertEquals(null, profile.deviceId)

        val validate = getKoin().get<ValidateAsbInstallationEntityUseCase>()
        // The cast throws if validation reports AllDataValid, so the test also fails when the
        // incomplete profile is accepted.
        val invalid = validate(profile).getOrThrow() as AsbInstallationValidation.DataNotValid
        // No name yet and the side offset is still undefined; the bonnet front offset of 0 cm is in range.
        assertFalse(invalid.isProfileNameValid)
        assertFalse(invalid.isLeftRightOffsetValid)
        assertTrue(invalid.isFrontBackOffsetValid)

        // A name and a 25 cm right offset supply the two missing fields, after which the whole
        // profile validates.
        val filledIn = profile.copy(profileName = "Front", leftOffset = OffsetEntity(OffsetPosition.RIGHT, 25.0))
        assertEquals(AsbInstallationValidation.AllDataValid, validate(filledIn).getOrThrow())
    }

    @Test
    fun vehicleWheelBaseAndReversibleTrailerRules() = runBlocking {
        start(null)
        val validate = getKoin().get<ValidateVehicleDetailsEntityUseCase>()
        // A baseline tractor in centimetres whose every field is in range.
        val tractor = VehicleDetailsEntity(
            brand = "B", model = "M", lengthUnits = LengthUnits.CENTIMETERS,
            wheelBase = 250.0, coverageWidth = 180.0, averageWheelAngle = 40.0,
        )
        assertEquals(VehicleValidationEntity.AllDataValid, validate(tractor).getOrThrow())

        // 50 cm is below the 60 cm minimum wheel base.
        val short = validate(tractor.copy(wheelBase = 50.0)).getOrThrow() as VehicleValidationEntity.InvalidData
        // Only the wheel base is flagged; the rear axle check still passes.
        assertFalse(short.isWheelBaseValid)
        assertTrue(short.isRearAxleValid)

        // A reversible trailer needs a side offset.
        val trailer = tractor.copy(type = VehicleType.TRAILER, isReversible = 1, offset = OffsetEntity(OffsetPosition.CENTER, 0.0))
        // The CENTER offset of 0.0 counts as no side offset, so the offset position is reported
        // invalid.
        assertFalse((validate(trailer).getOrThrow() as VehicleValidationEntity.InvalidData).isOffsetPositionValid)
    }
}
