package com.alvorix.lanvilin.location

import com.lanvilin.domain.common.OnConnectionChangeListener

/**
 * When the device connection changes (a forced connect or a disconnect), the location provider
 * is recreated, so positions come from the device now chosen.
 */
class OnConnectionChangeListenerImpl : OnConnectionChangeListener {

    override fun notifyConnectionChanged() {
        LocationService.recreateLocationProvider()
    }
}
