package com.lanvilin.gps_guidance.app_update.data.entity

import java.io.File

/**
 * Entity class that will be used for providing some UI related information.
 *
 * For now it will describe mainly the downloading progress of the APK.
 */
sealed class ApkDownloadingProgress {
    /**
     * Initial state, means that no APK is being downloaded or installed just yet
     */
    data object InitialState: ApkDownloadingProgress()

    /**
     * What will be the current state in the time while downloading the APK
     */
    data object InProgress: ApkDownloadingProgress()

    /**
     * If the download was successfully finished
     * @param file [File] just contains information about the final APK in the file system
     */
    data class Success(val file: File): ApkDownloadingProgress()

    /**
     * If error occurred while downloading
     */
    data object Error: ApkDownloadingProgress()
}
