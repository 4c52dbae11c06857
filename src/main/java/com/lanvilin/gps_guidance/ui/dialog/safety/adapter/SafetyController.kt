/*
 * Builds one safety row per SafetyItem, numbered from one, with the short or long text chosen by
 * the item's showLong flag, and passes row clicks on to safetyClickListener.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.ui.dialog.safety.SafetyClickListener
import com.lanvilin.gps_guidance.ui.dialog.safety.SafetyItem

class SafetyController : TypedEpoxyController<List<SafetyItem>>() {

    /**
     * Read at click time; while it is null, row clicks do nothing.
     */
    var safetyClickListener: SafetyClickListener? = null

    override fun buildModels(data: List<SafetyItem>) {

        // Each row's id is its ordinal, so rebuilds keep rows matched, and the shown number is
        // ordinal plus one: for example, ordinal 0 shows as 1.
        data.forEach { it ->
            SafetyModel_()
                .id(it.ordinal)
                .safetyIcon(it.icon)
                .safetyNumber(it.ordinal + 1)
                .safetyType(it.type)
                .safetyTextShort(it.textShort)
                .safetyTextLong(it.textLong)
                .showLong(it.showLong)
                .onMoreLessClick { _ ->
                    safetyClickListener?.onSafetyRowClick(it)
                }
                .addTo(this)
        }
    }
}
