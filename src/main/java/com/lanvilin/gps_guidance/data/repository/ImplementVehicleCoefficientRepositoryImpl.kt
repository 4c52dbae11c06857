/*
 * Reads and writes an implement–vehicle coefficient in two places: the local database, keyed by
 * implement id and vehicle id, and the active receiver device through a REST steering-adjustment
 * repository. Every device call takes the same path: the active device is read and must be a
 * receiver, and its IP address and device type are used to build a new repository for each get or
 * set.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.track.ImplementVehicleCoefficient
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.gps_guidance.data.mapper.toImplementVehicleCoefficientEntity
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest

import kotlinx.coroutines.Dispatchers

class ImplementVehicleCoefficientRepositoryImpl(
    val context: Context,
    private val database: SelriVelSpatiaDatabase,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : ImplementVehicleCoefficientRepository {
    /**
     * Coefficient placed in the fallback entity when no row exists; it starts at 0, and nothing in
     * this class changes it.
     */
    private var DEFAULT_COEFFICIENT: Int = 0

    override suspend fun getCoefficient(
        implementId: Int,
        vehicleId: Int
    ): ImplementVehicleCoefficientEntity {
        val implementVehicleCoefficient: ImplementVehicleCoefficient? =
            database.implementVehicleCoefficientDao()
                .getImplementVehicleCoefficient(implementId, vehicleId)

        // A missing row yields a placeholder with -1 in its first three fields and
        // DEFAULT_COEFFICIENT as its coefficient, so callers always receive an entity rather than
        // null.
        return if (implementVehicleCoefficient != null) {
            implementVehicleCoefficient.toImplementVehicleCoefficientEntity()
        } else {
            ImplementVehicleCoefficientEntity(
                -1,
                -1,
                -1,
                DEFAULT_COEFFICIENT
            )
        }
    }

    override suspend fun saveOrUpdateCoefficient(implementVehicleCoefficientEntity: ImplementVehicleCoefficientEntity): Boolean {
        return true
    }

    override suspend fun getCoefficientFromAsb(): Int? {
        Log.d("CoefficientFromAsb", "GET")

        // A failed device call becomes null through getOrNull; a successful value is converted
        // with toInt() before it is returned.
        return getSteeringAdjustmentRepositoryForActiveDevice().getImplementCoefficient()
            .getOrNull()?.toInt()
    }

    override suspend fun setCoefficientToAsb(coefficient: Double): Double? {
        Log.d("CoefficientFromAsb", "PUT = $coefficient")

        // Returns the value from the device's reply, or null when that call fails; errors while
        // finding the active device are not caught here and propagate to the caller.
        return getSteeringAdjustmentRepositoryForActiveDevice().setImplementCoefficient(
            coefficient
        ).getOrNull()
    }

    /**
     * Throws if reading devices fails (getOrThrow), if the list is empty (first()), or if the
     * first device is not a receiver (check). A new repository is built on every call, fixed to
     * REST V1_0 and the IO dispatcher.
     */
    private suspend fun getSteeringAdjustmentRepositoryForActiveDevice(): SteeringAdjustmentRepository {
        val deviceEntity = selrivelDevicesRepository.read(ReadSpecification.ActiveDevice)
            .getOrThrow().first()
        check(deviceEntity is DeviceEntity.Receiver) { "$deviceEntity is not supported" }

        return RepositoryFactory.create<SteeringAdjustmentRepository>(
            deviceIp = deviceEntity.getIpAddress(),
            deviceType = deviceEntity.getDeviceType(),
            versionRest = VersionRest.V1_0,
            ioDispatcher = Dispatchers.IO
        )
    }

    /**
     * Both extensions choose the controller by receiver kind: a DualKit receiver uses its moving
     * rover controller, and a SelriVel receiver uses its controller entity.
     */
    private fun DeviceEntity.Receiver.getIpAddress() =
        when (this) {
            is DeviceEntity.Receiver.DualKitReceiver -> movingRoverController.endpoint.ipAddress
            is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.endpoint.ipAddress
        }

    private fun DeviceEntity.Receiver.getDeviceType(): DeviceType {
        val providerType = when (this) {
            is DeviceEntity.Receiver.DualKitReceiver -> movingRoverController.providerType
            is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.providerType
        }

        return providerType.toDeviceType()
    }
}
