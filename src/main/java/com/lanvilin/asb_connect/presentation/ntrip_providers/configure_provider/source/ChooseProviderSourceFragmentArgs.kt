/*
 * Holds the navigation arguments for the provider source screen, which consist of one boolean,
 * isRadioModeAvailable, defaulting to false. Instances are converted to and from a Bundle or a
 * SavedStateHandle under the same key. A missing key in either source yields false.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ChooseProviderSourceFragmentArgs(
  val isRadioModeAvailable: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isRadioModeAvailable", this.isRadioModeAvailable)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isRadioModeAvailable", this.isRadioModeAvailable)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChooseProviderSourceFragmentArgs {
      // The class loader is set on the bundle before it is read.
      bundle.classLoader = ChooseProviderSourceFragmentArgs::class.java.classLoader
      val __isRadioModeAvailable : Boolean
      // When the key is absent, the default of false is used, matching the constructor default.
      if (bundle.containsKey("isRadioModeAvailable")) {
        // getBoolean returns a primitive, so this path can never produce null.
        __isRadioModeAvailable = bundle.getBoolean("isRadioModeAvailable")
      } else {
        __isRadioModeAvailable = false
      }
      return ChooseProviderSourceFragmentArgs(__isRadioModeAvailable)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChooseProviderSourceFragmentArgs {
      val __isRadioModeAvailable : Boolean?
      if (savedStateHandle.contains("isRadioModeAvailable")) {
        __isRadioModeAvailable = savedStateHandle["isRadioModeAvailable"]
        // A key that is present but holds null is rejected. An absent key falls back to false
        // instead.
        if (__isRadioModeAvailable == null) {
          throw IllegalArgumentException("Argument \"isRadioModeAvailable\" of type boolean does not support null values")
        }
      } else {
        __isRadioModeAvailable = false
      }
      return ChooseProviderSourceFragmentArgs(__isRadioModeAvailable)
    }
  }
}
