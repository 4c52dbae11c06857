/*
 * Builds SDK device repositories aimed at the active device. The controller-type overload reads
 * the active devices and takes the first. It picks the controller that matches that device's kind,
 * then delegates to the entity overload. That overload creates the repository from the
 * controller's IP and mapped provider type, with REST version 1.0, on the IO dispatcher.
 */
package com.lanvilin.data.api

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.selrivel.selrivel_sdk.data.repository.DeviceRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class SelrivelApiFactoryImpl(
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : SelrivelApiFactory {

    override suspend fun <T : DeviceRepository> provideApi(clazz: Class<T>, type: ControllerType): T {
        // A failed read or an empty device list ends the call with an exception, and no fallback
        // device is tried.
        val controllerEntity = selrivelDevicesRepository.read(ReadSpecification.ActiveDevice)
            .getOrThrow()
            .first()
            .let {
                when (it) {
                    is DeviceEntity.AutoSteerEcu -> it.controllerEntity
                    is DeviceEntity.Receiver.DualKitReceiver -> {
                        // Only dual kits depend on type: BASE picks the moving base controller and
                        // ROVER the moving rover. Single-controller devices ignore type entirely.
                        when (type) {
                            ControllerType.BASE -> it.movingBaseController
                            ControllerType.ROVER -> it.movingRoverController
                            // DEFAULT is rejected because a dual kit has no single default
                            // controller.
                            ControllerType.DEFAULT -> throw IllegalArgumentException("Fro dual kit device controller type should be BASE or ROVER")
                        }
                    }
                    is DeviceEntity.Receiver.SelriVelReceiver -> it.controllerEntity
                }
            }

        return provideApi(clazz, controllerEntity)
    }

    override suspend fun <T : DeviceRepository> provideApi(clazz: Class<T>, controllerEntity: ControllerEntity): T {
        // Each call creates a new repository; unlike the steering-override factory, nothing is
        // cached here.
        return RepositoryFactory.create(
            controllerEntity.ipAddress,
            controllerEntity.providerType.toDeviceType(),
            VersionRest.V1_0,
            clazz,
            Dispatchers.IO
        )
    }
}
