/*
 * Epoxy model for one internet source row. The controller sets the attributes, and Epoxy generates
 * the concrete InternetSourceItem_ subclass from them. The source picks the icon and title through
 * enum mappings. bind applies these, the selection styling and the click listener to views fetched
 * by the holder, and unbind clears the listener that bind set.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setInvisible

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass
abstract class InternetSourceItem :
    EpoxyModelWithHolder<InternetSourceItem.InternetSourceHolder>() {

    @EpoxyAttribute
    lateinit var internetSource: InternetSource

    @EpoxyAttribute
    var selected = false

    @EpoxyAttribute
    lateinit var onSourceClick: View.OnClickListener

    /**
     * Computed from internetSource on each read, so that attribute must be set before bind. The
     * when has no else branch, so a new enum value will not compile until it is mapped here and in
     * titleRes.
     */
    private val iconRes: Int
        get() = when (internetSource) {
            InternetSource.THIS_DEVICE -> R.drawable.ic_this_device_internet_source
            InternetSource.ANOTHER_DEVICE -> R.drawable.ic_another_device_hot_spot
            InternetSource.ROUTER -> R.drawable.ic_router_hotspot_item
        }

    private val titleRes: Int
        get() = when (internetSource) {
            InternetSource.THIS_DEVICE -> R.string.asb_this_device_hotspot
            InternetSource.ANOTHER_DEVICE -> R.string.asb_another_device_hotspot
            InternetSource.ROUTER -> R.string.asb_router_hotspot
        }

    override fun bind(holder: InternetSourceHolder) {
        holder.llContainer.isSelected = selected
        holder.ivInternetSourceIcon.setImageResource(iconRes)
        holder.tvTitle.setText(titleRes)
        holder.ivCheckedItem.setInvisible(!selected)
        // A selected row gets a bold title and a visible check icon. Any other row gets normal
        // weight and a hidden check icon.
        val typeFaceStyle = if (selected) Typeface.BOLD else Typeface.NORMAL
        holder.tvTitle.setTypeface(null, typeFaceStyle)
        holder.llContainer.setOnClickListener(onSourceClick)
    }

    /**
     * Drops the listener so a recycled view does not keep calling this model's callback.
     */
    override fun unbind(holder: InternetSourceHolder) {
        holder.llContainer.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.item_asb_internet_source

    /**
     * Holds the row's views, each resolved by its id through BaseEpoxyHolder's bind delegate.
     */
    class InternetSourceHolder : BaseEpoxyHolder() {
        val llContainer: LinearLayout by bind(R.id.ll_container)
        val ivInternetSourceIcon: ImageView by bind(R.id.iv_internet_source_icon)
        val tvTitle: TextView by bind(R.id.tv_internet_source_title)
        val ivCheckedItem: ImageView by bind(R.id.iv_internet_source_checked_icon)
    }
}
