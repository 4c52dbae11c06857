/*
 * Holds the one required navigationFlow argument for the add-implement screen and converts it to
 * and from a Bundle or a SavedStateHandle under the key "navigationFlow". When writing, each
 * method checks at runtime whether ImplementNavigationFlow is Parcelable or Serializable and
 * stores the value that way. It throws UnsupportedOperationException if the type is neither. When
 * reading, it throws IllegalArgumentException if the key is absent or holds null, so a built
 * instance always carries a non-null flow. The key string must match in every writer and reader.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class MainAddImplementFragmentArgs(
    val navigationFlow: ImplementNavigationFlow
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both is stored as Parcelable. The
        // test looks at the class, not the instance, so every call takes the same branch.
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

    /**
     * Returns a fresh handle that holds only this one entry, using the same type choice as
     * toBundle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
            result.set("navigationFlow", this.navigationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
            result.set("navigationFlow", this.navigationFlow as Serializable)
        } else {
            throw UnsupportedOperationException(ImplementNavigationFlow::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainAddImplementFragmentArgs {
            // Sets the bundle's class loader to this class's loader so that bundle.get can rebuild
            // an app-defined Parcelable instead of failing to find its class.
            bundle.classLoader = MainAddImplementFragmentArgs::class.java.classLoader
            val __navigationFlow : ImplementNavigationFlow?
            if (bundle.containsKey("navigationFlow")) {
                if (Parcelable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java) ||
                        Serializable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
                    // The cast is to a nullable type, so a stored null passes here and is rejected
                    // by the check below. A value of any other type throws ClassCastException at
                    // this line.
                    __navigationFlow = bundle.get("navigationFlow") as ImplementNavigationFlow?
                } else {
                    throw UnsupportedOperationException(ImplementNavigationFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"navigationFlow\" is missing and does not have an android:defaultValue")
            }
            return MainAddImplementFragmentArgs(__navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainAddImplementFragmentArgs {
            val __navigationFlow : ImplementNavigationFlow?
            if (savedStateHandle.contains("navigationFlow")) {
                if (Parcelable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java) ||
                        Serializable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
                    __navigationFlow = savedStateHandle.get<ImplementNavigationFlow?>("navigationFlow")
                } else {
                    throw UnsupportedOperationException(ImplementNavigationFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"navigationFlow\" is missing and does not have an android:defaultValue")
            }
            return MainAddImplementFragmentArgs(__navigationFlow)
        }
    }
}
