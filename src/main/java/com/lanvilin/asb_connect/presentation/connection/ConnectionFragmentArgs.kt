/*
 * Carries the single required equipmentType navigation argument and converts it to and from a
 * Bundle or a SavedStateHandle under the key "equipmentType". Each direction picks its storage
 * path by whether EquipmentType implements Parcelable or Serializable, checked in that order, and
 * throws UnsupportedOperationException when it implements neither. Reading fails with
 * IllegalArgumentException when the key is absent or holds null, so a constructed instance always
 * has a value.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.device.EquipmentType
import java.io.Serializable

data class ConnectionFragmentArgs(

  val equipmentType: EquipmentType

) : NavArgs {

  @Suppress("CAST_NEVER_SUCCEEDS")

  fun toBundle(): Bundle {

  	val result = Bundle()

  	// Parcelable is tried first; an enum implements Serializable through java.lang.Enum, so an
  	// enum EquipmentType that is not Parcelable takes the second branch.
  	if (Parcelable::class.java.isAssignableFrom(EquipmentType::class.java)) {

  		result.putParcelable("equipmentType", this.equipmentType as Parcelable)

  	} else if (Serializable::class.java.isAssignableFrom(EquipmentType::class.java)) {

  		result.putSerializable("equipmentType", this.equipmentType as Serializable)

  	} else {

  		throw UnsupportedOperationException(EquipmentType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")

  	}

  	return result

  }

  @Suppress("CAST_NEVER_SUCCEEDS")

  fun toSavedStateHandle(): SavedStateHandle {

  	// Mirrors toBundle: the same type checks decide only which cast is made before the value is
  	// stored in the new handle.
  	val result = SavedStateHandle()

  	if (Parcelable::class.java.isAssignableFrom(EquipmentType::class.java)) {

  		result.set("equipmentType", this.equipmentType as Parcelable)

  	} else if (Serializable::class.java.isAssignableFrom(EquipmentType::class.java)) {

  		result.set("equipmentType", this.equipmentType as Serializable)

  	} else {

  		throw UnsupportedOperationException(EquipmentType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")

  	}

  	return result

  }

  companion object {

    @JvmStatic

    fun fromBundle(bundle: Bundle): ConnectionFragmentArgs {

      // Setting this class's loader lets the bundle unmarshal custom Parcelable values it holds.
      bundle.setClassLoader(ConnectionFragmentArgs::class.java.classLoader)

      val __equipmentType : EquipmentType?

      if (bundle.containsKey("equipmentType")) {

        // Either interface allows reading; the value is fetched untyped and then cast, so a stored
        // value of another type fails at the cast rather than at this check.
        if (Parcelable::class.java.isAssignableFrom(EquipmentType::class.java) ||

            Serializable::class.java.isAssignableFrom(EquipmentType::class.java)) {

        __equipmentType = bundle.get("equipmentType") as EquipmentType?

        } else {

          throw UnsupportedOperationException(EquipmentType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")

        }

        // A key that is present but mapped to null is rejected separately from a missing key, with
        // its own message.
        if (__equipmentType == null) {

          throw IllegalArgumentException("Argument \"equipmentType\" is marked as non-null but was passed a null value.")

        }

      } else {

        throw IllegalArgumentException("Required argument \"equipmentType\" is missing and does not have an" +

            " android:defaultValue")

      }

      return ConnectionFragmentArgs(__equipmentType)

    }

    @JvmStatic

    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConnectionFragmentArgs {

      // Same checks and errors as fromBundle, without the class loader step.
      val __equipmentType : EquipmentType?

      if (savedStateHandle.contains("equipmentType")) {

        if (Parcelable::class.java.isAssignableFrom(EquipmentType::class.java) ||

            Serializable::class.java.isAssignableFrom(EquipmentType::class.java)) {

          __equipmentType = savedStateHandle.get<EquipmentType?>("equipmentType")

        } else {

          throw UnsupportedOperationException(EquipmentType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")

        }

        if (__equipmentType == null) {

          throw IllegalArgumentException("Argument \"equipmentType\" is marked as non-null but was passed a null value")

        }

      } else {

        throw IllegalArgumentException("Required argument \"equipmentType\" is missing and does not have an" +

            " android:defaultValue")

      }

      return ConnectionFragmentArgs(__equipmentType)

    }

  }

}
