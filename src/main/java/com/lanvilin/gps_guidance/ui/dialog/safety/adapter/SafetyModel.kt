/*
 * Binds one safety list row in an Epoxy list, filling a SafetyHolder from resource ids set on this
 * model before binding. `bind` switches on `safetyType` to choose which of the number, icon and
 * bullet views show and which text resource is displayed. Only NUMBER rows get the icon, the
 * number and a tappable more/less suffix, with `showLong` choosing between the long and short
 * text. A null type leaves the holder exactly as its previous bind left it.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import android.text.Html
import android.view.View

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.gps_guidance.ui.dialog.safety.SafetyType
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R

abstract class SafetyModel : EpoxyModelWithHolder<SafetyHolder>() {

    // data
    var safetyIcon: Int = -1

    var safetyTextShort: Int = -1

    /**
     * Shown only for NUMBER rows while `showLong` is true; every other case uses
     * `safetyTextShort`.
     */
    var safetyTextLong: Int = -1

    var safetyType: SafetyType? = null

    var safetyNumber: Int = 0

    var showLong: Boolean = false

    /**
     * Called with the tapped text view; the model itself never flips `showLong`.
     */
    var onMoreLessClick: View.OnClickListener? = null

    override fun bind(holder: SafetyHolder) {
        super.bind(holder)

        when (safetyType) {

            SafetyType.NUMBER -> {
                holder.ivPointList.visibility = View.GONE
                holder.tvSafetyNumber.visibility = View.VISIBLE
                holder.ivSafetyIcon.visibility = View.VISIBLE

                // For example, a `safetyNumber` of 3 shows "3.".
                holder.tvSafetyNumber.text = "${safetyNumber}."
                holder.ivSafetyIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.ivSafetyIcon.context,
                        safetyIcon,
                    )
                )

                // The resource is set first so its resolved string can be read back below and
                // wrapped with the toggle word.
                holder.tvSafetyText.setText(if (showLong) safetyTextLong else safetyTextShort)
                // Appends an underlined "more"/"less" toggle to the translated text
                val clickText = (if(showLong) holder.tvSafetyText.context.getString(R.string.less) else holder.tvSafetyText.context.getString(R.string.more)).translate()
                // The built HTML is the translated text, a space, then the underlined black toggle
                // word, so a short text ends with an underlined "more".
                holder.tvSafetyText.text = Html.fromHtml(
                    "${holder.tvSafetyText
                        .text
                        .toString()
                        .translate()
                    }<u> <font color=\"black\">$clickText</font></u>"
                )

                // The whole text view is the tap target, not just the toggle word.
                holder.tvSafetyText.setOnClickListener {
                    onMoreLessClick?.onClick(it)
                }
            }

            SafetyType.POINT -> {
                holder.ivPointList.visibility = View.VISIBLE
                holder.tvSafetyNumber.visibility = View.GONE
                holder.ivSafetyIcon.visibility = View.GONE

                holder.tvSafetyText.setText(safetyTextShort)
                // Cleared because a recycled holder may still carry the listener from an earlier
                // NUMBER bind.
                holder.tvSafetyText.setOnClickListener(null)
            }

            SafetyType.GENERAL -> {
                holder.ivPointList.visibility = View.GONE
                holder.tvSafetyNumber.visibility = View.GONE
                holder.ivSafetyIcon.visibility = View.GONE

                holder.tvSafetyText.setText(safetyTextShort)
                holder.tvSafetyText.setOnClickListener(null)
            }

            null -> {}
        }
    }
}
