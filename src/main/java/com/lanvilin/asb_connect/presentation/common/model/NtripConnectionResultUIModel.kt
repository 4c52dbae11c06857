/*
 * Turns a list of AsbStatus errors into display values for an NTRIP connection. An empty list
 * means connected, and any entry means error.
 */
package com.lanvilin.asb_connect.presentation.common.model

import android.content.Context

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus

/**
 * Прослойка между ошибками соединения и полями отображения.
 */
class NtripConnectionResultUIModel(
    val errors: List<AsbStatus>
) {
    val isConnected: Boolean
        get() = errors.isEmpty()

    val title: Int
        @StringRes get() = if (errors.isEmpty()) R.string.common_connect else R.string.common_error

    val textColor
        @ColorRes get() = R.color.color_white

    fun getErrorString(context: Context): String {
        // Errors are numbered from 1 and joined one per line. An empty list joins to blank text
        // and so takes the default message instead.
        return errors.withIndex().joinToString("\n") { (index, error) ->
            "${index + 1}) ${context.getString(error.getNtripErrorRes())}"
        }.ifBlank {
            context.getString(R.string.asb_ntrip_provider_error_dialog_default_message)
        }
    }
}
