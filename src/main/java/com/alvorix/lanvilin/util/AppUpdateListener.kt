package com.alvorix.lanvilin.util

/**
 * Results of the app version check: a newer released version, and whether a beta is offered
 * (with its version code).
 */
interface AppUpdateListener {
    fun onAppUpdateAvailable(appUpdateEntity: AppUpdateEntity)

    fun onAppBeta(appBeta: Boolean, versionCode: Int = 0)

    fun onApkAppUpdateLoad(apkAppUpdate: com.lanvilin.gps_guidance.app_update.data.entity.ApkAppUpdateEntity?)
}
