/*
 * Firebase document shape of one L2 firmware pack, with the same fields and mapping as the CSP
 * pack. The raw version string is kept beside its parsed code, and the status text is matched to
 * FirmwarePackStatus ignoring case, falling back to CLOSED.
 */
package com.selrivel.data.firebase.dto

import com.selrivel.data.model.FirmwarePack
import com.selrivel.data.model.FirmwarePackStatus
import com.selrivel.model.FirmwareVersion

/**
 * A document of the firmware pack collection; every field has a default for deserialization.
 */
data class FirmwarePackL2Dto(
	val fileName: String = "",
	val firmwareVersion: String = "",
	val releaseNotes: String = "",
	val rolloutPartList: List<String> = emptyList(),
	val bannedList: List<String> = emptyList(),
	val rolloutStatus: String = "",
	val updateJson: String = "",
	val url: String = "",
)

fun FirmwarePackL2Dto.asExternalModel() = FirmwarePack(
	fileName = fileName,
	versionName = firmwareVersion,
	versionCode = FirmwareVersion.parse(firmwareVersion),
	releaseNotes = FirmwarePack.splitReleaseNotes(releaseNotes),
	rolloutPartList = rolloutPartList,
	bannedList = bannedList,
	rolloutStatus = FirmwarePackStatus.valueOfString(rolloutStatus),
	updateJson = updateJson,
	url = url
)
