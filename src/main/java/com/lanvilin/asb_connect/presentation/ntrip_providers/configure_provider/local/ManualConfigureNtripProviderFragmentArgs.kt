/*
 * Holds the two navigation arguments of the manual provider configuration screen and converts them
 * to and from a Bundle or a SavedStateHandle under the keys "provider" and "isRadioModeAvailable".
 * When writing, the provider is stored as Parcelable if NtripProviderEntity implements that
 * interface, and otherwise as Serializable. When reading, a present provider key is rejected if
 * the class implements neither. A missing key reads back as the default: null for the provider and
 * false for the flag.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.NtripProviderEntity
import java.io.Serializable

data class ManualConfigureNtripProviderFragmentArgs(
    val provider: NtripProviderEntity? = null,
    val isRadioModeAvailable: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The type checks run on the class at runtime; if NtripProviderEntity implements neither
        // interface, no "provider" entry is written, and fromBundle later reads null.
        if (Parcelable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
            result.putParcelable("provider", this.provider as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
            result.putSerializable("provider", this.provider as Serializable?)
        }

        result.putBoolean("isRadioModeAvailable", this.isRadioModeAvailable)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
            result["provider"] = this.provider as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
            result["provider"] = this.provider as Serializable?
        }

        result["isRadioModeAvailable"] = this.isRadioModeAvailable
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ManualConfigureNtripProviderFragmentArgs {
            // Setting the class loader lets the Bundle rebuild the provider object from its stored
            // form.
            bundle.classLoader = ManualConfigureNtripProviderFragmentArgs::class.java.classLoader
            val provider: NtripProviderEntity?
            if (bundle.containsKey("provider")) {
                // This throws only when the key is present; an absent key gives null without
                // checking the class.
                if (!Parcelable::class.java.isAssignableFrom(NtripProviderEntity::class.java) && !Serializable::class.java.isAssignableFrom(
                        NtripProviderEntity::class.java
                    )
                ) {
                    throw UnsupportedOperationException(
                        NtripProviderEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                provider = bundle["provider"] as NtripProviderEntity?
            } else {
                provider = null
            }

            val isRadioModeAvailable: Boolean
            // A missing key gives false, matching the constructor default.
            if (bundle.containsKey("isRadioModeAvailable")) {
                isRadioModeAvailable = bundle.getBoolean("isRadioModeAvailable")
            } else {
                isRadioModeAvailable = false
            }

            return ManualConfigureNtripProviderFragmentArgs(provider, isRadioModeAvailable)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ManualConfigureNtripProviderFragmentArgs {
            val provider: NtripProviderEntity?
            if (savedStateHandle.contains("provider")) {
                if (!Parcelable::class.java.isAssignableFrom(NtripProviderEntity::class.java) && !Serializable::class.java.isAssignableFrom(
                        NtripProviderEntity::class.java
                    )
                ) {
                    throw UnsupportedOperationException(
                        NtripProviderEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                provider = savedStateHandle["provider"] as NtripProviderEntity?
            } else {
                provider = null
            }

            val isRadioModeAvailable: Boolean
            // In the Bundle path a null value reads as false, but here a present key with a null
            // value throws IllegalArgumentException.
            if (savedStateHandle.contains("isRadioModeAvailable")) {
                isRadioModeAvailable =
                    savedStateHandle.get<Boolean?>("isRadioModeAvailable") ?: throw IllegalArgumentException(
                        "Argument \"isRadioModeAvailable\" of type boolean does not support null values"
                    )
            } else {
                isRadioModeAvailable = false
            }

            return ManualConfigureNtripProviderFragmentArgs(provider, isRadioModeAvailable)
        }
    }
}
