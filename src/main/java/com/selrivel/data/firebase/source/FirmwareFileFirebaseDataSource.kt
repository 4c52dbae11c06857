/*
 * Downloads a Firebase Storage object, addressed by its URL, into a given local file in two ways.
 * downloadFile suspends until the transfer ends and returns the file or the caught exception as a
 * Result. downloadFileWithProgress starts the transfer when the flow is collected and emits
 * loading states with progress, then a success or failure state. Both run on the injected
 * dispatcher, which is IO by default.
 */
package com.selrivel.data.firebase.source

import com.selrivel.io.LoadingState
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class FirmwareFileFirebaseDataSource internal constructor(
    private val firebaseStorage: FirebaseStorage,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun downloadFile(fileUrl: String, localFile: File): Result<File> = withContext(ioDispatcher) {
        try {
            val storageRef = firebaseStorage.getReferenceFromUrl(fileUrl)
            storageRef.getFile(localFile).await()
            Result.success(localFile)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    fun downloadFileWithProgress(fileUrl: String, localFile: File): Flow<LoadingState<File>> = callbackFlow {
        val storageRef = firebaseStorage.getReferenceFromUrl(fileUrl)
        val downloadTask = storageRef.getFile(localFile)

        downloadTask.addOnSuccessListener {
            trySend(LoadingState.success(localFile))
        }.addOnProgressListener { snapshot ->
            trySend(LoadingState.loading(snapshot.asProgress()))
        }.addOnFailureListener { exception ->
            trySend(LoadingState.failed(exception))
        }.addOnCompleteListener {
            // Closing the channel on completion ends the flow after its final success or failure
            // state.
            close()
        }

        // If the collector stops early, the running download task is cancelled.
        awaitClose { downloadTask.cancel() }
    }.flowOn(ioDispatcher)

}
