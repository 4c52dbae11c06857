/*
 * Epoxy list item for one NTRIP provider preset. Bind shows the preset name, marks the container
 * as selected and attaches the click listener. Unbind clears that listener, so a recycled view
 * keeps no stale click action.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.epoxy

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class NtripProviderPresetItem : EpoxyModelWithHolder<NtripProviderPresetItem.Holder>() {

    @EpoxyAttribute
    lateinit var preset: NtripProviderEntity

    @EpoxyAttribute
    var selected: Boolean = false

    /**
     * DoNotHash stops a new listener instance from counting as a model change, so only preset and
     * selected decide when Epoxy rebinds the item.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var onPresetClick: View.OnClickListener

    override fun bind(holder: Holder) {
        with(holder) {
            clContainer.isSelected = selected
            tvName.text = preset.name
            clContainer.setOnClickListener(onPresetClick)
        }
    }

    override fun unbind(holder: Holder) {
        holder.clContainer.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.item_ntrip_preset

    class Holder : BaseEpoxyHolder() {

        val clContainer: ViewGroup by bind(R.id.cl_container)
        val tvName: TextView by bind(R.id.tv_ntrip_provider_preset_name)
    }
}
