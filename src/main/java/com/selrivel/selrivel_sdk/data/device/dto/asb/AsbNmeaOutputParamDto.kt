/*
 * Carries the per-sentence output rates of the second NMEA port as read from the device JSON and
 * maps them onto the NmeaOutputParam model.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.NmeaOutputParam

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Output rates of the NMEA sentences on the second port.
 */
@Serializable
class AsbNmeaOutputParamDto(
    @SerialName("gga_out2_fr") val gga: Int,
    @SerialName("rmc_out2_fr") val rmc: Int,
    @SerialName("vtg_out2_fr") val vtg: Int,
    @SerialName("zda_out2_fr") val zda: Int,
    @SerialName("gst_out2_fr") val gst: Int,
    @SerialName("gsa_out2_fr") val gsa: Int,
    @SerialName("gsv_out2_fr") val gsv: Int,
)

/**
 * The arguments are positional, so their order must match the NmeaOutputParam constructor;
 * swapping two Int fields would still compile.
 */
fun AsbNmeaOutputParamDto.asExternalModel(): NmeaOutputParam = NmeaOutputParam(gga, rmc, vtg, zda, gst, gsa, gsv)
