/*
 * Sends steering commands (engage, disengage, AB line, AB curve points, segment type, tail
 * restart) to the controller of the active device, and returns each outcome as a Result. Every
 * public method first gets a SteeringRepository from getSteeringConfigApi. That function looks up
 * the active controller and reuses a client built by RepositoryFactory until the controller's
 * address or device type changes. Each command is chained with flatMap, so if the lookup or client
 * creation fails, that failure is returned and no command is sent. The cached client and its key
 * live in instance fields shared by every call.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.flatMap
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.lanvilin.passbuilder.util.SpatialUtils
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.AbLine
import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.Response
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.selrivel_sdk.model.SteeringState
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.Dispatchers

class AsbSteeringStateRepositoryImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository,
) : AsbSteeringStateRepository {

    /**
     * Together with currentDeviceType, this records which controller steeringRepository was built
     * for; as a lateinit field it is checked with isInitialized before it is compared.
     */
    private lateinit var currentIpAddress: String
    private var currentDeviceType: DeviceType? = null
    /**
     * Assigned only inside getSteeringConfigApi, which checks isInitialized before any read.
     */
    private lateinit var steeringRepository: SteeringRepository

    /**
     * On success the Result holds the state value from the controller's reply; it is a failure
     * when no controller or client could be resolved.
     */
    override suspend fun disengageAsb(): Result<Int> {
        return getSteeringConfigApi()
            .flatMap { steeringConfigurationApi ->
                steeringConfigurationApi
                    .setSteeringState(SteeringState.DISABLED)
                    .map { it.state }
            }
    }

    override suspend fun engageAsb(): Result<Int> {
        return getSteeringConfigApi()
            .flatMap { steeringConfigurationApi ->
                steeringConfigurationApi
                    .setSteeringState(SteeringState.ENABLED)
                    .map { it.state }
            }
    }

    override suspend fun putABLine(a: Coordinate, b: Coordinate): Result<AbLine> {
        // AbLine takes latitude and longitude pairs, point A then point B, so both planar
        // coordinates are converted first.
        val aLatLng = SpatialUtils.toLatLng(a)
        val bLatLng = SpatialUtils.toLatLng(b)

        val abLine = AbLine(
            aLatLng.latitude,
            aLatLng.longitude,
            bLatLng.latitude,
            bLatLng.longitude,
        )
        return getSteeringConfigApi()
            .flatMap {
                it.setAbLine(abLine)
            }
    }

    override suspend fun putABCurvePoints(points: List<ABCurvePointEntity>): Result<Complete> {
        // Each Point gets coordinate.y before coordinate.x, the reverse of the coordinate's own x,
        // y order; the speed limit and last-point flag pass through unchanged.
        val curvePoints = points.map { point ->
            Point(
                point.coordinate.y,
                point.coordinate.x,
                point.speedLimit,
                point.isLastCoordinate
            )
        }
        return getSteeringConfigApi()
            .flatMap {
                it.setAbCurve(curvePoints)
            }
            .flatMap { response ->
                when (response) {
                    // Only Response.SUCCESS becomes Complete, carrying the state as text; any
                    // other response becomes a failure that names its state, so a rejected upload
                    // reaches the caller as an error.
                    Response.SUCCESS -> success(Complete(response.state.toString()))
                    else -> failure(IllegalStateException("Points were not received by controller! ${response.state}"))
                }
            }

    }

    override suspend fun putSegmentType(segmentType: SegmentType): Result<SegmentType> {
        return getSteeringConfigApi()
            .flatMap {
                it.setSegmentType(segmentType)
            }
    }

    /**
     * The Result from restartTail is returned as is.
     */
    override suspend fun putRestartTail(): Result<Unit> {
        return getSteeringConfigApi()
            .flatMap {
                it.restartTail()
            }
    }

    private suspend fun getSteeringConfigApi(): Result<SteeringRepository> {
        // runCatching turns any exception from the controller lookup, the factory call or the cast
        // below into a failed Result instead of letting it propagate.
        return runCatching {
            val activeDevice = getActiveController()
            val ipAddress: String = activeDevice.ipAddress
            val deviceType: DeviceType = activeDevice.providerType.toDeviceType()
            // Reuse the cached repository unless the active controller's address or type changed
            if (!::steeringRepository.isInitialized || !::currentIpAddress.isInitialized || currentIpAddress != ipAddress || currentDeviceType != deviceType) {
                steeringRepository = RepositoryFactory.create(
                    ipAddress,
                    deviceType,
                    VersionRest.V1_0,
                    SteeringRepository::class.java,
                    Dispatchers.IO
                ) as SteeringRepository
                // Stored only after the create call succeeds, so a failed create leaves the
                // previous address and client paired. The cache key is the address and the
                // device type.
                currentIpAddress = ipAddress
                currentDeviceType = deviceType
            }

            steeringRepository
        }
    }

    /**
     * The read fails fast: getOrThrow throws if the read failed, and first() throws on an empty
     * list, both for the device list and for a plain controllers list. DualKitReceiver uses its
     * moving rover controller, SelriVelReceiver uses its controllerEntity, and any other device
     * takes its first controller.
     */
    private suspend fun getActiveController(): ControllerEntity {
        return asbDevicesRepository
            .read(ReadSpecification.ActiveDevice)
            .getOrThrow()
            .first()
            .let { device ->
                when (device) {
                    is DeviceEntity.Receiver.DualKitReceiver -> device.movingRoverController
                    is DeviceEntity.Receiver.SelriVelReceiver -> device.controllerEntity
                    else -> device.controllers.first()
                }
            }
    }
}
