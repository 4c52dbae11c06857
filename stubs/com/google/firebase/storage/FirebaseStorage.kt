// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage, not served): keeps "uploaded" files in a local folder
// (system property firebase.storage.root, default <tmp>/firebase-storage-standin).
package com.google.firebase.storage

import java.io.File

class FirebaseStorage private constructor() {

    /** Read at each use, so a test that sets the property later still gets its own folder. */
    val root: File
        get() = File(System.getProperty("firebase.storage.root") ?: File(System.getProperty("java.io.tmpdir"), "firebase-storage-standin").path)

    val reference: StorageReference get() = StorageReference(this, "")

    fun getReference(location: String): StorageReference = StorageReference(this, location.trim('/'))

    /** gs://bucket/path or an https download URL (.../o/<encoded path>); the bucket is not kept apart. */
    fun getReferenceFromUrl(fullUrl: String): StorageReference {
        val uri = java.net.URI(fullUrl)
        val path = if (uri.scheme == "gs") uri.path else java.net.URLDecoder.decode(uri.rawPath.substringAfter("/o/"), "UTF-8")
        return getReference(path)
    }

    companion object {
        @Volatile
        private var instance: FirebaseStorage? = null

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance ?: synchronized(this) {
            instance ?: FirebaseStorage().also { instance = it }
        }
    }
}
