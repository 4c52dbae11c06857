// Stand-in for com.google.firebase.firestore.Transaction (firebase-firestore, not served): reads and writes go to the
// in-memory store at once; FirebaseFirestore.runTransaction runs the whole function under one lock.
package com.google.firebase.firestore

class Transaction internal constructor() {

    fun interface Function<TResult> {
        @Throws(FirebaseFirestoreException::class)
        fun apply(transaction: Transaction): TResult
    }

    fun get(documentRef: DocumentReference): DocumentSnapshot = documentRef.snapshot()

    fun set(documentRef: DocumentReference, data: Any): Transaction {
        documentRef.set(data)
        return this
    }
}
