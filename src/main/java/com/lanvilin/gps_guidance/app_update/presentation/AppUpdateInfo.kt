/*
 * Holds version names and an optional APK URL, which is null by default.
 */
package com.lanvilin.gps_guidance.app_update.presentation

data class AppUpdateInfo(
    val versionName: String?,
    val currentVersion: String,
    val apkUrl: String? = null
)
