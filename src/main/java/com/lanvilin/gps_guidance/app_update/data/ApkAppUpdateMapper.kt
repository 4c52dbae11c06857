package com.lanvilin.gps_guidance.app_update.data

import com.alvorix.lanvilin.util.AppUpdateEntity
import com.lanvilin.gps_guidance.app_update.data.entity.ApkAppUpdateEntity

/**
 * The APK release as the app update the version check reports; the release status is its rollout.
 */
fun ApkAppUpdateEntity.toAppUpdateEntity(): AppUpdateEntity = AppUpdateEntity(
    versionName = versionName,
    versionCode = versionCode,
    releaseNotes = releaseNotes,
    rolloutStatus = releaseStatus,
    apkLink = apkLink
)
