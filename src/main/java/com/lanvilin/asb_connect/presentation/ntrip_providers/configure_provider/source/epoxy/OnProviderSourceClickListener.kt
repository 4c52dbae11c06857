/*
 * Click callback for a chosen ProviderSource; a fun interface, so lambdas fit.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy

import com.lanvilin.domain.entity.ProviderSource

fun interface OnProviderSourceClickListener {
    fun onProviderSourceClicked(source: ProviderSource)
}
