/*
 * Holds one firmware pack's raw fields, each defaulted to an empty string or list, so Kotlin also
 * generates a no-argument constructor.
 */
package com.selrivel.data.firebase.dto

data class FirmwarePackAsbCanGatewayDto(
	val fileName: String = "",
	val firmwareVersion: String = "",
	val releaseNotes: String = "",
	val rolloutPartList: List<String> = emptyList(),
	val bannedList: List<String> = emptyList(),
	val rolloutStatus: String = "",
	val url: String = "",
)
