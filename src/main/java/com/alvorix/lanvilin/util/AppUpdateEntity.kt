/*
 * Holds one app-version record read from a Firestore document, with four of its fields mapped by
 * key. fromDocument never reads apkLink, so that field stays null for records built from
 * documents.
 */
package com.alvorix.lanvilin.util

import com.google.firebase.firestore.DocumentSnapshot

data class AppUpdateEntity(
    val versionName: String?,
    val versionCode: Int?,
    val releaseNotes: String?,
    val rolloutStatus: String?,
    val apkLink: String? = null
) {

    companion object {

        /**
         * A missing field becomes null. Firestore numbers arrive as Long, and toInt keeps only
         * their low 32 bits.
         */
        fun fromDocument(document: DocumentSnapshot) =
            AppUpdateEntity(
                document.getString(DocumentFields.VERSION_NAME),
                document.getLong(DocumentFields.VERSION_CODE)?.toInt(),
                document.getString(DocumentFields.RELEASE_NOTES),
                document.getString(DocumentFields.ROLLOUT_STATUS)
            )

    }

    private object DocumentFields {
        const val VERSION_NAME: String = "versionName"
        const val VERSION_CODE: String = "versionCode"

        //if release - show update popup
        // else - show beta popup
        const val RELEASE_NOTES: String = "releaseNotes"
        const val ROLLOUT_STATUS: String = "rolloutStatus"
    }

}
