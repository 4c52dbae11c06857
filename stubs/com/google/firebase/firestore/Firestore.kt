// Stand-in for the snapshots() flows of firebase-firestore (Firestore.kt, not served): the current state first, then
// again after every write to the collection; the in-memory store has no metadata-only changes.
package com.google.firebase.firestore

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun Query.snapshots(metadataChanges: MetadataChanges = MetadataChanges.EXCLUDE): Flow<QuerySnapshot> = callbackFlow {
    val remove = firestore.listen(path) { trySend(snapshot()) }
    trySend(snapshot())
    awaitClose { remove() }
}

fun DocumentReference.snapshots(metadataChanges: MetadataChanges = MetadataChanges.EXCLUDE): Flow<DocumentSnapshot> =
    callbackFlow {
        val remove = firestore.listen(collectionPath) { trySend(snapshot()) }
        trySend(snapshot())
        awaitClose { remove() }
    }
