/*
 * Checks for an APK newer than versionCode, then downloads it using the returned ApkConfig. Both
 * report failure through Result.
 */
package com.lanvilin.domain.config

import com.lanvilin.domain.entity.config.ApkConfig
import java.io.File

interface SelriVelApkConfigRepository {
    suspend fun isLatestApkAvailable(versionCode: Int): Result<ApkConfig>
    suspend fun downloadIfHaveApk(apkConfig: ApkConfig): Result<File?>
}
