/*
 * Maps an integer to an address kind; any unknown code, such as 5, falls back to IP.
 */
package com.selrivel.model

enum class AddressType(val value: Int) {
    IP(0),
    URL(1);

    companion object {
        fun valueOf(value: Int): AddressType = entries.firstOrNull { it.value == value } ?: IP
    }
}
