/*
 * Epoxy model with no data fields: it uses item_ntrip_presets_loader as its default layout and an
 * empty holder, so every instance renders the same row.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

/** Shown while the presets load. */
@EpoxyModelClass
abstract class NtripPresetProgressItem : EpoxyModelWithHolder<NtripPresetProgressItem.Holder>() {

    override fun getDefaultLayout(): Int = R.layout.item_ntrip_presets_loader

    class Holder : BaseEpoxyHolder()
}
