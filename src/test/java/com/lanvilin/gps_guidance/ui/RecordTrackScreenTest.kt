package com.lanvilin.gps_guidance.ui

import android.content.Intent
import com.lanvilin.gps_guidance.GuidanceApp
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordTrackScreenTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun probe() {
        GuidanceApp.processStart()
        GuidanceApp.recorders()
        val controller = Robolectric.buildActivity(RecordTrackActivity::class.java, Intent(GuidanceApp.app, RecordTrackActivity::class.java)).setup()
        GuidanceApp.idle()
        val a = controller.get()
        println("== fragments: " + a.supportFragmentManager.fragments)
    }
}
