package com.lanvilin.task_manager.authorization.sign_in

/**
 * The sign-in path chosen before the GDPR dialog; its name travels through the dialog and back.
 */
enum class LogiInType {
    SIGN_IN,
    EMAIL,
    GOOGLE,
    FACEBOOK
}
