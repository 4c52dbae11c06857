/*
 * Turns the bip items into switch rows. On every build it reads each item's current value from
 * lanviLinSettings, and it writes a toggled switch straight back under the same prefName.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.ui.dialog.safety.SoundBipNotificationItem
import com.alvorix.lanvilin.lanviLinSettings

class BipController : TypedEpoxyController<List<SoundBipNotificationItem>>() {

    override fun buildModels(data: List<SoundBipNotificationItem>) {
        data.forEach { bip ->
            bip.value = lanviLinSettings.getPref(bip.prefName, bip.defValue)
            BipModel_()
                .id(bip.ordinal)
                .bipIcon(bip.icon)
                .bipName(bip.bipName)
                .value(bip.value)
                .onMoreLessClick { _, isChecked ->
                    if ( bip.prefName.isNotBlank() ) {
                        // Items with a blank prefName have nothing to save, so toggling them
                        // changes only the switch itself.
                        lanviLinSettings.setPref(bip.prefName, isChecked)
                    }
                }
                .addTo(this)
        }
    }
}
