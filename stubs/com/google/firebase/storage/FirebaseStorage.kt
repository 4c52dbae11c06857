// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage, not served): keeps "uploaded" files in a local folder
// (system property firebase.storage.root, default <tmp>/firebase-storage-standin).
package com.google.firebase.storage

import java.io.File

class FirebaseStorage private constructor(val root: File) {

    val reference: StorageReference get() = StorageReference(this, "")

    fun getReference(location: String): StorageReference = StorageReference(this, location.trim('/'))

    companion object {
        @Volatile
        private var instance: FirebaseStorage? = null

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance ?: synchronized(this) {
            instance ?: FirebaseStorage(
                File(System.getProperty("firebase.storage.root") ?: File(System.getProperty("java.io.tmpdir"), "firebase-storage-standin").path)
            ).also { instance = it }
        }
    }
}
