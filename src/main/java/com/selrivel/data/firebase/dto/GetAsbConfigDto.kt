/*
 * Firebase document of an ASB config group; the defaults allow no-argument construction, and the
 * mapping copies every field into GetAsbConfigData unchanged.
 */
package com.selrivel.data.firebase.dto

import com.selrivel.data.model.GetAsbConfigData

data class GetAsbConfigDto(
    val bannedList: List<String> = emptyList(),
    val groupName: String = "",
    val params: List<String> = emptyList(),
    val rolloutList: List<String> = emptyList(),
    val status: String = "",
)

fun GetAsbConfigDto.asExternalModel() = GetAsbConfigData(
    bannedList = bannedList,
    groupName = groupName,
    params = params,
    rolloutList = rolloutList,
    status = status,
)
