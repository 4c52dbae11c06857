package com.lanvilin.data.api

import com.lanvilin.domain.entity.device.ControllerEntity
import com.selrivel.selrivel_sdk.data.repository.DeviceRepository

/**
 * Which controller of the active device a REST repository is built for. A dual kit needs BASE or
 * ROVER; DEFAULT is for devices with a single controller.
 */
enum class ControllerType {
    BASE,
    ROVER,
    DEFAULT,
}

/**
 * Builds SDK REST repositories aimed at a device controller.
 */
interface SelrivelApiFactory {

    /**
     * For the controller of the active device picked by [controllerType].
     */
    suspend fun <T : DeviceRepository> provideApi(
        clazz: Class<T>,
        controllerType: ControllerType = ControllerType.DEFAULT,
    ): T

    suspend fun <T : DeviceRepository> provideApi(clazz: Class<T>, controllerEntity: ControllerEntity): T
}
