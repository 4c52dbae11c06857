package com.alvorix.lanvilin.runtime_tests

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** Job 39: the debug pass-builder scenario builds the multi-headland passes of its field and logs them. */
@RunWith(RobolectricTestRunner::class)
class RuntimePassBuilderTestsTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun multiHeadlandScenarioLogsThreeHeadlandsAndInnerPasses() {
        RuntimeTests.runTests()
        // The headland passes are reported from the builder's own thread, so the wait is for the
        // callback's closing line, written once all of that report's lines are in the log.
        fun log() = ShadowLog.getLogsForTag("DBG_MHL_TST").map { it.msg }
        var rounds = 1500
        while (log().none { it.startsWith("onAllPassesCreated(): . .") } && rounds-- > 0) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val log = log()
        assertTrue(log.none { it.startsWith("onError(") })
        val passTypes = log.dropWhile { it != "onAllPassesCreated():" }.filter { it.startsWith("\tpassType = ") }
        assertTrue(passTypes.toString(), passTypes.size >= 2)
        // Each pass line is "\t\t<index> - <geometry>"; the three headland passes come first.
        val headlands = log.dropWhile { it != "onAllPassesCreated():" }
            .dropWhile { !it.startsWith("\tpassType = ") || !it.contains("HEADLAND") }.drop(1)
            .takeWhile { it.startsWith("\t\t") }
        assertEquals(3, headlands.size)
    }
}
