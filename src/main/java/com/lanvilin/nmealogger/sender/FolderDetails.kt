/*
 * Holds a folder's file count and byte totals and formats their sum as a size string in binary
 * units. The mutable additionalFilesLength is added to the total each time the string is built.
 */
package com.lanvilin.nmealogger.sender

import java.util.Locale
import kotlin.math.pow

data class FolderDetails(val name: String, val fileCount: Int, val totalFilesLength: Long,
                         var additionalFilesLength: Long = 0L) {

    fun totalSizeString(): String =
        (totalFilesLength + additionalFilesLength).let {
            // Each branch uses a strict greater-than, so exactly 1024 bytes prints "1024 bytes",
            // while 1536 bytes gives 1536/1024 = 1.5, shown as "1.5 Kb".
            when {
                it > Gb -> "${getRoundedDouble(it / Gb)} Gb"
                it > Mb -> "${getRoundedDouble(it / Mb)} Mb"
                it > Kb -> "${getRoundedDouble(it / Kb)} Kb"
                else -> "$it bytes"
            }
        }

    // A fixed locale keeps the decimal point parseable by toDouble()
    private fun getRoundedDouble(double: Double) = String.format(Locale.US, "%.2f", double).toDouble()

    companion object {
        private val Gb = 2.0.pow(30)
        private val Mb = 2.0.pow(20)
        private val Kb = 2.0.pow(10)
    }
}
