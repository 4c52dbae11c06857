/*
 * Builds the NavDirections that move from the base-station id screen to the connection-check
 * screen. The public factory wraps a BaseStationEntity in a private data class. That class's
 * actionId names the navigation action, and its arguments place the entity under the "baseStation"
 * key.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.BaseStationEntity

import java.io.Serializable

class BaseStationIdFragmentDirections private constructor() {
  private data class ActionBaseStationIdFragmentToCheckBaseStationConnectionFragment(
    val baseStation: BaseStationEntity
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_baseStationIdFragment_to_checkBaseStationConnectionFragment

    /**
     * A new Bundle is built on each read. It throws UnsupportedOperationException if
     * BaseStationEntity is neither Parcelable nor Serializable, so that failure shows up when the
     * arguments are read, not when the directions object is created.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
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
  }

  companion object {
    fun actionBaseStationIdFragmentToCheckBaseStationConnectionFragment(baseStation: BaseStationEntity):
        NavDirections = ActionBaseStationIdFragmentToCheckBaseStationConnectionFragment(baseStation)
  }
}
