// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth, not served): the signed-in user of the FirebaseAuth stand-in.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(val email: String) {

    val uid: String = UUID.nameUUIDFromBytes(email.toByteArray()).toString()

    /** No mail leaves this machine, so no address is ever verified. */
    val isEmailVerified: Boolean get() = false

    fun sendEmailVerification(): Task<Void> = Tasks.forResult(null)
}
