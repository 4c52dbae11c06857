// Stand-in for com.google.firebase.storage.StorageReference (firebase-storage, not served): a path under the stand-in's local folder.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.InputStream

class StorageReference internal constructor(private val storage: FirebaseStorage, private val location: String) {

    val path: String get() = "/$location"

    fun child(pathString: String): StorageReference =
        StorageReference(storage, listOf(location, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    private val file: File get() = File(storage.root, location)

    fun putStream(stream: InputStream): UploadTask = UploadTask.run {
        file.parentFile?.mkdirs()
        stream.use { input -> file.outputStream().use { input.copyTo(it) } }
    }

    fun putFile(uri: Uri): UploadTask = UploadTask.run {
        file.parentFile?.mkdirs()
        File(requireNotNull(uri.path)).copyTo(file, overwrite = true).length()
    }

    fun getFile(destinationFile: File): FileDownloadTask = FileDownloadTask(file, destinationFile)

    /**
     * This gives a file: URI of the local copy and fails with IllegalStateException when the
     * object is absent, while Firebase gives an https URL or fails with a StorageException.
     */
    val downloadUrl: Task<Uri>
        get() = if (file.exists()) Tasks.forResult(Uri.fromFile(file))
        else Tasks.forException(IllegalStateException("Object does not exist at location $path"))
}
