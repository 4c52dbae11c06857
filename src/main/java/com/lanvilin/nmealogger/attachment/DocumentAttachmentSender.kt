/*
 * Uploads a local file to Firebase Storage under a caller-given path and reports the file's
 * download URL through a UrlResultListener. A single process-wide instance, created through the
 * companion, holds the root storage reference. Each send chains the upload task into a
 * download-URL request, so the listener hears one success or one error.
 */
package com.lanvilin.nmealogger.attachment

import android.content.Context
import android.net.Uri
import com.lanvilin.nmealogger.UrlResultListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.File

class DocumentAttachmentSender private constructor(context: Context) : AttachmentSender {

    private val reference: StorageReference

    init {

        reference = FirebaseStorage.getInstance().reference
    }

    override fun sendAttachment(file: File, targetDir: String, urlResultListener: UrlResultListener) {

        // The object is stored at exactly this path, and the file's own name is not appended to
        // it.
        val fileReference = reference.child(targetDir)
        val uploadTask = fileReference.putFile(Uri.fromFile(file))
        uploadTask
            .addOnFailureListener { exception ->
                urlResultListener.onError(exception)
            }
            .continueWithTask<Uri> { task ->
                // Forward any exceptions
                if (!task.isSuccessful) {
                    // Rethrowing makes the continuation fail with the upload's exception, so the
                    // download URL is never requested after a failed upload.
                    task.exception?.let {
                        throw it
                    }
                }

                // Request the download URL
                fileReference.downloadUrl
            }
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val downloadUri = task.result

                    // Handle the download URI here
                    val url = downloadUri.toString()
                    urlResultListener.onSuccess(url)
                } else if (uploadTask.isSuccessful) {
                    task.exception?.let { urlResultListener.onError(it) }
                }
            }
    }

    companion object {

        /**
         * Volatile lets a thread that skips the synchronized block still see an instance written
         * by another thread.
         */
        @Volatile private var instance: AttachmentSender? = null

        fun getInstance(context: Context): AttachmentSender {

            return instance ?: synchronized(this) {

                DocumentAttachmentSender(context).also { instance = it }
            }
        }
    }
}
