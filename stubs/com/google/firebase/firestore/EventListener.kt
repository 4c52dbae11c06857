// Stand-in for com.google.firebase.firestore.EventListener (firebase-firestore, not served).
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}
