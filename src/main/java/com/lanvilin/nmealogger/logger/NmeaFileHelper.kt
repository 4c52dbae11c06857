package com.lanvilin.nmealogger.logger

import android.util.Log
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.text.DateFormat
import java.text.SimpleDateFormat

object NmeaFileHelper {

    private const val TAG = "LogFileUtils"

    // Default date format that was used to name log files
    private val DEFAULT_DATE_FORMAT = SimpleDateFormat("yyyy.MM.dd_HH.mm.ss")

    /**
     * Reads the last line of the log file and extracts the timestamp at the beginning
     * of the line, formatted according to the given format.
     *
     * @param logFile The log file to read from
     * @param dateFormat DateFormat to parse and format timestamp
     * @return the formatted timestamp from the last line or null if parsing fails
     */
    fun getLastLogTimestamp(logFile: File, dateFormat: DateFormat = DEFAULT_DATE_FORMAT): String? {
        // Any failure, including a missing file or an unparseable line, yields null.
        return try {
            val lastLine = readLastLine(logFile) ?: return null
            // parse(String) reads from the start of the line and ignores trailing text, so a
            // leading timestamp followed by the message still parses.
            val date = dateFormat.parse(lastLine)
            dateFormat.format(date!!)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse date from last line", e)
            null
        }
    }

    /**
     * Efficiently reads the last non-empty line of a file without loading the entire file.
     *
     * @param file File to read
     * @return The last non-empty line or null if none found
     */
    @Throws(IOException::class)
    private fun readLastLine(file: File): String? {
        RandomAccessFile(file, "r").use { raf ->
            var fileLength = raf.length()
            if (fileLength == 0L) return null

            // Scans backwards one byte per seek, so only the tail of the file is read.
            var filePointer = fileLength - 1

            // Skip trailing newlines and carriage returns
            while (filePointer >= 0) {
                raf.seek(filePointer)
                val readByte = raf.readByte().toInt()
                if (readByte == '\n'.code || readByte == '\r'.code) {
                    filePointer--
                } else {
                    break
                }
            }

            // A file holding only line breaks has no last line.
            if (filePointer < 0) return null

            // Find the start of the last line
            var lineStart = 0L
            // If no '\n' is found, lineStart stays 0 and the whole file is the last line.
            while (filePointer >= 0) {
                raf.seek(filePointer)
                if (raf.readByte().toInt() == '\n'.code) {
                    lineStart = filePointer + 1
                    break
                }
                filePointer--
            }

            // Read the last line
            val lineLength = (fileLength - lineStart).toInt()
            if (lineLength <= 0) return null

            val lineBytes = ByteArray(lineLength)
            raf.seek(lineStart)
            raf.readFully(lineBytes)
            // A line split by a lone '\r' is not treated as a break; only '\n' starts a line.
            return String(lineBytes, Charsets.UTF_8).trimEnd('\r', '\n')
        }
    }

    /**
     * Renames the given log file to the format:
     *   [last timestamp in log][timestamp format]_track.[original extension]
     *
     * For example:
     *   Last timestamp: 2025.07.14_12.34.56
     *   Original file: overall.log
     *   Renamed file: 2025.07.14_12.34.56_track.log
     *
     * @param logFile The original file to rename
     * @param dateFormat DateFormat to parse and format timestamp
     * @return The new renamed file or original if renaming failed or no timestamp found
     */
    @JvmStatic
    @JvmOverloads
    fun renameLogFileToLastTimestamp(logFile: File, dateFormat: DateFormat = DEFAULT_DATE_FORMAT): File {
        val timestamp = getLastLogTimestamp(logFile, dateFormat) ?: return logFile
        val parentFolder = logFile.parentFile ?: return logFile

        val extension = logFile.extension
        // A file with no extension ends up named "<timestamp>_track.".
        val newFileName = "${timestamp}_track.$extension"
        val newFile = File(parentFolder, newFileName)

        // A failed rename leaves the file in place and returns the original.
        return if (logFile.renameTo(newFile)) newFile else logFile
    }
}
