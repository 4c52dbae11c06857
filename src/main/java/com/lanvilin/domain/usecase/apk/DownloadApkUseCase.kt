/*
 * Downloads the APK described by an ApkConfig through the repository and returns the downloaded
 * File.
 */
package com.lanvilin.domain.usecase.apk

import com.lanvilin.domain.config.SelriVelApkConfigRepository
import com.lanvilin.domain.entity.config.ApkConfig
import com.lanvilin.domain.usecase.base.UseCase
import java.io.File

class DownloadApkUseCase(
    private val selriVelApkConfigRepository: SelriVelApkConfigRepository,
) : UseCase<File, ApkConfig>() {

    override suspend fun run(params: ApkConfig): Result<File> {
        // mapCatching turns a null file into a failed Result holding NoSuchElementException, so a
        // success always holds a File, and an earlier failure passes through untouched.
        return selriVelApkConfigRepository.downloadIfHaveApk(params).mapCatching { it ?: throw NoSuchElementException("No APK to download") }
    }
}
