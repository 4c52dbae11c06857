/*
 * Holds the metadata for one firmware release and turns semicolon-separated release notes into one
 * note per line.
 */
package com.selrivel.data.model

import com.selrivel.model.FirmwareVersion

data class FirmwarePack(
    val fileName: String = "",
    val versionName: String = "",
    val versionCode: FirmwareVersion,
    val releaseNotes: String = "",
    val bannedList: List<String> = emptyList(),
    val rolloutPartList: List<String> = emptyList(),
    val rolloutStatus: FirmwarePackStatus = FirmwarePackStatus.CLOSED,
    val updateJson: String = "",
    val url: String = "",
) {

    companion object {

        private const val DELIMITER = ';'

        /**
         * Drops blank pieces and trims the rest, so "a; ;b" gives "a;\nb;\n"; an empty input gives
         * an empty string.
         */
        fun splitReleaseNotes(notes: String): String {
            val buffer = StringBuffer()

            notes.split(DELIMITER).forEach {
                if (it.isNotBlank()) {
                    buffer.append("${it.trim()};\n")
                }
            }

            return buffer.toString()
        }

    }
}
