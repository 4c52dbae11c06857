/*
 * Checks remote config for a newer app build and downloads its APK into the cache directory.
 * isLatestApkAvailable picks the first active config whose version code is above the given one.
 * downloadIfHaveApk then fetches that config's URL through Firebase Storage. Both methods report
 * errors as Result.failure, but they rethrow cancellation so coroutine cancellation is not
 * swallowed.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.data.source.RemoteConfigDataSource
import com.lanvilin.domain.config.SelriVelApkConfigRepository
import com.lanvilin.domain.entity.config.ApkConfig
import com.google.firebase.storage.FirebaseStorage
import com.talratec.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import java.io.File
import java.util.concurrent.CancellationException

class SelriVelApkConfigRepositoryImpl(
    private val context: Context,
    private val remoteConfigDataSource: RemoteConfigDataSource
) : SelriVelApkConfigRepository {

    /**
     * first throws NoSuchElementException when no config matches, so having no update shows up as
     * a failure, not as a null. For example, with versionCode 10 and configs [11 inactive, 12
     * active, 13 active] in list order, the result is 12.
     */
    override suspend fun isLatestApkAvailable(versionCode: Int): Result<ApkConfig> =
        try {
            Result.success(
                remoteConfigDataSource.getApkConfigs()
                    .first { config -> versionCode < config.versionCode && config.isActive }
            )
        } catch (e: CancellationException) {
            // This is rethrown so a cancelled coroutine stops, instead of the cancellation
            // becoming a failure result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }

    override suspend fun downloadIfHaveApk(apkConfig: ApkConfig): Result<File?> =
        withContext(Dispatchers.IO) {
            try {
                val appName = context.resources.getString(R.string.app_name)
                // The target path is fixed, being the app name followed by TEMP_FILE_SUFFIX in
                // cacheDir, so each download reuses one path.
                val newReleaseFile = File(
                    context.cacheDir,
                    "$appName$TEMP_FILE_SUFFIX"
                )
                // Any earlier download at that path is removed before fetching, so a stale or
                // partial file is not returned.
                if (newReleaseFile.exists()) {
                    newReleaseFile.delete()
                }
                val storageReference = FirebaseStorage.getInstance()
                    .getReferenceFromUrl(apkConfig.url)
                // await suspends until the storage download task finishes. A failed download
                // throws here and is turned into Result.failure below.
                storageReference.getFile(newReleaseFile).await()
                Result.success(newReleaseFile)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    companion object {
        const val TEMP_FILE_SUFFIX = "apk"
    }
}
