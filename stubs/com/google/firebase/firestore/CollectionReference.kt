// Stand-in for com.google.firebase.firestore.CollectionReference (firebase-firestore, not served).
package com.google.firebase.firestore

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {

    /**
     * The argument is used here as a bare document id, while Firestore reads it as a
     * slash-separated path and refuses an empty one.
     */
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, path, documentPath)
}
