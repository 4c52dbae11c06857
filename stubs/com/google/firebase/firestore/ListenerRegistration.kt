// Stand-in for com.google.firebase.firestore.ListenerRegistration (firebase-firestore, not served).
package com.google.firebase.firestore

fun interface ListenerRegistration {
    fun remove()
}
