/*
 * Checks for an APK update and answers through the given listener.
 */
package com.lanvilin.gps_guidance.app_update.domain.repository

import com.alvorix.lanvilin.util.AppUpdateListener

interface ApkUpdateRepository {
    fun checkAvailableApkUpdate(callback: AppUpdateListener)
}
