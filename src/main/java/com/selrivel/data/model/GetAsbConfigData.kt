/*
 * Holds one group's rollout configuration and decides whether a device serial number may receive
 * it.
 */
package com.selrivel.data.model

data class GetAsbConfigData(
    val bannedList: List<String>,
    val groupName: String,
    val params: List<String>,
    val rolloutList: List<String>,
    val status: String
) {

    /**
     * Computed once at construction, with a case-sensitive match against the marker.
     */
    private val isOpen: Boolean = status == AVAILABLE_MARKER

    fun isAvailable(serialNumber: String): Boolean {
        // Blank entries are removed because every serial starts with an empty prefix and would
        // match it.
        val clearedBannedList = bannedList.filter { it.isNotBlank() }
        val clearedRolloutList = rolloutList.filter { it.isNotBlank() }

        val isBanned = clearedBannedList.any { serialNumber.startsWith(it, true) }
        val isRollout = clearedRolloutList.any { serialNumber.startsWith(it, true) }

        // With rollout ["AB"] and banned ["ab12"], the serial "AB123" is banned, because prefixes
        // match case-insensitively, so this returns false.
        return !isBanned && isRollout && isOpen
    }

    private companion object {
        @Deprecated("old marker")
        const val AVAILABLE_MARKER = "OPEN"
    }
}
