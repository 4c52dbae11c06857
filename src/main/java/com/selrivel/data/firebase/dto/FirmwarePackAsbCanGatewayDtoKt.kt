/*
 * Converts the stored firmware pack record into the app's FirmwarePack. It turns the raw version,
 * release-note and status strings into parsed values and copies the other fields unchanged.
 */
package com.selrivel.data.firebase.dto

import com.selrivel.data.model.FirmwarePack
import com.selrivel.data.model.FirmwarePackStatus
import com.selrivel.model.FirmwareVersion

fun FirmwarePackAsbCanGatewayDto.asExternalModel() = FirmwarePack(
	fileName = fileName,
	versionName = firmwareVersion,
	versionCode = FirmwareVersion.parse(firmwareVersion),
	releaseNotes = FirmwarePack.splitReleaseNotes(releaseNotes),
	rolloutPartList = rolloutPartList,
	bannedList = bannedList,
	rolloutStatus = FirmwarePackStatus.valueOfString(rolloutStatus),
	url = url
)
