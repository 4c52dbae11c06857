// Stand-in for com.google.firebase.FirebaseNetworkException (firebase-common, not served): the network error the storage stand-in can raise.
package com.google.firebase

open class FirebaseNetworkException(message: String) : FirebaseException(message)
