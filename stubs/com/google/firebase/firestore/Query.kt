// Stand-in for com.google.firebase.firestore.Query (firebase-firestore, not served): all documents of a collection.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(internal val firestore: FirebaseFirestore, internal val path: String) {

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    internal fun snapshot(): QuerySnapshot =
        QuerySnapshot(firestore.read(path).map { (id, data) -> QueryDocumentSnapshot(id, data) })
}
