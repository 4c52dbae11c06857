package com.selrivel.model

/**
 * NTRIP caster address: an IPv4 address or a host name (URL), as the device stores it.
 */
data class NtripAddress(
    val type: AddressType,
    val ip: String = "",
    val url: String = "",
) {
    override fun toString(): String = if (type == AddressType.IP) ip else url

    companion object {
        private val IPV4 = Regex("^((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)$")

        fun parse(address: String): NtripAddress {
            val value = address.trim()
            return if (IPV4.matches(value)) NtripAddress(AddressType.IP, ip = value)
            else NtripAddress(AddressType.URL, url = value)
        }
    }
}
