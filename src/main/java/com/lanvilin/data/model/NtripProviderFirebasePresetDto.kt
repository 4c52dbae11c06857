package com.lanvilin.data.model

/**
 * A document of the Firestore NTRIP presets collection; every field has a default, as Firestore
 * needs for toObject.
 */
data class NtripProviderFirebasePresetDto(
    val ntripProviderName: String = "",
    val country: String = "",
    val email: String = "",
    val mountPoint: String = "",
    val region: List<String> = emptyList(),
    val registrationLink: String = "",
    val rolloutPartList: List<String> = emptyList(),
    val serverIp: String = "",
    val serverUrl: String = "",
    val serverPort: String = "",
    val status: String = "",
)
