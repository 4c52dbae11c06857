/*
 * Holds installed version code and name, plus nullable newer-version ones.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

data class AppVersion(
	val currentVersionCode: Long,
	val currentVersionName: String,

	val newVersionCode: Long?,
	val newVersionName: String?
)
