/*
 * Writes log lines into size-capped part files and keeps the folder's total size bounded.
 * initialize creates the folder, fixes the date stamp and opens an appending writer on part 0, or
 * on the first part still below the cap. Each writeToFile buffers the line, deletes the oldest
 * prefixed file if the folder is over budget, and then moves to the next part once the current one
 * reaches the cap. clear flushes and closes the writer; until initialize runs again, writes are
 * silently dropped because writer is null.
 */
package mobi.lanvilin.device.autosteer.as_logger

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import mobi.lanvilin.device.BuildConfig

/**
 * Appends newline-separated lines to size-capped part files under rootFolderPath/lanviLin/, named
 * Autosteer_<deviceId>_<date>_<part>.log.
 */
class AsLogFileManager(rootFolderPath: String, val deviceId: String) {
    private val logFilesFolder = rootFolderPath + LOG_FILES_DIR
    private var folder = File(logFilesFolder)
    /**
     * Day comes before month in this pattern, and minutes are the finest unit. Two initialize
     * calls within the same minute therefore produce the same file names and append to the earlier
     * files.
     */
    private val dateFormat = SimpleDateFormat("yyyy.dd.MM_HH.mm", Locale.getDefault())

    /**
     * Fixed at initialize, so every part opened during one session shares the same date stamp and
     * differs only in partIndex.
     */
    private var currentFileDate = Date()
    private var partIndex = 0
    private var writer: BufferedWriter? = null
    private lateinit var file: File

    fun initialize() {
        validateFolder()
        partIndex = 0
        currentFileDate = Date()
        initFile()
    }

    fun clear() {
        releaseWriter()
    }

    fun writeToFile(line: String) {
        writer?.write(line + "\n")
        checkFolderSize()
        checkCurrentPartSize()
    }

    private fun validateFolder() {
        folder = File(logFilesFolder)
        if (folder.exists().not()) {
            folder.mkdirs()
        }
    }

    /**
     * An existing file with this name is appended to. If that file is already full,
     * checkCurrentPartSize moves on to the next part by calling this method again. For example, if
     * parts 0 and 1 are full, the writer ends on part 2.
     */
    private fun initFile() {
        val fileName = FILE_PREFIX + deviceId + "_" + dateFormat.format(currentFileDate) + "_" + partIndex + FILE_FORMAT
        file = File(logFilesFolder + fileName)
        if (!file.exists()) {
            file.createNewFile()
        } else {
            checkCurrentPartSize()
        }
        initWriter()
    }

    private fun checkCurrentPartSize() {
        // file.length() counts only bytes the BufferedWriter has already flushed, so a part can
        // grow past the cap by up to the buffer's contents before rotation happens.
        if (file.length() < maxPartFileSize) return
        partIndex++
        initFile()
    }

    private fun checkFolderSize() {
        val files = folder.listFiles { _, name ->
            name != null && name.startsWith(FILE_PREFIX)
        }
        var totalFolderSize = 0L
        for (file in files) {
            totalFolderSize += file.length()
        }
        // The budget is ten parts' worth. In release builds that is 10 × 52,428,800 = 524,288,000
        // bytes; in debug builds it is 10 × (2,097,152 − 6,144) = 20,910,080 bytes.
        if (totalFolderSize < maxPartFileSize * MAX_FILES) return
        // Drop the oldest log file
        files.sortBy { file -> file.lastModified() }
        // At most one file is deleted per write, so a folder far over budget shrinks by only one
        // file each time a line is written.
        files[0].delete()
    }

    private fun initWriter() {
        if (writer != null) releaseWriter()
        // Opened in append mode, so reopening an existing part continues it instead of truncating
        // it.
        writer = BufferedWriter(FileWriter(file, true))
    }

    private fun releaseWriter() {
        writer?.flush()
        writer?.close()
        writer = null
    }

    companion object {
        private val LOG_FILES_DIR = File.separator + "lanviLin" + File.separator
        private const val FILE_PREFIX = "Autosteer_"
        const val FILE_FORMAT = ".log"
        const val MAX_PART_SIZE = 1024 * 1024 * 50
        const val MAX_PART_SIZE_DEBUG = 1024 * 1024 * 2 - 6 * 1024
        const val MAX_FILES = 10
        /**
         * Chosen once, when the companion object is initialized, from the build type.
         */
        private val maxPartFileSize = if (BuildConfig.DEBUG) {
            MAX_PART_SIZE_DEBUG
        } else {
            MAX_PART_SIZE
        }
    }
}
