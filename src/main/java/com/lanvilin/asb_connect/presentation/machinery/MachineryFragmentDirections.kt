/*
 * Builds the NavDirections for the three navigation actions that leave the machinery screen. Each
 * companion factory wraps its parameters in a private data class. That class pairs a fixed action
 * id from R with an arguments Bundle built from its fields. Because the classes and the outer
 * constructor are private, the factories are the only way to obtain these directions.
 */
package com.lanvilin.asb_connect.presentation.machinery

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementNavigationFlow
import java.io.Serializable

/**
 * The private constructor allows no instances, so only the companion functions are reachable.
 */
class MachineryFragmentDirections private constructor() {
    private data class ActionMachineryFragmentToMainVehicleEditFragment(
        val vehicleId: Int,
        val isNeedToShowPowerSteerFragment: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.action_machineryFragment_to_mainVehicleEditFragment

        override val arguments: Bundle
            get() {
                // The getter creates a new Bundle on every read. Changing one returned bundle
                // doesn't affect the next.
                val result = Bundle()
                result.putInt("vehicleId", this.vehicleId)
                // Always written, so the bundle carries an explicit value even when the default
                // true is used.
                result.putBoolean("isNeedToShowPowerSteerFragment",
                        this.isNeedToShowPowerSteerFragment)
                return result
            }
    }

    private data class ActionMachineryFragmentToAddImplementFragment(
        val navigationFlow: ImplementNavigationFlow
    ) : NavDirections {
        override val actionId: Int = R.id.action_machineryFragment_to_addImplementFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The Parcelable-then-Serializable choice happens when arguments is read, not when
                // the object is built. An unstorable type therefore throws only at that point.
                if (Parcelable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
                    result.putParcelable("navigationFlow", this.navigationFlow as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
                    result.putSerializable("navigationFlow", this.navigationFlow as Serializable)
                } else {
                    throw UnsupportedOperationException(ImplementNavigationFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionMachineryFragmentToMainCreateVehicleFragment(
        val isSteerReady: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_machineryFragment_to_mainCreateVehicleFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The false default is still written explicitly, so the key is always present.
                result.putBoolean("isSteerReady", this.isSteerReady)
                return result
            }
    }

    companion object {
        /**
         * Returns the NavDirections interface, keeping the concrete class private. Two calls with
         * equal arguments produce equal objects, because the class is a data class.
         */
        fun actionMachineryFragmentToMainVehicleEditFragment(
            vehicleId: Int,
            isNeedToShowPowerSteerFragment: Boolean = true
        ): NavDirections =
                ActionMachineryFragmentToMainVehicleEditFragment(vehicleId,
                        isNeedToShowPowerSteerFragment)

        fun actionMachineryFragmentToAddImplementFragment(navigationFlow: ImplementNavigationFlow):
                NavDirections = ActionMachineryFragmentToAddImplementFragment(navigationFlow)

        fun actionMachineryFragmentToMainCreateVehicleFragment(isSteerReady: Boolean = false):
                NavDirections = ActionMachineryFragmentToMainCreateVehicleFragment(isSteerReady)
    }
}
