// Stand-in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore, not served): collections of
// documents held in memory; writes notify the snapshot listeners of their collection.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {

    private val collections = LinkedHashMap<String, LinkedHashMap<String, Map<String, Any?>>>()
    private val listeners = CopyOnWriteArrayList<Pair<String, () -> Unit>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath.trim('/'))

    /** One transaction at a time; an exception from the function fails the task and is not retried. */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> = synchronized(this) {
        try {
            Tasks.forResult(updateFunction.apply(Transaction()))
        } catch (e: Exception) {
            Tasks.forException<TResult>(e)
        }
    }

    internal fun read(collectionPath: String): List<Pair<String, Map<String, Any?>>> = synchronized(collections) {
        collections[collectionPath]?.map { it.key to it.value }.orEmpty()
    }

    internal fun read(collectionPath: String, documentId: String): Map<String, Any?>? = synchronized(collections) {
        collections[collectionPath]?.get(documentId)
    }

    internal fun write(collectionPath: String, documentId: String, data: Map<String, Any?>?) {
        synchronized(collections) {
            val documents = collections.getOrPut(collectionPath) { LinkedHashMap() }
            if (data == null) documents.remove(documentId) else documents[documentId] = data
        }
        listeners.filter { it.first == collectionPath }.forEach { it.second() }
    }

    /** Returns the call that removes the listener. */
    internal fun listen(collectionPath: String, listener: () -> Unit): () -> Unit {
        val entry = collectionPath to listener
        listeners.add(entry)
        return { listeners.remove(entry) }
    }

    companion object {
        @Volatile
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance ?: synchronized(this) {
            instance ?: FirebaseFirestore().also { instance = it }
        }
    }
}
