/*
 * Converts NTRIP credentials to and from text.
 */
package com.selrivel.model

/**
 * NTRIP credentials; the text form is "login:password".
 */
data class NtripAuth(
    val login: String,
    val password: String,
) {
    /**
     * Empty login and password give empty text, not a lone ":".
     */
    override fun toString(): String = if (login.isEmpty() && password.isEmpty()) "" else "$login:$password"

    companion object {
        fun parse(auth: String): NtripAuth {
            val index = auth.indexOf(':')
            // Parsing splits at the first colon only, so the password may itself contain colons.
            // "a:b:c" gives ("a", "b:c"). With no colon, the whole text is the login and the
            // password is empty: "user" gives ("user", "").
            return if (index < 0) NtripAuth(auth, "") else NtripAuth(auth.substring(0, index), auth.substring(index + 1))
        }
    }
}
