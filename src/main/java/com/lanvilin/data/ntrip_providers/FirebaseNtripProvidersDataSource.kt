/*
 * Streams NTRIP provider presets from Firestore, keeping only documents whose status field equals
 * "open", and emits each snapshot as a Result holding a list of NtripProviderData. A snapshot
 * listener is added when the flow is collected and removed when collection ends. Load errors are
 * logged and emitted as failures rather than thrown.
 */
package com.lanvilin.data.ntrip_providers

import android.util.Log
import com.lanvilin.data.model.NtripProviderData
import com.lanvilin.data.model.NtripProviderFirebasePresetDto
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class FirebaseNtripProvidersDataSource(private val fireStore: FirebaseFirestore) {
    companion object {
        private const val COLLECTION_NAME = "iot-ntrip-providers"
        private const val FIELD_STATUS = "status"
        private const val FILTER_STATUS_VALUE = "open"
    }

    fun getNtripProviders(): Flow<Result<List<NtripProviderData>>> = callbackFlow {
        val list =
            object : EventListener<QuerySnapshot> {
                override fun onEvent(
                    value: QuerySnapshot?,
                    error: FirebaseFirestoreException?,
                ) {
                    if (error != null) {
                        Log.e(this@FirebaseNtripProvidersDataSource::class.simpleName, "error loading presets", error)
                        // trySend does not suspend, so the value is dropped if the channel is full
                        // or closed.
                        trySend(Result.failure(error))
                    } else {
                        // Documents that fail to convert to the DTO are skipped, and a null
                        // snapshot yields an empty list.
                        val data = value?.documents?.mapNotNull {
                            it.toObject(NtripProviderFirebasePresetDto::class.java)?.mapToNtripProviderData()
                        }.orEmpty()
                        trySend(Result.success(data))
                    }
                }
            }
        val registration = fireStore.collection(COLLECTION_NAME).whereEqualTo(FIELD_STATUS, FILTER_STATUS_VALUE).addSnapshotListener(list)

        // Keeps the flow open until the collector cancels, then removes the listener so Firestore
        // stops pushing updates.
        awaitClose { registration.remove() }
    }

    /**
     * The id is -1 and the third argument is 0L, while the other fields are passed by position, so
     * they must follow the constructor's parameter order.
     */
    private fun NtripProviderFirebasePresetDto.mapToNtripProviderData(): NtripProviderData {
        return NtripProviderData(
            -1,
            ntripProviderName,
            0L,
            country,
            email,
            mountPoint,
            region,
            registrationLink,
            rolloutPartList,
            serverIp,
            serverUrl,
            serverPort,
        )
    }
}
