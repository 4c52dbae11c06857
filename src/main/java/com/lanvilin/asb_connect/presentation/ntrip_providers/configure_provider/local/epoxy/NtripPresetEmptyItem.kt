/*
 * Epoxy list model that shows one line of text, taken from a string resource id, in the
 * item_ntrip_presets_empty layout.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class NtripPresetEmptyItem : EpoxyModelWithHolder<NtripPresetEmptyItem.Holder>() {

    @EpoxyAttribute
    var messageRes: Int = View.NO_ID

    /**
     * messageRes must hold a real string resource id by bind time, because setText resolves the
     * value as a resource.
     */
    override fun bind(holder: Holder) {
        holder.tvMessage.setText(messageRes)
    }

    override fun getDefaultLayout(): Int = R.layout.item_ntrip_presets_empty

    class Holder : BaseEpoxyHolder() {

        val tvMessage: TextView by bind(R.id.tv_message)
    }
}
