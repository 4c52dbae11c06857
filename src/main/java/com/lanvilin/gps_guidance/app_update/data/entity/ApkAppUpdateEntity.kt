package com.lanvilin.gps_guidance.app_update.data.entity

/**
 * Entity data class just for storing the APK information in
 * order to use it in the certain use case or just inside the manager logic.
 *
 * @param apkLink [String] link to the APK file
 * @param versionName [String] version name of the release
 * @param versionCode [Int] version code of the release
 * @param releaseNotes [String] notes of the specific release
 * @param releaseStatus [String] status of the release
 */
data class ApkAppUpdateEntity(
    val apkLink: String?,
    val versionName: String?,
    val versionCode: Int?,
    val releaseNotes: String?,
    val releaseStatus: String?
)
