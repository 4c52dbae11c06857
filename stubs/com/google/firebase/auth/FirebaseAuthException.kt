// Stand-in for com.google.firebase.auth.FirebaseAuthException and FirebaseAuthInvalidUserException (firebase-auth, not served).
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
