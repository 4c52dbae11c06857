/*
 * Carries two required navigation arguments, an endpoint and an equipment provider type, into the
 * edit screen through either a Bundle or a SavedStateHandle. Writers and readers share the string
 * keys "ntripEndpoint" and "providerType", so a key renamed on one side must change on the other.
 * The storage form of each value is picked at run time by checking whether its declared class
 * implements Parcelable or Serializable, and a class implementing neither makes every method throw
 * UnsupportedOperationException. Reading throws IllegalArgumentException when a key is absent or
 * maps to null, so both arguments are non-null once parsed.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.short_ntrip

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.EquipmentProviderType
import java.io.Serializable

data class EditNtripFragmentArgs(
  val ntripEndpoint: Endpoint,
  val providerType: EquipmentProviderType
) : NavArgs {

  /**
   * The checks look at the declared classes, not at the objects, so in a given build each value
   * always takes the same branch; Parcelable is tried first, so a class implementing both is
   * stored as Parcelable.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(Endpoint::class.java)) {
      result.putParcelable("ntripEndpoint", this.ntripEndpoint as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Endpoint::class.java)) {
      result.putSerializable("ntripEndpoint", this.ntripEndpoint as Serializable)
    } else {
      throw UnsupportedOperationException(Endpoint::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The same choice is made as for the endpoint; an enum is Serializable, so it would be stored
    // with putSerializable unless it also implements Parcelable.
    if (Parcelable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
      result.putParcelable("providerType", this.providerType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
      result.putSerializable("providerType", this.providerType as Serializable)
    } else {
      throw UnsupportedOperationException(EquipmentProviderType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Mirrors toBundle with the same keys and branch order, so a handle built here can be read back
   * by fromSavedStateHandle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Endpoint::class.java)) {
      result.set("ntripEndpoint", this.ntripEndpoint as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Endpoint::class.java)) {
      result.set("ntripEndpoint", this.ntripEndpoint as Serializable)
    } else {
      throw UnsupportedOperationException(Endpoint::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
      result.set("providerType", this.providerType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
      result.set("providerType", this.providerType as Serializable)
    } else {
      throw UnsupportedOperationException(EquipmentProviderType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditNtripFragmentArgs {
      // The class loader is set before any read so that Parcelable values of app classes can be
      // unmarshalled from the bundle.
      bundle.classLoader = EditNtripFragmentArgs::class.java.classLoader
      val __ntripEndpoint : Endpoint?
      if (bundle.containsKey("ntripEndpoint")) {
        if (Parcelable::class.java.isAssignableFrom(Endpoint::class.java) ||
            Serializable::class.java.isAssignableFrom(Endpoint::class.java)) {
          // The untyped get is cast to the nullable type, so a stored object of another class
          // throws ClassCastException here rather than IllegalArgumentException.
          __ntripEndpoint = bundle.get("ntripEndpoint") as Endpoint?
        } else {
          throw UnsupportedOperationException(Endpoint::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null and a key that is missing are reported with
        // different messages, so a crash shows which of the two cases occurred.
        if (__ntripEndpoint == null) {
          throw IllegalArgumentException("Argument \"ntripEndpoint\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ntripEndpoint\" is missing and does not have an android:defaultValue")
      }
      val __providerType : EquipmentProviderType?
      if (bundle.containsKey("providerType")) {
        if (Parcelable::class.java.isAssignableFrom(EquipmentProviderType::class.java) ||
            Serializable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
          __providerType = bundle.get("providerType") as EquipmentProviderType?
        } else {
          throw UnsupportedOperationException(EquipmentProviderType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__providerType == null) {
          throw IllegalArgumentException("Argument \"providerType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"providerType\" is missing and does not have an android:defaultValue")
      }
      return EditNtripFragmentArgs(__ntripEndpoint, __providerType)
    }

    /**
     * Unlike fromBundle, no class loader is set here; the indexed lookups infer their nullable
     * types from the declared variables.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditNtripFragmentArgs {
      val __ntripEndpoint : Endpoint?
      if (savedStateHandle.contains("ntripEndpoint")) {
        if (Parcelable::class.java.isAssignableFrom(Endpoint::class.java) ||
            Serializable::class.java.isAssignableFrom(Endpoint::class.java)) {
          __ntripEndpoint = savedStateHandle["ntripEndpoint"]
        } else {
          throw UnsupportedOperationException(Endpoint::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__ntripEndpoint == null) {
          throw IllegalArgumentException("Argument \"ntripEndpoint\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ntripEndpoint\" is missing and does not have an android:defaultValue")
      }
      val __providerType : EquipmentProviderType?
      if (savedStateHandle.contains("providerType")) {
        if (Parcelable::class.java.isAssignableFrom(EquipmentProviderType::class.java) ||
            Serializable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
          __providerType = savedStateHandle["providerType"]
        } else {
          throw UnsupportedOperationException(EquipmentProviderType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__providerType == null) {
          throw IllegalArgumentException("Argument \"providerType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"providerType\" is missing and does not have an android:defaultValue")
      }
      // The null checks above smart-cast both values, which lets them pass to the non-null
      // constructor parameters.
      return EditNtripFragmentArgs(__ntripEndpoint, __providerType)
    }
  }
}
