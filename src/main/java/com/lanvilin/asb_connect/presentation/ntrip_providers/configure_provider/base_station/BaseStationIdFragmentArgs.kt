/*
 * Holds the navigation argument of the base-station id screen, a single ProviderSource that
 * defaults to BASE_STATION. It converts that argument to and from a Bundle or a SavedStateHandle
 * under the key "providerSource". toBundle and toSavedStateHandle write the value, and fromBundle
 * and fromSavedStateHandle read it back. Both readers return the default when the key is absent
 * and throw IllegalArgumentException when the key holds null.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.lanvilin.domain.entity.ProviderSource

import java.io.Serializable

data class BaseStationIdFragmentArgs(
  val providerSource: ProviderSource = ProviderSource.BASE_STATION
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The storage form is chosen by reflection on the ProviderSource class: Parcelable is tried
    // first, then Serializable. If the class is neither, nothing is written and the returned
    // Bundle is empty.
    if (Parcelable::class.java.isAssignableFrom(ProviderSource::class.java)) {
      result.putParcelable("providerSource", this.providerSource as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ProviderSource::class.java)) {
      result.putSerializable("providerSource", this.providerSource as Serializable)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ProviderSource::class.java)) {
      result.set("providerSource", this.providerSource as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ProviderSource::class.java)) {
      result.set("providerSource", this.providerSource as Serializable)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BaseStationIdFragmentArgs {
      // The class loader is set before any read so that the stored value is resolved with this
      // class's loader.
      bundle.classLoader = BaseStationIdFragmentArgs::class.java.classLoader
      val __providerSource : ProviderSource?
      if (bundle.containsKey("providerSource")) {
        if (Parcelable::class.java.isAssignableFrom(ProviderSource::class.java) ||
            Serializable::class.java.isAssignableFrom(ProviderSource::class.java)) {
          // Bundle.get returns the raw stored object, which is cast back to ProviderSource; a key
          // that is present but null is rejected on the next line.
          __providerSource = bundle.get("providerSource") as ProviderSource?
          if (__providerSource == null) {
            throw IllegalArgumentException("Argument \"providerSource\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(ProviderSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // An absent key yields BASE_STATION, the same default the constructor uses, so an empty
        // Bundle still produces a valid argument.
        __providerSource = ProviderSource.BASE_STATION
      }
      return BaseStationIdFragmentArgs(__providerSource)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BaseStationIdFragmentArgs {
      val __providerSource : ProviderSource?
      if (savedStateHandle.contains("providerSource")) {
        if (Parcelable::class.java.isAssignableFrom(ProviderSource::class.java) ||
            Serializable::class.java.isAssignableFrom(ProviderSource::class.java)) {
          // This reader follows the same rules as fromBundle: the default is used when the key is
          // absent, and an error is thrown when the key is present with a null value.
          __providerSource = savedStateHandle.get<ProviderSource?>("providerSource")
          if (__providerSource == null) {
            throw IllegalArgumentException("Argument \"providerSource\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(ProviderSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __providerSource = ProviderSource.BASE_STATION
      }
      return BaseStationIdFragmentArgs(__providerSource)
    }
  }
}
