package com.lanvilin.gps_guidance.ui.map

import android.widget.ImageButton

/**
 * The map buttons a controls fragment offers: centre on the position and zoom in/out. Null when the
 * layout has no such button.
 */
interface BaseControlsProvider {
    fun getLocationButton(): ImageButton?
    fun getPlusButton(): ImageButton?
    fun getMinusButton(): ImageButton?
}
