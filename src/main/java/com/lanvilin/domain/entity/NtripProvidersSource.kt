package com.lanvilin.domain.entity

import java.io.Serializable

/**
 * Where an NTRIP provider entry comes from: the app's own store (a local base station when
 * [Local.isBaseStation]), the remote preset list, or the receiver's current configuration.
 */
sealed class NtripProvidersSource : Serializable {
    data class Local(val isBaseStation: Boolean) : NtripProvidersSource()
    object Firebase : NtripProvidersSource()
    object Antenna : NtripProvidersSource()
}
