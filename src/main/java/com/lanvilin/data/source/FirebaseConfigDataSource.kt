/*
 * Reads remote configuration from Firestore and exposes it through suspend functions. Four
 * serial-number lookups share readRemoteConfig, each naming one document in a single collection,
 * while readApkConfig reads every document of another collection. Both turn Firestore's callback
 * tasks into coroutines with suspendCancellableCoroutine, so a Firestore failure is rethrown to
 * the caller. A missing or mistyped field becomes a default value instead of an error.
 */
package com.lanvilin.data.source

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.config.ApkConfig
import com.lanvilin.domain.entity.config.SerialNumbersConfig
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class FirebaseConfigDataSource(
    private val firebaseFirestore: FirebaseFirestore
) : RemoteConfigDataSource {

    override suspend fun getRoofDeviceSerialNumbers(): SerialNumbersConfig {
        return readRemoteConfig(DOCUMENT_ROOF)
    }

    override suspend fun getAbCurveDeviceSerialNumbers(): SerialNumbersConfig {
        return readRemoteConfig(DOCUMENT_CURVE)
    }

    override suspend fun getUTurnDeviceSerialNumbers(): SerialNumbersConfig {
        return readRemoteConfig(DOCUMENT_U_TURN)
    }

    override suspend fun getTramLineDeviceSerialNumbers(): SerialNumbersConfig {
        return readRemoteConfig(TRAM_LINE)
    }

    override suspend fun getApkConfigs(): List<ApkConfig> {
        return readApkConfig()
    }

    /**
     * Returns the allowed and excluded serial-number sets from one document. A missing document,
     * an absent field or a non-list value gives an empty set, because the cast throws and
     * runCatching substitutes emptyList.
     */
    private suspend fun readRemoteConfig(document: String): SerialNumbersConfig =
        suspendCancellableCoroutine { continuation ->
            firebaseFirestore
                .collection(COLLECTION_REMOTE_CONFIG)
                .document(document)
                .get()
                .addOnSuccessListener { snapshot ->
                    val availableSerialNumbers = runCatching {
                        // The cast checks only that the value is a list, not that its elements are
                        // strings; duplicates collapse in toSet.
                        snapshot.data?.get(FIELD_AVAILABLE_SERIAL_NUMBERS) as List<String>
                    }.getOrDefault(emptyList()).toSet()
                    val excludedSerialNumbers = runCatching {
                        snapshot.data?.get(FIELD_EXCLUDED_SERIAL_NUMBERS) as List<String>
                    }.getOrDefault(emptyList()).toSet()
                    // Skips resuming when the caller has already been cancelled.
                    if (continuation.isActive) {
                        continuation.resumeWith(
                            SerialNumbersConfig(
                                availableSerialNumbers = availableSerialNumbers,
                                excludedSerialNumbers = excludedSerialNumbers
                            ).success()
                        )
                    }
                }
                .addOnFailureListener { exception ->
                    continuation.resumeWithException(exception)
                }

        }

    /**
     * Builds one ApkConfig per document in the collection, with each field defaulting on its own:
     * a missing isActive gives false, an absent or non-string storageUrl gives an empty url, and a
     * missing versionCode gives zero.
     */
    private suspend fun readApkConfig(): List<ApkConfig> =
        suspendCancellableCoroutine { continuation ->
            firebaseFirestore
                .collection(COLLECTION_APK_CONFIG)
                .get()
                .addOnSuccessListener { snapshots ->
                    val result = snapshots.mapNotNull { doc ->
                        val isActive = runCatching {
                            doc.data[IS_ACTIVE] as Boolean
                        }.getOrDefault(false)

                        val url = runCatching {
                            doc.data[URL] as String
                        }.getOrDefault("")

                        val versionCode = runCatching {
                            // Firestore returns integer fields as Long, so the value is cast to
                            // Long before being narrowed to Int below.
                            doc.data[VERSION_CODE] as Long
                        }.getOrDefault(0L)

                        ApkConfig(
                            isActive = isActive,
                            url = url,
                            versionCode = versionCode.toInt()
                        )
                    }.toList()
                    if (continuation.isActive) {
                        continuation.resumeWith(result.success())
                    }
                }
                .addOnFailureListener { exception ->
                    continuation.resumeWithException(exception)
                }

        }

    /**
     * Collection, document and field names as stored in Firestore; renaming one here changes which
     * remote data is read.
     */
    private companion object {
        const val COLLECTION_APK_CONFIG = "apk-latitude"

        const val VERSION_CODE = "versionCode"

        const val URL = "storageUrl"

        const val IS_ACTIVE = "isActive"

        const val COLLECTION_REMOTE_CONFIG = "nav-remote-config"

        const val DOCUMENT_ROOF = "roof"

        const val DOCUMENT_CURVE = "curve"

        const val DOCUMENT_U_TURN = "u_turn"

        const val TRAM_LINE = "tram_line"

        const val FIELD_AVAILABLE_SERIAL_NUMBERS = "availableSerialNumbers"

        const val FIELD_EXCLUDED_SERIAL_NUMBERS = "excludedSerialNumbers"

    }

}
