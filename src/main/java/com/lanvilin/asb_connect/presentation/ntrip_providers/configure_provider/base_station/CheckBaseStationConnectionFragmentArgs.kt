/*
 * Carries the required BaseStationEntity argument of the connection-check screen and converts it
 * to and from a Bundle or a SavedStateHandle under the key "baseStation", the same key the
 * base-station id directions write. Unlike the provider-source argument, this one has no default:
 * both readers throw IllegalArgumentException when the key is missing or holds null. Every
 * conversion throws UnsupportedOperationException when the entity class is neither Parcelable nor
 * Serializable.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.lanvilin.domain.entity.BaseStationEntity

import java.io.Serializable

data class CheckBaseStationConnectionFragmentArgs(
  val baseStation: BaseStationEntity
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked before Serializable, so a class that implements both is stored as a
    // parcelable.
    if (Parcelable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
      result.putParcelable("baseStation", this.baseStation as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
      result.putSerializable("baseStation", this.baseStation as Serializable)
    } else {
      throw UnsupportedOperationException(BaseStationEntity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Mirrors toBundle, with the same key and the same type checks, but fills a SavedStateHandle
   * instead.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
      result.set("baseStation", this.baseStation as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
      result.set("baseStation", this.baseStation as Serializable)
    } else {
      throw UnsupportedOperationException(BaseStationEntity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CheckBaseStationConnectionFragmentArgs {
      // The class loader is set before the read so that the stored entity is resolved with this
      // class's loader.
      bundle.classLoader = CheckBaseStationConnectionFragmentArgs::class.java.classLoader
      val __baseStation : BaseStationEntity?
      if (bundle.containsKey("baseStation")) {
        if (Parcelable::class.java.isAssignableFrom(BaseStationEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
          // The stored object is cast straight to BaseStationEntity; a key that is present but
          // null fails on the next line rather than producing a null argument.
          __baseStation = bundle.get("baseStation") as BaseStationEntity?
          if (__baseStation == null) {
            throw IllegalArgumentException("Argument \"baseStation\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(BaseStationEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key is an error here because the constructor parameter has no default value.
        throw IllegalArgumentException("Required argument \"baseStation\" is missing and does not have an android:defaultValue")
      }
      return CheckBaseStationConnectionFragmentArgs(__baseStation)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        CheckBaseStationConnectionFragmentArgs {
      val __baseStation : BaseStationEntity?
      if (savedStateHandle.contains("baseStation")) {
        if (Parcelable::class.java.isAssignableFrom(BaseStationEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
          // SavedStateHandle.get is typed, but the same null check still follows because the key
          // may map to null.
          __baseStation = savedStateHandle.get<BaseStationEntity?>("baseStation")
          if (__baseStation == null) {
            throw IllegalArgumentException("Argument \"baseStation\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(BaseStationEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"baseStation\" is missing and does not have an android:defaultValue")
      }
      return CheckBaseStationConnectionFragmentArgs(__baseStation)
    }
  }
}
