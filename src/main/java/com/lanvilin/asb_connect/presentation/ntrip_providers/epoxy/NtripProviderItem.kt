/*
 * Renders one NTRIP provider as an Epoxy list row by filling a holder's views from a
 * NtripProviderEntity and wiring three click callbacks. The caller must set the provider and all
 * three listeners before bind runs, because reading an unset lateinit attribute throws. Radio-mode
 * providers get a base-station title, and their address, port, username and settings controls are
 * hidden. Selected rows and antenna-sourced rows hide the remove button and its divider. unbind
 * clears the click listeners that bind set.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setStartDrawable

@EpoxyModelClass
abstract class NtripProviderItem : EpoxyModelWithHolder<NtripProviderItem.NtripProviderHolder>() {

    @EpoxyAttribute
    lateinit var provider: NtripProviderEntity

    @EpoxyAttribute
    var selected: Boolean = false

    @EpoxyAttribute
    lateinit var onProviderClick: View.OnClickListener

    @EpoxyAttribute
    lateinit var onDeleteClick: View.OnClickListener

    @EpoxyAttribute
    lateinit var onEditClick: View.OnClickListener

    override fun bind(holder: NtripProviderHolder) {
        // The icon is chosen in order: radio mode first, then a local base station, otherwise the
        // generic NTRIP icon. A local base station in radio mode therefore still gets the radio
        // icon.
        val providerStub = when {
            provider.isRadioMode -> R.drawable.ic_asb_radio_mode_icon
            (provider.source as? NtripProvidersSource.Local)?.isBaseStation == true -> R.drawable.ic_base_station_simple
            else -> R.drawable.ic_asb_ntrip_32
        }
        holder.tvSourceType.setText(if (provider.isRadioMode) R.string.asb_radio_mode else R.string.asb_internet_mode)
        holder.tvSourceType.setStartDrawable(
            if (provider.isRadioMode) R.drawable.ic_radio_mode_icon_small else R.drawable.ic_globe_icon
        )
        holder.ivSourceIcon.setImageResource(providerStub)
        holder.tvProviderName.setText(
            if (provider.isRadioMode) {
                holder.context.getString(R.string.asb_base_station)
            } else {
                // A provider with an empty name is titled by its mount point instead.
                provider.name.takeIf { it.isNotEmpty() } ?: provider.mountPoint
            }
        )
        // A blank server URL falls back to the raw IP address.
        holder.tvAddress.setText(provider.serverUrl.takeIf { it.isNotBlank() } ?: provider.serverIp)
        holder.tvPort.setText(provider.port)
        // Shows only the part of the authorization before the first colon, so "rover:pw" displays
        // "rover"; a value with no colon is shown whole.
        holder.tvUsername.setText(provider.authorization.split(":").firstOrNull())
        holder.tvMountPoint.setText(provider.mountPoint)

        // Puts the container in its selected state so any selected-state styling in the layout
        // applies.
        holder.clContainer.isSelected = selected

        holder.clContainer.setDebouncedOnClickListener { onProviderClick.onClick(it) }
        // The remove button and its divider appear only for rows that are unselected and not
        // sourced from the antenna.
        holder.actionsDivider.isVisible =
            selected.not() && provider.source != NtripProvidersSource.Antenna
        holder.btnRemove.isVisible = selected.not() && provider.source != NtripProvidersSource.Antenna
        holder.btnRemove.setDebouncedOnClickListener { onDeleteClick.onClick(it) }
        holder.btnSettings.setDebouncedOnClickListener { onEditClick.onClick(it) }
        // In radio mode the network details and the settings button are hidden.
        holder.ntripInfoGroup.isVisible = !provider.isRadioMode
        holder.tvPort.isVisible = !provider.isRadioMode
        holder.tvAddress.isVisible = !provider.isRadioMode
        holder.tvUsername.isVisible = !provider.isRadioMode
        holder.btnSettings.isVisible = !provider.isRadioMode
    }

    /**
     * Clears the click listeners set in bind so a recycled holder keeps none of this model's
     * callbacks.
     */
    override fun unbind(holder: NtripProviderHolder) {
        holder.clContainer.setOnClickListener(null)
        holder.btnRemove.setOnClickListener(null)
        holder.btnSettings.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.item_asb_ntrip_provider

    /**
     * Each property looks up its view by id through BaseEpoxyHolder's bind delegate.
     */
    class NtripProviderHolder : BaseEpoxyHolder() {

        val ivSourceIcon: ImageView by bind(R.id.iv_ntrip_provider)
        val clContainer: ViewGroup by bind(R.id.cl_container)
        val tvProviderName: TextView by bind(R.id.tv_ntrip_provider_name)
        val tvAddress: TextView by bind(R.id.tv_ntrip_address_value)
        val tvPort: TextView by bind(R.id.tv_ntrip_port_value)
        val tvUsername: TextView by bind(R.id.tv_ntrip_username_value)
        val tvMountPoint: TextView by bind(R.id.tv_ntrip_mount_point_value)
        val ivRegion: ImageView by bind(R.id.iv_ntrip_location)
        val llActions: LinearLayout by bind(R.id.ll_actions)
        val btnSettings: Button by bind(R.id.btn_settings)
        val btnRemove: Button by bind(R.id.btn_remove)
        val actionsDivider: View by bind(R.id.divider_actions)
        val tvSourceType: TextView by bind(R.id.tv_source_type)
        val ntripInfoGroup: Group by bind(R.id.ntrip_info_group)
    }
}
