package com.lanvilin.asb_connect.presentation.common.model

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus

/** What a missing NTRIP status bit of the receiver means to the user. */
@StringRes
fun AsbStatus.getNtripErrorRes(): Int = when (this) {
    AsbStatus.ASB_NTRIP_TCP_CONN -> R.string.asb_ntrip_error_no_caster_connection
    AsbStatus.ASB_NTRIP_GOT_SOURCETABLE -> R.string.asb_ntrip_error_no_sourcetable
    AsbStatus.ASB_NTRIP_MP_FOUND -> R.string.asb_ntrip_error_mountpoint_not_found
    AsbStatus.ASB_NTRIP_AUTH_SUCCSESS -> R.string.asb_ntrip_error_authorization
    AsbStatus.ASB_NTRIP_CLIENT_STREAMING -> R.string.asb_ntrip_error_no_corrections
    AsbStatus.ASB_NTRIP_GGA_SEND_SUCCSESS -> R.string.asb_ntrip_error_gga_not_sent
    AsbStatus.RADIO_LINK_OK -> R.string.asb_ntrip_error_no_radio_link
    else -> R.string.asb_generic_ntrip_error
}
