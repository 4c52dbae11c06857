/*
 * Asks the APK config repository whether a latest APK is available for the given Int, and returns
 * the resulting ApkConfig in a Result.
 */
package com.lanvilin.domain.usecase.apk

import com.lanvilin.domain.config.SelriVelApkConfigRepository
import com.lanvilin.domain.entity.config.ApkConfig
import com.lanvilin.domain.usecase.base.UseCase

class CheckApkLatestVersionReadyUseCase(
    private val selriVelApkConfigRepository: SelriVelApkConfigRepository,
) : UseCase<ApkConfig, Int>() {

    override suspend fun run(params: Int): Result<ApkConfig> {
        // The repository's Result is returned as it is, so a failure it carries reaches the caller
        // unchanged.
        return selriVelApkConfigRepository.isLatestApkAvailable(params)
    }
}
