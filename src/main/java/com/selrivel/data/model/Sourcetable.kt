package com.selrivel.data.model

import com.selrivel.ntrip_client.record.StreamSpecificationRecord

/**
 * One stream (mountpoint) of a caster's source table.
 */
data class Sourcetable(
    val mountpoint: String,
    val identifier: String,
    val format: String,
    val formatDetails: String?,
    val navSystems: List<String>,
    val countryCode: String?,
    val latitude: Double,
    val longitude: Double,
    val nmeaRequired: Boolean,
    val authentication: String?,
    val hasFee: Boolean,
    val bitrate: Int?,
)

/**
 * Only for records that have mountpoint, identifier, format and coordinates (the repository
 * filters the others out first).
 */
fun StreamSpecificationRecord.asExternalModel(): Sourcetable = Sourcetable(
    mountpoint = mountpoint!!,
    identifier = identifier!!,
    format = format!!,
    formatDetails = formatDetails,
    navSystems = navSystems?.map { it.name }.orEmpty(),
    countryCode = countryCode,
    latitude = latitude!!,
    longitude = longitude!!,
    nmeaRequired = isNmeaRequired == true,
    authentication = authentication?.code,
    hasFee = hasFee() == true,
    bitrate = bitrate,
)
