/*
 * Holds the two navigation arguments of the installation edit screen and turns them into, or
 * rebuilds them from, a Bundle or a SavedStateHandle under the keys "upsertType" and
 * "vehicleTypeName". toBundle and toSavedStateHandle write both values. fromBundle and
 * fromSavedStateHandle read them back and throw IllegalArgumentException when a key is missing or
 * holds null. Each method checks by reflection whether UpsertAsbInstallationType implements
 * Parcelable or Serializable and stores it that way. If it implements neither, writing throws
 * UnsupportedOperationException, and reading throws it once the key is present.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class EditAsbInstallationFragmentArgs(
  val upsertType: UpsertAsbInstallationType,
  val vehicleTypeName: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is always stored with
    // putParcelable and never as Serializable.
    if (Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
      result.putParcelable("upsertType", this.upsertType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
      result.putSerializable("upsertType", this.upsertType as Serializable)
    } else {
      throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Stored with putString, so fromBundle can read it back with getString under the same key.
    result.putString("vehicleTypeName", this.vehicleTypeName)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
      // Same Parcelable-before-Serializable order as toBundle, so both containers hold the value
      // in the same form.
      result.set("upsertType", this.upsertType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
      result.set("upsertType", this.upsertType as Serializable)
    } else {
      throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("vehicleTypeName", this.vehicleTypeName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditAsbInstallationFragmentArgs {
      // Sets the class loader before any read so that a Parcelable or Serializable value of this
      // app's types can be resolved when the bundle is unparcelled.
      bundle.classLoader = EditAsbInstallationFragmentArgs::class.java.classLoader
      val __upsertType : UpsertAsbInstallationType?
      if (bundle.containsKey("upsertType")) {
        if (Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java) ||
            Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
          // The cast checks the runtime type, so a value of another class under this key throws
          // ClassCastException instead of being accepted.
          __upsertType = bundle.get("upsertType") as UpsertAsbInstallationType?
        } else {
          throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__upsertType == null) {
          throw IllegalArgumentException("Argument \"upsertType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"upsertType\" is missing and does not have an android:defaultValue")
      }
      val __vehicleTypeName : String?
      if (bundle.containsKey("vehicleTypeName")) {
        __vehicleTypeName = bundle.getString("vehicleTypeName")
        if (__vehicleTypeName == null) {
          throw IllegalArgumentException("Argument \"vehicleTypeName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vehicleTypeName\" is missing and does not have an android:defaultValue")
      }
      // Both locals are smart-cast to non-null here because every null path above throws.
      return EditAsbInstallationFragmentArgs(__upsertType, __vehicleTypeName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditAsbInstallationFragmentArgs {
      val __upsertType : UpsertAsbInstallationType?
      if (savedStateHandle.contains("upsertType")) {
        if (Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java) ||
            Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
          __upsertType = savedStateHandle.get<UpsertAsbInstallationType?>("upsertType")
        } else {
          throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__upsertType == null) {
          throw IllegalArgumentException("Argument \"upsertType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"upsertType\" is missing and does not have an android:defaultValue")
      }
      val __vehicleTypeName : String?
      if (savedStateHandle.contains("vehicleTypeName")) {
        __vehicleTypeName = savedStateHandle["vehicleTypeName"]
        // As with upsertType, an explicit null and a missing key give different exceptions.
        if (__vehicleTypeName == null) {
          throw IllegalArgumentException("Argument \"vehicleTypeName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vehicleTypeName\" is missing and does not have an android:defaultValue")
      }
      return EditAsbInstallationFragmentArgs(__upsertType, __vehicleTypeName)
    }
  }
}
