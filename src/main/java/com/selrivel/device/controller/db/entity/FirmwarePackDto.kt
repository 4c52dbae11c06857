/*
 * Holds one firmware pack record: its version, URL, partition, release notes and rollout details.
 */
package com.selrivel.device.controller.db.entity

/**
 * All fields but id lack defaults, so callers must pass each one, even if null.
 */
@Deprecated("Not use it!")
data class FirmwarePackDto(
    val id: Long = 0,
    val fwVersion: String?,
    val url: String?,
    val partitionName: String?,
    val isActive: Boolean?,
    val releaseNotes: String?,
    val fileName: String?,
    val rolloutStatus: String?,
    val rolloutPartList: List<String>?,
)
