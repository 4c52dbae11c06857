package com.selrivel.file_provider

import java.io.File
import java.io.IOException

object FirmwareFolder: FolderProvider() {

    private const val FIRMWARE_DIR = "firmware"

    private const val FIRMWARE_DIR_L2 = "l2"
    private const val FIRMWARE_DIR_CSP = "csp"
    /**
     * Two levels joined with the platform separator, e.g. asb/esp32 on Android.
     */
    private val FIRMWARE_DIR_ASB_ESP32 = "asb${SEPARATOR}esp32"
    private val FIRMWARE_DIR_ASB_IMU = "asb${SEPARATOR}imu"

    /* ---------------- Firmware: L2 ---------------- */
    fun getFirmwareL2Folder(): File = getFirmwareFolder(FIRMWARE_DIR_L2)
    /* ---------------- End of Firmware: L2 ---------------- */

    /* ---------------- Firmware: CSP ---------------- */
    fun getFirmwareCspFolder(): File = getFirmwareFolder(FIRMWARE_DIR_CSP)
    /* ---------------- End of Firmware: CSP ---------------- */

    /* ---------------- Firmware: ASB - ESP32 ---------------- */
    fun getFirmwareAsbEsp32Folder(): File = getFirmwareFolder(FIRMWARE_DIR_ASB_ESP32)
    /* ---------------- End of Firmware: ASB - ESP32 ---------------- */

    /* ---------------- Firmware: ASB - IMU ---------------- */
    fun getFirmwareAsbImuFolder(): File = getFirmwareFolder(FIRMWARE_DIR_ASB_IMU)
    /* ---------------- End of Firmware: ASB - IMU ---------------- */

    /* ---------------- Firmware ---------------- */
    private fun getFirmwareFolder(firmwareType: String = ""): File {
        // Relative to the app's internal files dir, e.g. firmware/l2. A blank type returns the
        // firmware folder itself.
        var childPath = FIRMWARE_DIR
        if (firmwareType.isNotBlank()) {
            childPath += SEPARATOR + firmwareType
        }
        return getInternalFolder(childPath)
    }

    /**
     * Throws IOException if the folder is missing and can't be created.
     */
    @Throws(IOException::class)
    fun getFirmwareExternalFolder(firmwareType: String = ""): File {
        // The leading separator stays inside the parent, because File(parent, child) treats the
        // child as relative. This gives e.g. <Documents>/SelriVel/firmware/csp.
        var childPath = SEPARATOR + FIRMWARE_DIR
        if (firmwareType.isNotBlank()) {
            childPath += SEPARATOR + firmwareType
        }
        return getExternalFolder(childPath)
    }
    /* ---------------- End of Firmware ---------------- */
}
