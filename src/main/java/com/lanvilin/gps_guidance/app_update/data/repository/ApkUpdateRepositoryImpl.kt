/*
 * Reads update records from a Firestore collection and reports the first one marked as released to
 * an AppUpdateListener. checkAvailableApkUpdate starts an asynchronous query. On success it maps
 * each document through the private toApkAppUpdateEntity extension and keeps the first match on
 * releaseStatus. On failure it hands the listener null and logs the exception.
 */
package com.lanvilin.gps_guidance.app_update.data.repository

import android.util.Log
import com.lanvilin.gps_guidance.app_update.data.entity.ApkAppUpdateEntity
import com.lanvilin.gps_guidance.app_update.domain.repository.ApkUpdateRepository
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.alvorix.lanvilin.util.AppUpdateListener

class ApkUpdateRepositoryImpl constructor(
    val fireStore: FirebaseFirestore
) : ApkUpdateRepository {

    override fun checkAvailableApkUpdate(callback: AppUpdateListener) {
        // The method returns at once, and the listener is called later from the task's success or
        // failure callback.
        fireStore.collection(APP_VERSION_UPDATE_BY_LINK_COLLECTION)
            .get()
            .addOnSuccessListener { result ->
                val currentAppUpdate = result.map { it.toApkAppUpdateEntity() }
                    .firstOrNull { it.releaseStatus == RELEASE_APK_APP_UPDATE_STATUS }

                // currentAppUpdate is null when no document has releaseStatus exactly equal to
                // RELEASE, so the listener sees the same null as on a failed query.
                callback.onApkAppUpdateLoad(currentAppUpdate)
            }
            .addOnFailureListener { exception ->
                callback.onApkAppUpdateLoad(null)
                Log.d(ApkUpdateRepositoryImpl::class.simpleName, "Error getting documents.", exception)
            }
    }

    /**
     * A missing field becomes null. versionCode is read as a Long and narrowed to Int.
     */
    private fun DocumentSnapshot.toApkAppUpdateEntity(): ApkAppUpdateEntity =
        ApkAppUpdateEntity(
            apkLink = getString(APK_LINK_KEY),
            versionName = getString(VERSION_NAME_KEY),
            versionCode = getLong(VERSION_CODE_KEY)?.toInt(),
            releaseNotes = getString(RELEASE_NOTES_KEY),
            releaseStatus = getString(RELEASE_STATUS_KEY)
        )

    private companion object {
        private const val APP_VERSION_UPDATE_BY_LINK_COLLECTION = "app-version-update-by-link"
        // The match is case-sensitive, and a null or different status excludes the document.
        private const val RELEASE_APK_APP_UPDATE_STATUS = "RELEASE"
        private const val APK_LINK_KEY = "apkLink"
        private const val VERSION_NAME_KEY = "versionName"
        private const val VERSION_CODE_KEY = "versionCode"
        private const val RELEASE_NOTES_KEY = "releaseNotes"
        private const val RELEASE_STATUS_KEY = "releaseStatus"
    }
}
