package com.lanvilin.data.model

/**
 * An NTRIP provider as a data source gives it (Firebase preset or a device's own settings).
 * id -1: not a stored row. isRadioMode: 1 when corrections come over radio.
 */
data class NtripProviderData(
    val id: Int,
    val name: String = "",
    val createTime: Long = 0L,
    val country: String = "",
    val email: String = "",
    val mountPoint: String = "",
    val region: List<String> = emptyList(),
    val registrationLink: String = "",
    val rolloutPartList: List<String> = emptyList(),
    val serverIp: String = "",
    val serverUrl: String = "",
    val port: String = "",
    val authorization: String = "",
    val isRadioMode: Int = 0,
    val phoneContact: String = "",
)
