/*
 * Checks that Logger.getDefault() passes error and debug messages to Android's log, read back from
 * Robolectric's ShadowLog under the tag LOG.
 */
package com.alvorix.lanvilin.util.log

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The app's default logger writes to the console (tag "LOG"). */
@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    @After
    fun stop() { stopKoin() }

    @Test
    fun defaultLoggerWritesErrorAndDebugMessages() {
        Logger.getDefault().e("upload failed")
        Logger.getDefault().d("fix received")

        val messages = ShadowLog.getLogsForTag("LOG").map { it.msg }
        // containsAll ignores order and other entries, and the full message list is shown if the
        // check fails.
        assertTrue(messages.toString(), messages.containsAll(listOf("upload failed", "fix received")))
    }
}
