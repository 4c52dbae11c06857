package com.selrivel.selrivel_sdk.model

/**
 * Whether the device took a command.
 */
enum class Response(val state: Int) {
    FAILURE(0),
    SUCCESS(1);

    companion object {
        fun fromText(text: String): Response =
            if (text.equals("ok", ignoreCase = true) || text == "1") SUCCESS else FAILURE
    }
}
