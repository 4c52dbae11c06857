package com.alvorix.lanvilin

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** Job 1: the crash handler that the Application installs at process start keeps the crash for the next launch. */
@RunWith(RobolectricTestRunner::class)
class AppCrashHandlerTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun crashIsWrittenToCrashFileAndFlagged() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        // The handler hands the crash on to the system's handler last (which ends the process): here one that
        // only records it. (In this JVM the one it found is an earlier test's Application's.)
        val handedOn = mutableListOf<Throwable>()
        ReflectionHelpers.setStaticField(lanviLinApplication::class.java, "mDefaultUEH",
            Thread.UncaughtExceptionHandler { _, e -> handedOn += e })

        handler.uncaughtException(Thread.currentThread(), IllegalStateException("boundary lost"))

        assertEquals("boundary lost", handedOn.single().message)

        val crash = File(ExternalDataManager.APP_FOLDER_PATH, "Crash.txt")
        assertTrue(crash.readText().contains("boundary lost"))
        assertTrue(app.getSharedPreferences("lanviLin.pref", Context.MODE_PRIVATE).getBoolean("app crashed", false))
    }
}
