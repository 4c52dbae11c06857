/*
 * Models each item on a connection dashboard as a sealed, Serializable hierarchy. Each kind has a
 * default or fixed item id: network 0, steering 1, power wheel 2, NTRIP 3 and CAN 4. State-bearing
 * items extend StateConnectionElement and carry a ConnectionState. A steering controller is either
 * a single controller or a dual kit of base and rover controllers that also tracks which
 * controllers are disconnected. Callers change steering state through copyWithConnectionState,
 * which returns a copy of the same concrete subtype.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.selrivel.selrivel_sdk.model.RtcmSource
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import java.io.Serializable

sealed class ConnectionElement(open val itemId: Int): Serializable {
    data class Network(override val itemId: Int = 0,
                       val networkType: NetworkType) : ConnectionElement(itemId)

    sealed class StateConnectionElement(override val itemId: Int,
                                        open val connectionState: ConnectionState) : ConnectionElement(itemId)

    /**
     * The item id is fixed at 1 here, and neither Single nor DualKit can override it.
     */
    sealed class SteeringController(override val connectionState: ConnectionState) : StateConnectionElement(itemId = 1, connectionState = connectionState){
        data class Single(override val connectionState: ConnectionState,
                          val controllerEntity: ControllerEntity) : SteeringController(connectionState)

        data class DualKit(override val connectionState: ConnectionState,
                           val movingBaseController: ControllerEntity,
                           val movingRoverController: ControllerEntity,
                           val disconnectedControllers: List<ControllerEntity>) : SteeringController(connectionState) {
            private fun isMainStateNeedAttention() = connectionState == ConnectionState.NEED_ATTENTION

            /**
             * Evaluated once, when the object is built, so each copy() works it out again from the
             * new state and list. It is non-null only when the state is NEED_ATTENTION and
             * disconnectedControllers holds an entry whose serial number matches the rover
             * controller's.
             */
            val ifMainControllerDisconnected: ControllerEntity? =
                if (isMainStateNeedAttention()) {
                    this.disconnectedControllers.find {
                        it.serialNumber == this.movingRoverController.serialNumber
                    }
                } else null

            /**
             * Same rule as the rover lookup, matched against the base controller's serial number
             * instead.
             */
            val ifSecondaryControllerDisconnected: ControllerEntity? =
                if (isMainStateNeedAttention()) {
                    this.disconnectedControllers.find {
                        it.serialNumber == this.movingBaseController.serialNumber
                    }
                } else null
        }

        /**
         * The replacement list applies only to DualKit; a Single copy takes the new state and
         * ignores the list.
         */
        fun copyWithConnectionState(connectionState: ConnectionState,
                                    disconnectedControllers: List<ControllerEntity>): SteeringController {
            return when(this) {
                is DualKit -> this.copy(connectionState = connectionState,
                    disconnectedControllers = disconnectedControllers)
                is Single -> this.copy(connectionState = connectionState)
            }
        }

        /**
         * For DualKit, DISABLED empties the disconnected list, so both lookups become null. Any
         * other state keeps the current list, so moving back to NEED_ATTENTION brings the lookups
         * back.
         */
        fun copyWithConnectionState(connectionState: ConnectionState): SteeringController {
            return when(this) {
                is DualKit -> this.copy(connectionState = connectionState,
                                        disconnectedControllers = when(connectionState) {
                                            ConnectionState.DISABLED -> emptyList()
                                            else -> this.disconnectedControllers
                                        })
                is Single -> this.copy(connectionState = connectionState)
            }
        }
    }

    data class CanCommunication(override val itemId: Int = 4,
                                override val connectionState: ConnectionState) : StateConnectionElement(itemId, connectionState)

    /**
     * Defaults to NTRIP as the RTCM source, and RSSI is absent unless a reading is supplied.
     */
    data class Ntrip(override val itemId: Int = 3,
                     override val connectionState: ConnectionState,
                     val rssiSignal: RadioRssiResultUIModel? = null,
                     val gpsFixQuality: GpsFixQuality,
                     val mountPoint: String,
                     val rtcmSource: RtcmSource = RtcmSource.NTRIP,
                     val controllerEntity: ControllerEntity)
        : StateConnectionElement(itemId, connectionState)

    data class PowerWheel(override val itemId: Int = 2,
                          override val connectionState: ConnectionState,
                          val equipmentProviderType: EquipmentProviderType)
        : StateConnectionElement(itemId, connectionState)
}
