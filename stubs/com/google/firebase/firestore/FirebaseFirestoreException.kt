// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (firebase-firestore, not served).
package com.google.firebase.firestore

class FirebaseFirestoreException(message: String, cause: Throwable? = null) : Exception(message, cause)
