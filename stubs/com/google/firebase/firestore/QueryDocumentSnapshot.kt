// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (firebase-firestore, not served): a document that
// exists, as a query returns it.
package com.google.firebase.firestore

class QueryDocumentSnapshot internal constructor(id: String, fields: Map<String, Any?>) : DocumentSnapshot(id, fields) {

    override val data: Map<String, Any?> get() = super.data!!

    override fun <T> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}
