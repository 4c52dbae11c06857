/*
 * Builds the NavDirections objects for the three navigation actions that leave the provider-source
 * selection screen. Each one pairs a fixed action id with a Bundle of its arguments. Callers go
 * only through the companion factory functions, because the constructor and the direction classes
 * are private. Each arguments getter builds a new Bundle on every read. It picks putParcelable or
 * putSerializable by checking at runtime which interface the argument's class implements.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.ProviderSource
import java.io.Serializable

/**
 * The private constructor means the outer class is never instantiated; it only groups the action
 * classes and their factories.
 */
public class ChooseProviderSourceFragmentDirections private constructor() {
  private data class ActionChooseProviderSourceFragmentToLocalNtripProviderFragment(
    public val provider: NtripProviderEntity? = null,
    public val isRadioModeAvailable: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_chooseProviderSourceFragment_to_localNtripProviderFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable. A null provider is still written under the key. If the entity implements
        // neither interface, no provider entry is added at all.
        if (Parcelable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
          result.putParcelable("provider", this.provider as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
          result.putSerializable("provider", this.provider as Serializable?)
        }
        // The flag is always written, so the destination reads false rather than a missing key
        // when the default is used.
        result.putBoolean("isRadioModeAvailable", this.isRadioModeAvailable)
        return result
      }
  }

  private data class ActionChooseProviderSourceFragmentToBaseStationIdFragment(
    public val providerSource: ProviderSource = ProviderSource.BASE_STATION,
  ) : NavDirections {
    /**
     * This action passes only the source, and it defaults to BASE_STATION when the caller omits
     * it.
     */
    public override val actionId: Int = R.id.action_chooseProviderSourceFragment_to_baseStationIdFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ProviderSource::class.java)) {
          result.putParcelable("providerSource", this.providerSource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProviderSource::class.java)) {
          result.putSerializable("providerSource", this.providerSource as Serializable)
        }
        return result
      }
  }

  private data class ActionChooseProviderSourceFragmentToCheckBaseStationConnectionFragment(
    public val baseStation: BaseStationEntity,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_chooseProviderSourceFragment_to_checkBaseStationConnectionFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Unlike the other two actions, an argument type that fits neither branch does not
        // silently leave the key out. Reading arguments throws UnsupportedOperationException
        // instead.
        if (Parcelable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
          result.putParcelable("baseStation", this.baseStation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
          result.putSerializable("baseStation", this.baseStation as Serializable)
        } else {
          throw UnsupportedOperationException("${BaseStationEntity::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionChooseProviderSourceFragmentToLocalNtripProviderFragment(
      provider: NtripProviderEntity? = null,
      isRadioModeAvailable: Boolean = false,
    ): NavDirections = ActionChooseProviderSourceFragmentToLocalNtripProviderFragment(provider,
        isRadioModeAvailable)

    public fun actionChooseProviderSourceFragmentToBaseStationIdFragment(providerSource:
        ProviderSource = ProviderSource.BASE_STATION):
        NavDirections = ActionChooseProviderSourceFragmentToBaseStationIdFragment(providerSource)

    public fun actionChooseProviderSourceFragmentToCheckBaseStationConnectionFragment(baseStation:
        BaseStationEntity): NavDirections =
        ActionChooseProviderSourceFragmentToCheckBaseStationConnectionFragment(baseStation)
  }
}
