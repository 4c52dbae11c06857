// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served): plain sign-in with no real auth.
// Any non-empty e-mail and password signs in as that user; the user stays current until signOut.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    @Volatile
    var languageCode: String? = null
        private set

    fun setLanguageCode(languageCode: String?) {
        this.languageCode = languageCode
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = signIn(email, password)

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = signIn(email, password)

    fun signOut() {
        currentUser = null
    }

    private fun signIn(email: String, password: String): Task<AuthResult> {
        // As the real client: empty arguments are refused before anything is sent.
        require(email.isNotEmpty() && password.isNotEmpty()) { "Given String is empty or null" }
        val user = currentUser?.takeIf { it.email == email } ?: FirebaseUser(email)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        @Volatile
        private var instance: FirebaseAuth? = null

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance ?: synchronized(this) {
            instance ?: FirebaseAuth().also { instance = it }
        }
    }
}
