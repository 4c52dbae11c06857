// Stand-in for com.google.firebase.firestore.DocumentReference (firebase-firestore, not served): one document of the
// in-memory store; set() takes a map or an object, which is stored as its fields.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    val id: String,
) {
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    fun set(data: Any): Task<Void> {
        firestore.write(collectionPath, id, DocumentSnapshot.fieldsOf(data))
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void> {
        firestore.write(collectionPath, id, null)
        return Tasks.forResult(null)
    }

    internal fun snapshot(): DocumentSnapshot = DocumentSnapshot(id, firestore.read(collectionPath, id))
}
