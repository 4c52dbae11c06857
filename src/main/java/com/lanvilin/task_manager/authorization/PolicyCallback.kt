package com.lanvilin.task_manager.authorization

/**
 * Taps on the privacy-policy and terms-of-use links set by setPolicyTextAndCallbacks.
 */
interface PolicyCallback {
    fun onPrivacyClick()
    fun onTermsClick()
}
