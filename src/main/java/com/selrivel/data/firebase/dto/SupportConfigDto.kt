package com.selrivel.data.firebase.dto

import com.selrivel.data.model.SupportConfig

/**
 * Every field has a default, so the class gets a no-argument constructor for Firebase
 * deserialization and an absent document maps to a closed config.
 */
data class SupportConfigDto(
    val bannedList: List<String> = emptyList(),
    val rolloutList: List<String> = emptyList(),
    val status: String = "",
    val jsonConfig: String = "",
)

fun SupportConfigDto.asExternalModel() = SupportConfig(
    bannedList = bannedList,
    rolloutList = rolloutList,
    status = status,
    jsonConfig = jsonConfig,
)
