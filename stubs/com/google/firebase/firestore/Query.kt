// Stand-in for com.google.firebase.firestore.Query (firebase-firestore, not served): the documents of a collection,
// optionally filtered by field equality.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
) {

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun whereEqualTo(field: String, value: Any?): Query = Query(firestore, path, filters + (field to value))

    /** The listener gets the current documents at once, then again after every write to the collection. */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val remove = firestore.listen(path) { listener.onEvent(snapshot(), null) }
        listener.onEvent(snapshot(), null)
        return ListenerRegistration { remove() }
    }

    internal fun snapshot(): QuerySnapshot =
        QuerySnapshot(
            firestore.read(path)
                .filter { (_, data) -> filters.all { (field, value) -> data[field] == value } }
                .map { (id, data) -> QueryDocumentSnapshot(id, data) }
        )
}
