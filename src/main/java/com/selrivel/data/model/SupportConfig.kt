package com.selrivel.data.model

/**
 * Support configuration offered to the devices whose serial number starts with a rollout entry.
 */
data class SupportConfig(
    val bannedList: List<String>,
    val rolloutList: List<String>,
    val status: String,
    val jsonConfig: String,
) {
    private val isOpen: Boolean = status == AVAILABLE_MARKER

    fun isAvailable(serialNumber: String): Boolean {
        val isBanned = bannedList.filter { it.isNotBlank() }.any { serialNumber.startsWith(it, true) }
        val isRollout = rolloutList.filter { it.isNotBlank() }.any { serialNumber.startsWith(it, true) }
        return !isBanned && isRollout && isOpen
    }

    private companion object {
        const val AVAILABLE_MARKER = "OPEN"
    }
}
