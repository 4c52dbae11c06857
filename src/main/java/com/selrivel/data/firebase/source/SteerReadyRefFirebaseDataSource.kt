/*
 * Streams a Firestore collection as lists of DTOs, mapping every document of each snapshot on an
 * injected dispatcher. Each call also starts a separate one-shot read that only writes to the
 * debug log and never feeds the returned flow.
 */
package com.selrivel.data.firebase.source

import android.util.Log
import com.selrivel.data.firebase.dto.SteerReadyRefDto
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.snapshots
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class SteerReadyRefFirebaseDataSource(
    private val firestore: FirebaseFirestore,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * The get runs as soon as this is called, while the snapshot listener starts only once the
     * returned flow is collected.
     */
    fun getSteerReadyRef(): Flow<List<SteerReadyRefDto>> {

        // One-off read whose only effect is logging each document and its mapped form
        firestore.collection(COLLECTION_STEER_READY_REF)
            .get()
            .addOnSuccessListener { result ->
                for (document in result) {
                    Log.d("FirestoreDebug", "Document data: ${document.data}")
                    val device = document.toObject(SteerReadyRefDto::class.java)
                    Log.d("FirestoreDebug", "Mapped device: $device")
                }
            }
            .addOnFailureListener { e -> Log.w("FirestoreDebug", "Error", e) }

        // EXCLUDE skips snapshots that differ only in metadata, and flowOn moves the listener and
        // mapping upstream onto ioDispatcher.
        return firestore.collection(COLLECTION_STEER_READY_REF)
            .snapshots(MetadataChanges.EXCLUDE)
            .map { snapshot -> snapshot.toObjects(SteerReadyRefDto::class.java) }
            .flowOn(ioDispatcher)
    }

    companion object {
        const val COLLECTION_STEER_READY_REF = "steer-ready-tractors"
    }
}
