// Stand-in for com.google.firebase.firestore.QuerySnapshot (firebase-firestore, not served).
package com.google.firebase.firestore

/**
 * Unlike Firestore's QuerySnapshot, this one offers only the document list, with no size(),
 * metadata or document changes.
 */
class QuerySnapshot internal constructor(val documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {

    val isEmpty: Boolean get() = documents.isEmpty()

    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.iterator()

    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { it.toObject(clazz) }
}
