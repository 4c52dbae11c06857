/*
 * Describes one source row: Epoxy generates the concrete model from the annotated fields, and bind
 * copies them into a GpsSourceHolder. The status icon and the visibility of the value text depend
 * on selection and purchase state, and the whole row forwards clicks to the supplied listener.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter

import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

/**
 * Epoxy generates GpsSourceModel_ from this class, which the gpsSource extension creates; the
 * attributes also decide when a row is rebound.
 */
@EpoxyModelClass(layout = R.layout.select_gps_item)
abstract class GpsSourceModel : EpoxyModelWithHolder<GpsSourceHolder>() {
    @EpoxyAttribute
    @JvmField
    var showIsSelected: Boolean = false

    @EpoxyAttribute
    var gpsSourceValue: String? = null

    @EpoxyAttribute
    @JvmField
    var isPurchased: Boolean = false

    @EpoxyAttribute
    @DrawableRes
    var icon: Int = 0

    @EpoxyAttribute
    @JvmField
    var isLockInFree: Boolean = false

    @EpoxyAttribute
    @StringRes
    var gpsSourceName: Int? = null

    @EpoxyAttribute
    var onItemClick: View.OnClickListener? = null

    override fun bind(holder: GpsSourceHolder) {
        super.bind(holder)

        gpsSourceName?.let { holder.tvGpsSourceName.setText(it) }
        holder.tvGpsSourceValue.text = gpsSourceValue
        holder.ivGpsSourceImage.setImageDrawable(ContextCompat.getDrawable(holder.ivSourceStatus.context, icon))

        // Selection wins over the lock: a selected locked row shows the check, while an unselected
        // one shows the unavailable icon only when not purchased.
        if (showIsSelected) {
            holder.ivSourceStatus.setImageDrawable(ContextCompat.getDrawable(holder.ivSourceStatus.context, R.drawable.ic_check_circle_24dp))
            holder.tvGpsSourceValue.visibility = View.VISIBLE
        } else if (!isPurchased && isLockInFree) {
            holder.ivSourceStatus.setImageDrawable(ContextCompat.getDrawable(holder.ivSourceStatus.context, R.drawable.ic_pattern_unavailable))
            holder.tvGpsSourceValue.visibility = View.GONE
        } else {
            holder.ivSourceStatus.setImageDrawable(null)
            holder.tvGpsSourceValue.visibility = View.GONE
        }
        // Runs last, so a null or empty value hides the text even on a selected row.
        if (gpsSourceValue == null || gpsSourceValue == "") holder.tvGpsSourceValue.visibility = View.GONE
        // Set on every bind; a null onItemClick makes the tap do nothing.
        holder.clGpsSourceItem.setOnClickListener {
            onItemClick?.onClick(it)
        }
    }
}
