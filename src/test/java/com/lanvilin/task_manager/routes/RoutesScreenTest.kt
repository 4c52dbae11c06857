package com.lanvilin.task_manager.routes

import com.lanvilin.task_manager.AppProcess
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.task_manager.RecordKeepingTestApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 57: the pattern manager lists the A-B lines saved for the fields. */
@RunWith(RobolectricTestRunner::class)
class RoutesScreenTest {

    @Before
    fun start() {
        AppProcess.start(signedIn = true, mainProcess = true)
    }

    @After
    fun stop() { stopKoin() }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun savedLineIsListed() {
        val fieldId = RecordKeepingTestApp.field("Route field")
        val a = LatLng(50.0, 30.0002)
        val b = LatLng(50.0, 30.0012)
        runBlocking {
            GlobalContext.get().get<RecentRoutesRepository>().saveNewRoute("Lane one", a to b, listOf(a, b), fieldId.toLong())
        }

        val activity = Robolectric.buildActivity(RoutesActivity::class.java).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.rv_pick_list)
        assertTrue(AppProcess.waitFor {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            texts(list).any { it.startsWith("Lane one") }
        })
    }

    @Test
    fun searchWorksAfterTheScreenIsTurned() {
        val fieldId = RecordKeepingTestApp.field("Route field")
        val a = LatLng(50.0, 30.0002)
        val b = LatLng(50.0, 30.0012)
        runBlocking {
            GlobalContext.get().get<RecentRoutesRepository>().saveNewRoute("Lane one", a to b, listOf(a, b), fieldId.toLong())
        }

        val activity = Robolectric.buildActivity(RoutesActivity::class.java).setup().recreate().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_pick_list)
        val shown = {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            texts(list).any { it.startsWith("Lane one") }
        }
        assertTrue(AppProcess.waitFor { shown() })

        activity.search("Lane")
        assertTrue(AppProcess.waitFor { shown() })
    }
}
