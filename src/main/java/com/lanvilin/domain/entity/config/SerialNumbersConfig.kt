/*
 * Matches serial numbers against prefix sets to decide general availability and roof installation
 * availability.
 */
package com.lanvilin.domain.entity.config

data class SerialNumbersConfig(
        val availableSerialNumbers: Set<String>,
        val excludedSerialNumbers: Set<String>
) {
    fun isAvailable(serialNumber: String) =
            if (excludedSerialNumbers.contains(serialNumber)) {
                false
            } else {
                availableSerialNumbers.any { serialNumber.startsWith(it) || serialNumber == it }
            }

    fun isRoofInstallationAvailable(serialNumber: String): Boolean {
        val isAvailableAuthenticatePath = availableSerialNumbers.any { serialNumber.startsWith(it) || serialNumber == it }
        val isAvailableCommonPath = excludedSerialNumbers.none { serialNumber.startsWith(it) || serialNumber == it }
        // Either check is enough, so an available prefix overrides any excluded prefix.
        return isAvailableAuthenticatePath || isAvailableCommonPath
    }
}
