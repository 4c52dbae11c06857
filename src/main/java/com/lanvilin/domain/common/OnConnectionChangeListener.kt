package com.lanvilin.domain.common

/**
 * Told whenever the device connection changes.
 */
interface OnConnectionChangeListener {
    fun notifyConnectionChanged()
}
