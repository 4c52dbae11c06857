/*
 * Epoxy model that renders the holder_enable_scan row through EnableScanHolder: an image, a
 * message, and two optional buttons. Each button appears only when its text is non-null; otherwise
 * it is set to GONE, so it takes no space in the row.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.holder_enable_scan)
abstract class FailedScanModel : EpoxyModelWithHolder<EnableScanHolder>() {

    @EpoxyAttribute
    var imageRes: Int = 0

    @EpoxyAttribute
    var messageText: String? = null

    @EpoxyAttribute
    var blackButtonText: String? = null

    @EpoxyAttribute
    var onBlackButtonClick: View.OnClickListener? = null

    @EpoxyAttribute
    var yellowButtonText: String? = null

    @EpoxyAttribute
    var onYellowButtonClick: View.OnClickListener? = null

    override fun bind(holder: EnableScanHolder) {
        super.bind(holder)
        with(holder.binding) {
            ivFailed.setImageResource(imageRes)
            tvFailedMessage.text = messageText
            // VISIBLE has to be set again here because a recycled view may still be hidden from an
            // earlier model that had no black button text.
            blackButtonText?.also {
                tvBlackButton.visibility = View.VISIBLE
                tvBlackButton.text = it
                tvBlackButton.setOnClickListener(onBlackButtonClick)
            } ?: run {
                tvBlackButton.visibility = View.GONE
            }
            // Same rule as the black button, checked on its own, so either, both or neither button
            // can show.
            yellowButtonText?.also {
                tvYellowButton.visibility = View.VISIBLE
                tvYellowButton.text = it
                tvYellowButton.setOnClickListener(onYellowButtonClick)
            } ?: run {
                tvYellowButton.visibility = View.GONE
            }
        }
    }
}
