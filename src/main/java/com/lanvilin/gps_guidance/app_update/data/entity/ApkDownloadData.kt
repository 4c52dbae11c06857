package com.lanvilin.gps_guidance.app_update.data.entity

import android.app.DownloadManager
import android.net.Uri

/**
 * Just common data class related to downloading data.
 *
 * @param uriApk [Uri] download link to the APK file.
 * @param intentUri [Uri] uri of the APK file on the device
 * @param downloadRequest [DownloadManager.Request] just request object that further
 * will be used as data that possess information about the certain downloading request
 */
data class ApkDownloadData(
    val uriApk: Uri,
    val intentUri: Uri,
    val downloadRequest: DownloadManager.Request
)
