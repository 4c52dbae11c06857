/*
 * Builds the navigation actions that lead away from the devices dashboard screen, pairing each
 * destination's action id with the arguments that destination reads. Callers go only through the
 * companion object's factory functions, because the outer constructor and every argument-carrying
 * action class are private. A caller hands the returned NavDirections to a navigation controller,
 * which reads actionId and arguments. Actions without arguments reuse ActionOnlyNavDirections. The
 * other actions are data classes whose arguments getter builds a new Bundle on each read, storing
 * object-typed values as Parcelable or Serializable according to the declared class.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingCalibrationFlow
import com.lanvilin.asb_connect.presentation.machinery.installation.ScreenInitialData
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.EquipmentProviderType
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated. It carries no state and acts only
 * as a namespace for the companion's factories.
 */
class DevicesDashboardFragmentDirections private constructor() {
    /**
     * Being a data class, two instances holding equal screenInitialMode values compare equal and
     * share a hash code.
     */
    private data class ActionDevicesDashboardFragmentToSelectInstallationFragment(
        val screenInitialMode: ScreenInitialData
    ) : NavDirections {
        override val actionId: Int = R.id.action_devicesDashboardFragment_to_selectInstallationFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check looks at the declared class ScreenInitialData, not the runtime object.
                // Parcelable wins when both interfaces apply because it is tested first. If
                // neither applies, the exception is thrown only when arguments is read during
                // navigation, not when the action is created.
                if (Parcelable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
                    result.putParcelable("screenInitialMode", this.screenInitialMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
                    result.putSerializable("screenInitialMode", this.screenInitialMode as
                            Serializable)
                } else {
                    throw UnsupportedOperationException(ScreenInitialData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * The defaults of 0 and "VEHICLE" repeat those of the matching companion factory, so both
     * paths produce the same Bundle.
     */
    private data class ActionDevicesDashboardFragmentToCalibrationFragment(
        val vehicleProfileName: String,
        val machineryName: String,
        val installationId: Int = 0,
        val vehicleType: String = "VEHICLE"
    ) : NavDirections {
        override val actionId: Int = R.id.action_devicesDashboardFragment_to_calibrationFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // These string keys are the names the destination must use to read the values
                // back. Renaming a key on one side alone breaks the handoff.
                result.putInt("installationId", this.installationId)
                result.putString("vehicleProfileName", this.vehicleProfileName)
                result.putString("machineryName", this.machineryName)
                result.putString("vehicleType", this.vehicleType)
                return result
            }
    }

    /**
     * The public modifiers on these properties do not widen access, because the enclosing class is
     * private.
     */
    private data class ActionDevicesDashboardFragmentToBearingGraph(
        public val installationId: Int = 0,
        public val navigationFlow: BearingCalibrationFlow = BearingCalibrationFlow
            .ASB_CONNECT
    ) : NavDirections {
        override val actionId: Int = R.id.action_devicesDashboardFragment_to_bearing_graph

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("installationId", this.installationId)
                // Unlike the other object-typed arguments, this chain has no else branch. If
                // BearingCalibrationFlow matched neither interface, the Bundle would carry only
                // installationId and no exception would be thrown.
                if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
                    result.putParcelable("navigationFlow", this.navigationFlow as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
                    result.putSerializable("navigationFlow", this.navigationFlow as
                            Serializable)
                }
                return result
            }
    }

    /**
     * wheelOverrideValue has no default, so every caller must supply it.
     */
    private data class ActionDevicesDashboardFragmentToManualWheelOverrideFragment(
        val wheelOverrideValue: Int
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_devicesDashboardFragment_to_manualWheelOverrideFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("wheelOverrideValue", this.wheelOverrideValue)
                return result
            }
    }

    private data class ActionDevicesDashboardFragmentToCalibrationTurnAngleFragment(
        val installationId: Int = 0
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_devicesDashboardFragment_to_calibrationTurnAngleFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("installationId", this.installationId)
                return result
            }
    }

    /**
     * Both values are required and are checked in order. A failing check on Endpoint throws before
     * providerType is examined.
     */
    private data class ActionDevicesDashboardFragmentToEditNtripFragment(
        val ntripEndpoint: Endpoint,
        val providerType: EquipmentProviderType
    ) : NavDirections {
        override val actionId: Int = R.id.action_devicesDashboardFragment_to_editNtripFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // For example, if Endpoint implements Parcelable, the cast cannot fail, because
                // the check proves the declared class is assignable. The value is then stored with
                // putParcelable under the key ntripEndpoint.
                if (Parcelable::class.java.isAssignableFrom(Endpoint::class.java)) {
                    result.putParcelable("ntripEndpoint", this.ntripEndpoint as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Endpoint::class.java)) {
                    result.putSerializable("ntripEndpoint", this.ntripEndpoint as Serializable)
                } else {
                    throw UnsupportedOperationException(Endpoint::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Each argument is checked independently, so the two values may end up stored with
                // different mechanisms, one Parcelable and one Serializable.
                if (Parcelable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
                    result.putParcelable("providerType", this.providerType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
                    result.putSerializable("providerType", this.providerType as Serializable)
                } else {
                    throw UnsupportedOperationException(EquipmentProviderType::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action takes the same installationId and vehicleType pair as the calibration action,
     * but it targets a different destination id and has no profile or machinery names.
     */
    private data class ActionDevicesDashboardFragmentToSteeringCalibrationFragment(
        val installationId: Int = 0,
        val vehicleType: String = "VEHICLE"
    ) : NavDirections {
        override val actionId: Int = R.id.action_devicesDashboardFragment_to_steeringCalibrationFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("installationId", this.installationId)
                result.putString("vehicleType", this.vehicleType)
                return result
            }
    }

    /**
     * Both strings are required and are stored unchanged under their own names.
     */
    private data class ActionDevicesDashboardFragmentToCanCommunicationFragment(
        val deviceName: String,
        val vehicle: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_devicesDashboardFragment_to_canCommunicationFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("deviceName", this.deviceName)
                result.putString("vehicle", this.vehicle)
                return result
            }
    }

    companion object {
        /**
         * ActionOnlyNavDirections carries just the action id, so this destination receives no
         * arguments.
         */
        public fun actionDevicesDashboardFragmentToConnectionFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_devicesDashboardFragment_to_connectionFragment)

        /**
         * Any ScreenInitialData is accepted here. Whether it can actually be stored is decided
         * only when arguments is read.
         */
        public fun actionDevicesDashboardFragmentToSelectInstallationFragment(
            screenInitialMode: ScreenInitialData
        ): NavDirections =
                ActionDevicesDashboardFragmentToSelectInstallationFragment(screenInitialMode)

        /**
         * With the defaults, a call passing only the two names, such as a profile name and a
         * machinery name, yields installationId 0 and vehicleType "VEHICLE" in the Bundle.
         */
        public fun actionDevicesDashboardFragmentToCalibrationFragment(
            vehicleProfileName: String,
            machineryName: String,
            installationId: Int = 0,
            vehicleType: String = "VEHICLE"
        ): NavDirections = ActionDevicesDashboardFragmentToCalibrationFragment(vehicleProfileName,
                machineryName, installationId, vehicleType)

        /**
         * A call with no arguments produces installationId 0 and the ASB_CONNECT flow.
         */
        public fun actionDevicesDashboardFragmentToBearingGraph(
            installationId: Int = 0,
            navigationFlow: BearingCalibrationFlow = BearingCalibrationFlow.ASB_CONNECT
        ): NavDirections = ActionDevicesDashboardFragmentToBearingGraph(
            installationId, navigationFlow)

        /**
         * This is a thin wrapper that returns an action holding the single integer.
         */
        public fun actionDevicesDashboardFragmentToManualWheelOverrideFragment(wheelOverrideValue: Int): NavDirections =
                ActionDevicesDashboardFragmentToManualWheelOverrideFragment(wheelOverrideValue)

        /**
         * Like the connection action, this navigates by id alone, with no arguments.
         */
        public fun actionDevicesDashboardFragmentToAsbAdjustmentFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_devicesDashboardFragment_to_asbAdjustmentFragment)

        /**
         * Omitting installationId sends 0.
         */
        public fun actionDevicesDashboardFragmentToCalibrationTurnAngleFragment(installationId: Int = 0): NavDirections =
                ActionDevicesDashboardFragmentToCalibrationTurnAngleFragment(installationId)

        /**
         * Neither argument has a default. The serialization checks for both run only when the
         * Bundle is built.
         */
        public fun actionDevicesDashboardFragmentToEditNtripFragment(
            ntripEndpoint: Endpoint,
            providerType: EquipmentProviderType
        ): NavDirections = ActionDevicesDashboardFragmentToEditNtripFragment(ntripEndpoint,
                providerType)

        /**
         * The defaults match those of the private steering action, so omitted values become 0 and
         * "VEHICLE".
         */
        public fun actionDevicesDashboardFragmentToSteeringCalibrationFragment(
            installationId: Int = 0,
            vehicleType: String = "VEHICLE"
        ): NavDirections = ActionDevicesDashboardFragmentToSteeringCalibrationFragment(
            installationId, vehicleType)

        /**
         * Both names pass straight into the action and are stored under the keys deviceName and
         * vehicle.
         */
        public fun actionDevicesDashboardFragmentToCanCommunicationFragment(
            deviceName: String,
            vehicle: String
        ): NavDirections = ActionDevicesDashboardFragmentToCanCommunicationFragment(deviceName,
                vehicle)
    }
}
