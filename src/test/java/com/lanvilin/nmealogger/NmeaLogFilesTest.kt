/*
 * Checks that the NMEA logger writes timestamped lines and renames its file, and that the sender
 * uploads only the newest log and then deletes it. Neither result is assumed ready when the call
 * returns: each test polls with waitFor until the file or the listener shows it. For the upload, a
 * system property points storage at a temporary folder, and the uploaded files are read back from
 * disk.
 */
package com.lanvilin.nmealogger

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.lanvilin.nmealogger.internal.LogFolder
import com.lanvilin.nmealogger.logger.NmeaFileHelper
import com.lanvilin.nmealogger.logger.NmeaFileLogger
import com.lanvilin.nmealogger.sender.LogFileSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.koin.core.context.stopKoin

@RunWith(RobolectricTestRunner::class)
class NmeaLogFilesTest {

    /**
     * Robolectric's application context, from which LogFolder derives the NMEA folder.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Polls for up to 5 s, idling the main looper each round so posted callbacks run; on timeout
     * it returns silently and the assertions that follow report the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Job 134: NMEA lines go to the log file with a leading timestamp, and the file is renamed to the last one. */
    @Test
    fun nmeaLinesAreWrittenWithTimestampAndFileIsRenamedToLastOne() {
        val file = File(LogFolder.getNmeaFolder(context), "track.nmea")
        val logger = NmeaFileLogger.getInstance(file)
        logger.log("\$GPGGA,1")
        logger.log("\$GPGGA,2")
        // flushSync runs inside the poll so buffered lines reach the file before readLines counts
        // them; the wait ends at exactly two lines.
        waitFor { logger.flushSync(); file.readLines().size == 2 }
        logger.release()

        val lines = file.readLines()
        // The 19-character prefix (4+2+2 digits with dots, an underscore, 2+2+2 digits with dots)
        // is followed directly by the logged line, with no separator.
        assertTrue(lines[0].matches(Regex("""\d{4}\.\d{2}\.\d{2}_\d{2}\.\d{2}\.\d{2}\${'$'}GPGGA,1""")))
        val timestamp = lines[1].substring(0, 19)
        // The expected name is the last line's 19-character timestamp, an underscore, then the
        // original name.
        val renamed = NmeaFileHelper.renameLogFileToLastTimestamp(file)
        assertEquals("${timestamp}_track.nmea", renamed.name)
    }

    /** Job 135: the newest log is uploaded to the storage and removed locally once the upload succeeded. */
    @Test
    fun lastNmeaFileIsUploadedAndDeletedLocally() {
        val storageRoot = Files.createTempDirectory("storage").toFile()
        // The test expects uploads to land under this temporary folder, so it can find them by
        // walking it.
        System.setProperty("firebase.storage.root", storageRoot.path)
        val folder = LogFolder.getNmeaFolder(context)
        // The old file's modification time is set to 1 000 ms, far older than the newest file's,
        // so only one file counts as the newest.
        val old = File(folder, "2024.01.01_10.00.00_track.nmea").apply { writeText("old"); setLastModified(1_000) }
        val last = File(folder, "2024.01.02_10.00.00_track.nmea").apply { writeText("last") }

        var succeeded = false
        LogFileSender.getInstance(context).sendLastNmeaFile(object : ResultListener {
            override fun onSuccess() { succeeded = true }
            // If onError runs, succeeded stays false, so the wait times out and assertTrue below
            // fails.
            override fun onError(throwable: Throwable) = throw throwable
        }, "tag", false)
        waitFor { succeeded }

        assertTrue(succeeded)
        assertFalse(last.exists())
        // Only the uploaded file is removed; the older log must stay.
        assertTrue(old.exists())
        val uploaded = storageRoot.walk().filter { it.isFile }.toList()
        assertEquals(listOf("last"), uploaded.map { it.readText() })
        // The tag passed to sendLastNmeaFile must appear as its own folder in the upload path.
        assertTrue(uploaded.single().path.contains("${File.separator}tag${File.separator}"))
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
