/*
 * Models the connection status of a device dashboard for three kit variants, each with a steering
 * controller, an NTRIP correction link and variant-specific elements. Copy helpers on the sealed
 * base switch on the variant with `when` and return a new immutable instance, or the same instance
 * where a field does not apply. Each variant supplies two lists: the elements it lists, and the
 * smaller set whose states are combined into `connectionState`. `copyWithConnectionState` pushes
 * one state into the elements. Disabling also resets the NTRIP fix quality and mount point.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement.CanCommunication
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement.Network
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement.Ntrip
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement.PowerWheel
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement.StateConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement.SteeringController
import com.lanvilin.domain.common.extention.addIf
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.selrivel.selrivel_sdk.model.RtcmSource
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import java.io.Serializable

sealed class DeviceDashboardConnection(
    open val steeringController: SteeringController,
    open val ntrip: Ntrip
) : Serializable {
    abstract val connectionElements: List<ConnectionElement>
    abstract val connectionStateElements: List<StateConnectionElement>
    abstract fun copyWithConnectionState(state: ConnectionState): DeviceDashboardConnection

    /**
     * For `Autosteer` only the mount point changes and the passed `rtcmSource` is ignored. The
     * other two variants take both values.
     */
    fun copyWithMountPointAndRtcmSource(
        mountPoint: String,
        rtcmSource: RtcmSource
    ): DeviceDashboardConnection = when (this) {
        is Autosteer -> copy(ntrip = ntrip.copy(mountPoint = mountPoint))
        is L2Receiver ->
            copy(ntrip = ntrip.copy(mountPoint = mountPoint, rtcmSource = rtcmSource))

        is PowerSteerDualKit ->
            copy(ntrip = ntrip.copy(mountPoint = mountPoint, rtcmSource = rtcmSource))
    }

    /**
     * Only `PowerSteerDualKit` carries an RSSI reading. Every other variant is returned unchanged,
     * so callers need not check the variant first.
     */
    fun copyWithRssiSignal(rssiSignal: Int): DeviceDashboardConnection = when (this) {
        is PowerSteerDualKit ->
            copy(ntrip = ntrip.copy(rssiSignal = RadioRssiResultUIModel(rssiSignal)))

        else -> this
    }

    /**
     * Like `copyWithRssiSignal`, this touches only `PowerSteerDualKit` and returns other variants
     * as they are.
     */
    fun copyWithCanCommunication(connectionState: ConnectionState): DeviceDashboardConnection =
        when (this) {
            is PowerSteerDualKit ->
                copy(
                    canCommunication = canCommunication.copy(
                        connectionState = connectionState
                    )
                )

            else -> this
        }

    /**
     * On DISABLED the fix quality becomes INVALID and the mount point is emptied, so no fix or
     * mount point stays on a disabled link. Any other state replaces only `connectionState`.
     */
    protected fun Ntrip.copyConnectionState(connectionState: ConnectionState): Ntrip =
        if (connectionState == ConnectionState.DISABLED) {
            copy(
                connectionState = connectionState,
                gpsFixQuality = GpsFixQuality.INVALID,
                mountPoint = ""
            )
        } else {
            copy(connectionState = connectionState)
        }

    /**
     * NEED_ATTENTION in any state element wins over CONNECTING, and otherwise the controller's own
     * state is used. Example: a `PowerSteerDualKit` with a CONNECTED controller and a CONNECTING
     * power wheel reports CONNECTING. If its included CAN element is NEED_ATTENTION, it reports
     * NEED_ATTENTION instead. NTRIP is in no state list, so it never changes this result.
     */
    open val connectionState: ConnectionState
        get() {
            val connectionElements = connectionStateElements
            return when {
                connectionElements.map { it.connectionState }
                    .contains(ConnectionState.NEED_ATTENTION) -> ConnectionState.NEED_ATTENTION

                connectionElements.map { it.connectionState }
                    .contains(ConnectionState.CONNECTING) -> ConnectionState.CONNECTING

                else -> steeringController.connectionState
            }
        }

    /**
     * Only the controller feeds the combined state, although both elements are listed.
     */
    data class Autosteer(
        override val steeringController: SteeringController,
        override val ntrip: Ntrip
    ) : DeviceDashboardConnection(steeringController, ntrip) {
        override val connectionElements: List<ConnectionElement>
            get() = listOf(steeringController, ntrip)
        override val connectionStateElements: List<StateConnectionElement>
            get() = listOf(
                steeringController
            )

        /**
         * NTRIP is given the new state too, even though it does not feed the combined state.
         */
        override fun copyWithConnectionState(state: ConnectionState): Autosteer {
            return copy(
                steeringController = steeringController.copyWithConnectionState(state),
                ntrip = ntrip.copyConnectionState(state)
            )
        }
    }

    /**
     * The internet element is listed first but is not part of the state combination.
     */
    data class L2Receiver(
        override val steeringController: SteeringController,
        override val ntrip: Ntrip,
        val internet: Network
    ) : DeviceDashboardConnection(steeringController, ntrip) {
        override val connectionElements: List<ConnectionElement>
            get() = listOf(internet, steeringController, ntrip)
        override val connectionStateElements: List<StateConnectionElement>
            get() = listOf(
                steeringController
            )

        /**
         * The internet element is left unchanged here, so its state is not set by this call.
         */
        override fun copyWithConnectionState(state: ConnectionState): L2Receiver {
            return copy(
                steeringController = steeringController.copyWithConnectionState(state),
                ntrip = ntrip.copyConnectionState(state)
            )
        }
    }

    /**
     * Combines the controller, power wheel and, for a single STEER_READY controller, CAN
     * communication into the overall state.
     */
    data class PowerSteerDualKit(
        override val steeringController: SteeringController,
        override val ntrip: Ntrip,
        val powerWheel: PowerWheel,
        val internet: Network,
        val canCommunication: CanCommunication
    ) : DeviceDashboardConnection(steeringController, ntrip) {
        // CAN communication is only shown for a single STEER_READY controller
        override val connectionElements: List<ConnectionElement>
            get() = buildList {
                add(internet)
                add(steeringController)
                add(powerWheel)
                add(ntrip)
                addIf(canCommunication) {
                    steeringController is SteeringController.Single &&
                            steeringController.controllerEntity.providerType ==
                            EquipmentProviderType.STEER_READY
                }
            }

        override val connectionStateElements: List<StateConnectionElement>
            get() = buildList {
                add(steeringController)
                add(powerWheel)
                // This uses the same condition as `connectionElements`, so a CAN element that is
                // not shown can never raise NEED_ATTENTION or CONNECTING.
                addIf(canCommunication) {
                    steeringController is SteeringController.Single &&
                            steeringController.controllerEntity.providerType ==
                            EquipmentProviderType.STEER_READY
                }
            }

        /**
         * `canCommunication` is updated even when it is hidden, so it already holds the new state
         * if the controller later qualifies. Internet is left as is.
         */
        override fun copyWithConnectionState(state: ConnectionState): PowerSteerDualKit {
            return copy(
                steeringController = steeringController.copyWithConnectionState(state),
                powerWheel = powerWheel.copy(connectionState = state),
                ntrip = ntrip.copyConnectionState(state),
                canCommunication = canCommunication.copy(connectionState = state)
            )
        }
    }
}
