package com.lanvilin.task_manager.authorization

/**
 * Characters of a password that the OAuth request sends as their hex codes (SignUpPresenterImpl
 * replaces them in this order, so '%' comes first and the codes written later are not replaced
 * again).
 */
enum class PasswordForbidenChars(val symbol: String, val assciHex: String) {
    PERCENT("%", "%25"),
    AMPERSAND("&", "%26"),
    PLUS("+", "%2B"),
    EQUALS("=", "%3D"),
    HASH("#", "%23")
}
