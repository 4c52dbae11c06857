/*
 * Models the devices that controllers form as a sealed, serializable hierarchy: a receiver backed
 * by one controller, a receiver built from a moving base plus a moving rover controller, and an
 * auto-steer ECU. Each variant derives its id, serial number and controller list from the
 * ControllerEntity values it holds. Receivers also choose which controller supplies the profile
 * link serial and each endpoint.
 */
package com.lanvilin.domain.entity.device

import com.lanvilin.domain.entity.Endpoint
import java.io.Serializable

sealed class DeviceEntity(
    open val isActiveDevice: Boolean,
) : Serializable {

    abstract val id: String

    abstract val serialNumber: String

    abstract val controllers: List<ControllerEntity>

    sealed class Receiver(
        override val isActiveDevice: Boolean = false,
    ) : DeviceEntity(isActiveDevice) {

        abstract val serialNumberToLinkProfile: String

        abstract val ntripProviderEndpoint: Endpoint

        abstract val calibrationEndpoint: Endpoint

        data class SelriVelReceiver(
            override val isActiveDevice: Boolean = false,
            val controllerEntity: ControllerEntity,
        ) : Receiver(isActiveDevice) {

            override val serialNumberToLinkProfile get() = controllerEntity.serialNumber

            /**
             * Adding the provider type name keeps ids distinct when two controllers share a serial
             * number but differ in provider type.
             */
            override val id get() = controllerEntity.serialNumber + controllerEntity.providerType.name

            override val serialNumber get() = controllerEntity.serialNumber

            override val controllers get() = listOf(controllerEntity)

            override val ntripProviderEndpoint get() = controllerEntity.endpoint

            override val calibrationEndpoint get() = controllerEntity.endpoint
        }

        data class DualKitReceiver(
            override val isActiveDevice: Boolean = false,
            val movingBaseController: ControllerEntity,
            val movingRoverController: ControllerEntity,
        ) : Receiver(isActiveDevice) {

            override val serialNumberToLinkProfile get() = movingRoverController.serialNumber

            /**
             * For example, base serial "A" with provider X and rover serial "B" with provider Y
             * give "AX | BY".
             */
            override val id
                get() = movingBaseController.serialNumber + movingBaseController.providerType.name +
                        " | " + movingRoverController.serialNumber + movingRoverController.providerType.name

            override val serialNumber get() = movingBaseController.serialNumber + " | " + movingRoverController.serialNumber

            override val controllers get() = listOf(movingBaseController, movingRoverController)

            /**
             * The NTRIP endpoint comes from the base controller, while the calibration endpoint
             * below comes from the rover.
             */
            override val ntripProviderEndpoint get() = movingBaseController.endpoint

            override val calibrationEndpoint get() = movingRoverController.endpoint
        }

        // Returns a copy with only the active flag changed. Because Receiver is sealed, the when
        // needs no else, and each new subclass must add a branch here.
        fun copyWithActiveState(isActive: Boolean): Receiver =

            when (this) {
                is SelriVelReceiver -> this.copy(isActiveDevice = isActive)
                is DualKitReceiver -> this.copy(isActiveDevice = isActive)
            }
    }

    data class AutoSteerEcu(
        override val isActiveDevice: Boolean,
        val controllerEntity: ControllerEntity,
        val connectionType: AutosteerConnectionType,
    ) : DeviceEntity(isActiveDevice) {

        /**
         * Unlike the getters elsewhere, this id is computed once at construction and stored. Being
         * declared in the body, it is left out of the data class equals.
         */
        override val id = controllerEntity.serialNumber + controllerEntity.providerType.name

        override val serialNumber get() = controllerEntity.serialNumber

        override val controllers get() = listOf(controllerEntity)
    }
}
