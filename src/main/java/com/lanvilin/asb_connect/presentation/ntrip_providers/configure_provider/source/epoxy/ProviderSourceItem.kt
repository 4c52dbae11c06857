/*
 * Draws one provider-source row. It chooses an icon and title from the source, and when the row is
 * selected it highlights the container, shows the check mark and bolds the title. bind sets every
 * view property and the click listener on each call, so a recycled view shows nothing from its
 * last row. unbind removes the click listener so a view with no model stops calling it.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setInvisible

@EpoxyModelClass
abstract class ProviderSourceItem : EpoxyModelWithHolder<ProviderSourceItem.SourceHolder>() {

    @EpoxyAttribute
    lateinit var providerSource: ProviderSource

    @EpoxyAttribute
    var selected = false

    /**
     * hash = false leaves the listener out of the model's equality check, so a new lambda on each
     * build does not by itself make Epoxy see the row as changed.
     */
    @EpoxyAttribute(hash = false)
    lateinit var onSourceClick: View.OnClickListener

    @get:DrawableRes
    private val iconRes: Int
        get() = when (providerSource) {
            ProviderSource.MANUAL -> R.drawable.ic_manual_provider_source
            ProviderSource.BASE_STATION -> R.drawable.ic_base_station_device
            ProviderSource.BASE_STATION_RADIO_MODE -> R.drawable.ic_base_station_in_radio_mode
        }

    @get:StringRes
    private val titleRes: Int
        get() = when (providerSource) {
            ProviderSource.MANUAL -> R.string.asb_manual_provider
            ProviderSource.BASE_STATION -> R.string.asb_base_station_provider
            ProviderSource.BASE_STATION_RADIO_MODE -> R.string.asb_base_station_provider_in_radio_mode
        }

    override fun bind(holder: SourceHolder) {
        holder.llContainer.isSelected = selected
        holder.ivProviderSourceIcon.setImageResource(iconRes)
        holder.tvTitle.setText(titleRes)
        // The check mark is visible only on the selected row.
        holder.ivCheckedItem.setInvisible(selected.not())
        // Both branches set a typeface, because a reused view may still have bold text from a row
        // that was selected before.
        holder.tvTitle.setTypeface(null, if(selected)Typeface.BOLD  else Typeface.NORMAL)
        holder.llContainer.setOnClickListener(onSourceClick)
    }

    override fun unbind(holder: SourceHolder) {
        // This detaches the listener so that a recycled container no longer calls back into this
        // model.
        holder.llContainer.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.item_asb_provider_source

    class SourceHolder : BaseEpoxyHolder() {
        val llContainer by bind<LinearLayout>(R.id.ll_container)
        val ivProviderSourceIcon by bind<ImageView>(R.id.iv_provider_source_icon)
        val tvTitle by bind<TextView>(R.id.tv_provider_source_title)
        val ivCheckedItem by bind<ImageView>(R.id.iv_provider_source_checked_icon)
    }
}
