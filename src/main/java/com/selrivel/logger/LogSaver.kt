/*
 * Copies log folders to external storage and returns the destination folder, or the caught error,
 * as a Result. Both functions run their copy on the object's shared IO scope and suspend the
 * caller in await until it finishes. Cancelling the calling coroutine ends the wait but not the
 * copy, because that job belongs to this scope rather than the caller's.
 */
package com.selrivel.logger

import com.selrivel.file_provider.LogFolder
import com.selrivel.file_provider.utils.FileMoveUtility
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal object LogSaver {
    /**
     * The SupervisorJob keeps one failed copy from cancelling the scope or any other copy running
     * in it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    suspend fun saveLogsToExternalStorage(deviceName: String): Result<File> =
        scope.async {
            try {
                // The destination is resolved before copying so that the same File can be returned
                // on success.
                val destination = LogFolder.getDeviceLogExternalFolder(deviceName)
                FileMoveUtility.copyDirectoryCompatibilityMode(
                    LogFolder.getAllLogsFolder(deviceName),
                    destination
                )
                Result.success(
                    destination
                )
            } catch (e: CancellationException) {
                // Cancellation must propagate instead of being wrapped in a failure
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
        }.await()

    suspend fun saveAllLogsToExternalStorage(): Result<File> = scope.async {
        try {
            // This copies the whole log folder, not one device's subfolder.
            val destination = LogFolder.getExternalFolder()
            FileMoveUtility.copyDirectoryCompatibilityMode(LogFolder.getFolder(), destination)
            Result.success(
                destination
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }.await()

}
