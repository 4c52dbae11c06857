package com.lanvilin.gps_guidance.ui.dialog.gdpr

/**
 * Told when the user accepts the data processing terms for a sign-in kind (loginTypeName).
 */
interface GdprClickListener {
    fun onGdprAccept(loginTypeName: String)
}
