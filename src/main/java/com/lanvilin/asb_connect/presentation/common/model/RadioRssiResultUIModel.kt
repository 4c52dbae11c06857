/*
 * Holds a radio signal strength as a percentage and derives its label and badge colour from it.
 */
package com.lanvilin.asb_connect.presentation.common.model

import androidx.annotation.ColorRes
import com.lanvilin.asb_connect.R

import java.io.Serializable

class RadioRssiResultUIModel(
    private val rssiSignalPower: Int
) : Serializable {

    val title get() = "$rssiSignalPower%"

    val textColor get() = R.color.color_text_light

    val backgroundColor
        /**
         * Example: 20 shows red, 21 to 60 show the DGPS colour and 61 to 100 show the RTK colour.
         * Negative values and values above 100 also fall to red.
         */
        @ColorRes get() = when (rssiSignalPower) {
            in mediumSignalRange -> R.color.ntrip_quality_dgps
            in strongSignalRange -> R.color.ntrip_quality_rtk
            else -> R.color.color_red
        }

    companion object {
        val mediumSignalRange = 21..60
        val strongSignalRange = 61..100
    }

}
