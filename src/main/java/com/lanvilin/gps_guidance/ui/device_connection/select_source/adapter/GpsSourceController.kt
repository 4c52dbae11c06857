/*
 * Builds the source picker list: every source whose version check passes becomes one row, keyed by
 * its ordinal. The selected row gets the device name only when one of its masks matches, and each
 * row's click goes to the listener together with the current purchase flag.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter

import com.airbnb.epoxy.Typed3EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

class GpsSourceController : Typed3EpoxyController<GpsSourceItems, String?, Boolean>() {

    /**
     * Set by the first mask match; while it stays true, every later build passes null, so no row
     * shows the device name.
     */
    var alreadyCheck = false

    var gpsSourceSelectListener: GpsSourceSelectListener? = null

    override fun buildModels(selectedItem: GpsSourceItems, deviceName: String?, isPurchased: Boolean) {
        val visibleItems = GpsSourceItems.values().filter { it.isVisibleForASBVersion() }

        for (item in visibleItems) {
            val showIsSelected = selectedItem == item
            gpsSource {
                id(item.ordinal)
                showIsSelected(showIsSelected)
                // Unselected rows always get null, which hides their value text.
                gpsSourceValue(if (showIsSelected) getDeviceValue(deviceName, item.filterMask) else null)
                isPurchased(isPurchased)
                icon(item.activeIcon)
                isLockInFree(item.isLockInFree)
                gpsSourceName(item.header)
                onItemClick { _ ->
                    gpsSourceSelectListener?.onGpsSourceSelect(item, isPurchased)
                }
            }
        }
    }

    // Returns the device name if it matches one of the comma-separated masks; matches only once until alreadyCheck is reset.
    private fun getDeviceValue(gpsSourceValue: String?, gpsSourceMask: String?): String? {
        // When both are null this yields an empty string, which the model also treats as hidden.
        if (gpsSourceMask == null && gpsSourceValue == null) return ""
        else if (gpsSourceValue != null) {
            // Example: mask "usb,bt" and name "BT Receiver" match on "bt" ignoring case, so the
            // name is returned; a null mask with a non-null name falls through to null.
            gpsSourceMask?.split(",")?.forEach {
                if (gpsSourceValue.contains(it, true) && !alreadyCheck) {
                    alreadyCheck = true
                    return gpsSourceValue
                }
            }
        }
        return null
    }
}
