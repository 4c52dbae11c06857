/*
 * Sends an ASB installation's geometry to every controller of the active receiver. It also reads a
 * device's tilt profile back and matches it to a stored vehicle and installation, and it reads or
 * writes the steering hold state and a low-speed setting. sendConfigToAntenna finds the active
 * receiver, builds a TiltRepository for each controller IP and sends the same profile to all of
 * them in parallel. getConfigFromAntenna reads the profile from one controller, then narrows
 * stored vehicles by wheel base and track width, and narrows their installations by offsets. All
 * lengths are converted from system units to meters before they are sent or compared.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.api.ControllerType
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.reposiotry.mapper.toData
import com.lanvilin.data.reposiotry.mapper.toDomain
import com.lanvilin.data.settings.LanvilinSettings
import com.lanvilin.domain.common.CompositeThrowable
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.error.NoDeviceError
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.TiltVehicleProfile
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class AsbConfigRepositoryImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val lengthConverter: LengthConverter,
    private val selrivelApiFactory: SelrivelApiFactory,
    private val lanvilinSettings: LanvilinSettings,
    private val asbInstallationRepository: ASBInstallationRepository
) : AsbConfigRepository {

    /**
     * Runs on the IO dispatcher. The result is NoDeviceError when there is no usable receiver,
     * success when every controller accepted the profile, and otherwise a CompositeThrowable
     * carrying every returned error.
     */
    override suspend fun sendConfigToAntenna(asbInstallationEntity: ASBInstallationEntity): Result<Complete> = withContext(Dispatchers.IO) {
        val receiver = getCurrentDevice()

        // A null receiver covers both "no active device" and "active device is not a Receiver",
        // because getCurrentDevice casts with as?.
        val availableControllers = receiver?.controllers
            ?: return@withContext Result.failure(NoDeviceError())
        // Every async child starts before any await, so the sends run concurrently. An exception
        // that is thrown, rather than returned as a failed Result, cancels the sibling sends and
        // leaves withContext.
        val sendJobs = availableControllers.map {
            async {
                val deviceIp = it.endpoint
                    .ipAddress
                val tiltRepository = RepositoryFactory.create(
                    deviceIp,
                    DeviceType.POWERSTEER,
                    VersionRest.V1_0,
                    TiltRepository::class.java,
                    Dispatchers.IO
                )
                val config = asbInstallationEntity.toVehicleLinearConfig()
                tiltRepository.setTiltVehicleProfile(config)
            }
        }

        // Awaiting in list order keeps the results, and therefore the errors, in controller order.
        val results = sendJobs.map { it.await() }
        val errors = results.mapNotNull {
            it.exceptionOrNull()
        }

        // With zero controllers no jobs exist, the error list is empty, and the call reports
        // success.
        return@withContext if (errors.isNullOrEmpty()) success(Complete())
        else failure(CompositeThrowable(errors))
    }


    /**
     * A failed read is treated like an empty list, so both lead to null rather than an error.
     */
    private suspend fun getCurrentDevice(): DeviceEntity.Receiver? {
        val devicesResult = asbDevicesRepository.read(ReadSpecification.ActiveDevice)
        val currentDevice = devicesResult.getOrElse { listOf() }.firstOrNull()
        return currentDevice as? DeviceEntity.Receiver
    }

    /**
     * Builds the device profile in meters from the installation's geometry, and reads
     * lengthConverter from the enclosing repository.
     */
    private fun ASBInstallationEntity.toVehicleLinearConfig(): TiltVehicleProfile {
        val wheelBase = lengthConverter.fromSystemValueToMeter(wheelBase)
        val backAxis = lengthConverter.fromSystemValueToMeter(coverageWidth)
        val positionHeight = lengthConverter.fromSystemValueToMeter(positionHeight)
        // The front offset is sent with its stored sign; only the side offset depends on a
        // direction.
        val positiveForwardOffset = lengthConverter.fromSystemValueToMeter(frontOffset.value)
        // Offsets to the right are sent as negative values
        val negativeSideOffset = when (leftOffset.offsetPosition) {
            // For example, a stored offset of 30 marked RIGHT becomes -30 before conversion, while
            // 30 marked LEFT, or any other position, stays 30.
            OffsetPosition.RIGHT -> leftOffset.value * -1
            else -> leftOffset.value
        }
        val sideOffset = lengthConverter.fromSystemValueToMeter(negativeSideOffset)

        return TiltVehicleProfile(
            wheelBase,
            backAxis,
            sideOffset,
            positiveForwardOffset,
            positionHeight
        )
    }

    override suspend fun getAutosteeringDisengageStatus(deviceEntity: DeviceEntity.Receiver): AutosteeringDisengageStatus {
        val steeringRepository = getSteeringRepository(deviceEntity)
        // getOrThrow turns a failed SDK call into a thrown exception instead of a returned
        // failure.
        return steeringRepository.getSteeringHoldState().getOrThrow().toDomain()
    }

    override suspend fun updateAutosteeringDisengageStatus(
        deviceEntity: DeviceEntity.Receiver,
        autosteeringDisengageStatus: AutosteeringDisengageStatus
    ): AutosteeringDisengageStatus {
        val steeringRepository = getSteeringRepository(deviceEntity)
        return steeringRepository.setSteeringHoldState(autosteeringDisengageStatus.toData()).getOrThrow().toDomain()
    }

    /**
     * Dual-kit receivers talk to the rover controller; every other receiver uses the default
     * controller.
     */
    private suspend fun getSteeringRepository(deviceEntity: DeviceEntity.Receiver): SteeringRepository {
        val type =
            if (deviceEntity is DeviceEntity.Receiver.DualKitReceiver) ControllerType.ROVER else ControllerType.DEFAULT
        return selrivelApiFactory.provideApi(
            clazz = SteeringRepository::class.java,
            controllerType = type
        )
    }

    override suspend fun isLowSpeed(): Boolean {
        return lanvilinSettings.isLowSpeed()
    }

    override suspend fun updateLowSpeed(isLowSpeed: Boolean): Boolean {
        lanvilinSettings.updateLowSpeed(isLowSpeed)
        // Returns the value read back from settings rather than echoing the argument.
        return lanvilinSettings.isLowSpeed()
    }

    /**
     * Returns the stored vehicle and installation whose geometry equals what the device reports.
     * It fails when the device profile cannot be read or when no stored pair matches.
     */
    override suspend fun getConfigFromAntenna(
        deviceEntity: DeviceEntity.Receiver,
        wheelAngle: Double?
    ): Result<Pair<VehicleDetailsEntity, ASBInstallationEntity>> {
        // The when is exhaustive over the two Receiver subtypes; dual kits are read through the
        // moving rover controller.
        val ipAddress = when (deviceEntity) {
            is DeviceEntity.Receiver.SelriVelReceiver -> deviceEntity.controllerEntity
            is DeviceEntity.Receiver.DualKitReceiver -> deviceEntity.movingRoverController
        }.endpoint
            .ipAddress

        val tiltRepository = RepositoryFactory.create(
            ipAddress,
            DeviceType.POWERSTEER,
            VersionRest.V1_0,
            TiltRepository::class.java,
            Dispatchers.IO
        )

        // Steer-ready devices only accept CAN vehicles
        val internalVehicles = asbInstallationRepository.getVehicles()
                .asSequence()
                .filter {
                        // Only the first controller's provider type counts; with no controllers
                        // this comparison is true, so every vehicle is kept.
                        deviceEntity.controllers.firstOrNull()?.providerType != EquipmentProviderType.STEER_READY
                                || it.isCan.asBoolean()
                }
                .toList()


        val deviceVehicleProfile = tiltRepository.getTiltVehicleProfile()

        if (deviceVehicleProfile.isFailure) {
            // The device's own error is not passed on; callers only see this message.
            return failure(NullPointerException("Couldn't get params from Device"))
        }

        val deviceVehicleProfileValue = deviceVehicleProfile.getOrThrow()

        // Comparisons use exact Double equality in meters, so a converted stored value must match
        // the device value bit for bit.
        val internalVehicleProfiles = internalVehicles.asSequence()
            .map {
                it to it.toLinearConfig()
            }
            .filter { (_, currentFieldbeVehicleProfile) ->
                deviceVehicleProfileValue.trackWidth == currentFieldbeVehicleProfile.trackWidth &&
                        deviceVehicleProfileValue.wheelBase == currentFieldbeVehicleProfile.wheelBase
            }
            .filter {
                // A null wheelAngle disables this filter; otherwise maxSteerAngle must equal it
                // exactly.
                wheelAngle?.let { angle ->
                    it.first.maxSteerAngle == angle
                } ?: true
            }
            .toList()


        val isPowerGuide = deviceEntity.controllers.firstOrNull()?.providerType == EquipmentProviderType.ASB_L2
        val isSteerReady = deviceEntity.controllers.firstOrNull()?.providerType == EquipmentProviderType.STEER_READY
        // Collects the installations of every matched vehicle, keeping only those whose CAN flag
        // equals whether the device is steer-ready.
        val internalAsbProfiles = internalVehicleProfiles.map {
            asbInstallationRepository.getASBInstallationByVehicle(it.first.id).filter { it.isCanInstallation == isSteerReady }
        }.flatten()


        // Power guide devices are matched on a zero back-to-front offset
        val vehicleProfile = internalAsbProfiles.asSequence().map {
            it to it.toVehicleLinearConfig()
        }.firstOrNull {
            // The first installation that matches wins, in vehicle order. For power guide devices
            // the installation's own front offset is ignored, and the device must report exactly
            // 0.0 instead.
            return@firstOrNull if (!isPowerGuide)
                deviceVehicleProfileValue.offsetLeftToRight == it.second.offsetLeftToRight &&
                        deviceVehicleProfileValue.offsetBackToFront == it.second.offsetBackToFront &&
                        deviceVehicleProfileValue.offsetHeight == it.second.offsetHeight
            else
                deviceVehicleProfileValue.offsetLeftToRight == it.second.offsetLeftToRight &&
                        deviceVehicleProfileValue.offsetBackToFront == 0.0 &&
                        deviceVehicleProfileValue.offsetHeight == it.second.offsetHeight
        }?.first

        return if (vehicleProfile == null) {
            failure(NullPointerException("Couldn't get params from Device"))
        } else {
            // The vehicle is loaded again by the installation's vehicleId rather than taken from
            // the filtered list.
            val internalVehicle = asbInstallationRepository.getVehicle(vehicleProfile.vehicleId)
            success(internalVehicle to vehicleProfile)
        }
    }

    /**
     * Keeps only the two measurements used for the first matching pass; coverageWidth is compared
     * as track width.
     */
    private fun VehicleDetailsEntity.toLinearConfig(): VehicleRemoteMeasurementConfig = VehicleRemoteMeasurementConfig(
        wheelBase = lengthConverter.fromSystemValueToMeter(wheelBase),
        trackWidth = lengthConverter.fromSystemValueToMeter(coverageWidth)
    )

    /**
     * Meter-based pair that the device's wheel base and track width are compared against.
     */
    data class VehicleRemoteMeasurementConfig(
        val wheelBase: Double,
        val trackWidth: Double
    )
}
