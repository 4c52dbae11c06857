/*
 * Maps each AutosteerConnectionType to the drawable and string resources that show that connection
 * option. Both extension properties use exhaustive when expressions with no else branch, so a new
 * enum constant fails compilation until both mappings cover it.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.device.AutosteerConnectionType

@get:DrawableRes
val AutosteerConnectionType.imageResourceId: Int
    get() {
        // Resolved on every read; nothing is cached.
        return when (this) {
            AutosteerConnectionType.WI_FI -> R.drawable.ic_connection_type_wifi
            AutosteerConnectionType.ETHERNET -> R.drawable.ic_connection_type_ethernet
            AutosteerConnectionType.ROUTER -> R.drawable.ic_connection_type_router
        }
    }

@get:StringRes
val AutosteerConnectionType.descriptionResourceId: Int
    get() {
        return when (this) {
            AutosteerConnectionType.WI_FI -> R.string.auto_steer_connection_type_description_wifi
            AutosteerConnectionType.ETHERNET -> R.string.auto_steer_connection_type_description_ethernet
            AutosteerConnectionType.ROUTER -> R.string.auto_steer_connection_type_description_router
        }
    }
