/*
 * Holds the single required screen argument, screenInitialMode, and converts it to and from a
 * Bundle or a SavedStateHandle under the same key. Writers choose the storage kind by checking at
 * runtime whether ScreenInitialData implements Parcelable or Serializable. Readers accept either
 * kind but throw if the key is absent or its value is null.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class SelectInstallationFragmentArgs(
  val screenInitialMode: ScreenInitialData
) : NavArgs {
  /**
   * Each cast runs only after isAssignableFrom confirms the interface, and the suppression only
   * silences the static warning.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
      result.putParcelable("screenInitialMode", this.screenInitialMode as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
      result.putSerializable("screenInitialMode", this.screenInitialMode as Serializable)
    } else {
      // Reached only when ScreenInitialData implements neither interface, so no value can be
      // written.
      throw UnsupportedOperationException(ScreenInitialData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
      // Uses the same key and branch order as toBundle, so either container holds the argument the
      // same way.
      result.set("screenInitialMode", this.screenInitialMode as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
      result.set("screenInitialMode", this.screenInitialMode as Serializable)
    } else {
      throw UnsupportedOperationException(ScreenInitialData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SelectInstallationFragmentArgs {
      // The Bundle needs this class loader to rebuild the custom ScreenInitialData type when it
      // unparcels the value.
      bundle.setClassLoader(SelectInstallationFragmentArgs::class.java.classLoader)
      val __screenInitialMode : ScreenInitialData?
      if (bundle.containsKey("screenInitialMode")) {
        if (Parcelable::class.java.isAssignableFrom(ScreenInitialData::class.java) ||
            Serializable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
          // The cast is to a nullable type, so a stored null reaches the check below instead of
          // failing here.
          __screenInitialMode = bundle.get("screenInitialMode") as ScreenInitialData?
        } else {
          throw UnsupportedOperationException(ScreenInitialData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__screenInitialMode == null) {
          throw IllegalArgumentException("Argument \"screenInitialMode\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no default value, so a missing key is an error rather than a fallback.
        throw IllegalArgumentException("Required argument \"screenInitialMode\" is missing and does not have an android:defaultValue")
      }
      return SelectInstallationFragmentArgs(__screenInitialMode)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SelectInstallationFragmentArgs {
      val __screenInitialMode : ScreenInitialData?
      if (savedStateHandle.contains("screenInitialMode")) {
        if (Parcelable::class.java.isAssignableFrom(ScreenInitialData::class.java) ||
            Serializable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
          // The typed get returns null for a stored null, which the next check rejects.
          __screenInitialMode = savedStateHandle.get<ScreenInitialData?>("screenInitialMode")
        } else {
          throw UnsupportedOperationException(ScreenInitialData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__screenInitialMode == null) {
          throw IllegalArgumentException("Argument \"screenInitialMode\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"screenInitialMode\" is missing and does not have an android:defaultValue")
      }
      // Reaching here guarantees a non-null value, which satisfies the constructor's non-null
      // parameter.
      return SelectInstallationFragmentArgs(__screenInitialMode)
    }
  }
}
