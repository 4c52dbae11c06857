/*
 * Passes update checks straight to the ApkUpdateRepository, adding no logic. The result reaches
 * the given listener, not a return value.
 */
package com.lanvilin.gps_guidance.app_update.domain

import com.lanvilin.gps_guidance.app_update.domain.repository.ApkUpdateRepository
import com.alvorix.lanvilin.util.AppUpdateListener

class ApkAppUpdateUseCase constructor(
    private val apkUpdateRepository: ApkUpdateRepository
) {

    fun loadApkAppUpdate(appUpdateListener: AppUpdateListener) =
        apkUpdateRepository.checkAvailableApkUpdate(appUpdateListener)

}
