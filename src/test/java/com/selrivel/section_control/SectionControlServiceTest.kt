/*
 * Binds SectionControlService under Robolectric, loads a square field with a three-section
 * implement, then resolves positions and reads the section states the manager reports. Every test
 * needs bind to have run first, because manager is set only after the binding callback fires.
 * sectionsAt is the one path to a reading: it resolves a position, then waits for the first array
 * from observeSectionControl. Each reading also depends on the positions resolved before it, since
 * covered ground builds up as positions are resolved.
 */
package com.selrivel.section_control

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.SectionType
import com.selrivel.section_control.service.SectionControlService
import com.selrivel.section_control.service.ServiceBinder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.koin.core.context.stopKoin

/**
 * Job 144: the section-control service, bound through ServiceBinder, switches sections by what
 * lies under them: field (on), outside (off), ground already covered (off).
 */
@RunWith(RobolectricTestRunner::class)
class SectionControlServiceTest {

    private lateinit var manager: SectionControlManager

    // About 70 m x 70 m around 50N 30E.
    private val field = """{"type":"Polygon","coordinates":[[[29.9995,49.9997],[30.0005,49.9997],[30.0005,50.0003],[29.9995,50.0003],[29.9995,49.9997]]],"properties":{"name":"test"}}"""

    /**
     * Three sections of 2.0 m give a 6 m implement, and every reported array is expected to hold
     * one entry per section.
     */
    private val params = ImplementParams().apply {
        sections = 3
        sectionsWidth = doubleArrayOf(2.0, 2.0, 2.0)
    }

    @Before
    fun bind() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val service = Robolectric.buildService(SectionControlService::class.java).create().get()
        // Robolectric hands this binder to any bindService call for the component, so
        // ServiceBinder connects to the service built above rather than starting its own.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SectionControlService::class.java), service.onBind(Intent())
        )
        var bound: SectionControlManager? = null
        ServiceBinder().bindServiceAndGet(app, object : ServiceBinder.OnServiceConnected {
            override fun onServiceConnected(manager: SectionControlManager) {
                bound = manager
            }
        })
        // The connection callback is posted to the main looper; without idling it, bound would
        // still be null on the next line.
        shadowOf(Looper.getMainLooper()).idle()
        manager = assertNotNullAndGet(bound)
    }

    /**
     * Fails the test with an assertion, not a null-pointer error, when binding never delivered a
     * manager.
     */
    private fun <T> assertNotNullAndGet(value: T?): T {
        assertNotNull(value)
        return value!!
    }

    private fun position(lat: Double, lon: Double) = ImplementPosition().apply {
        latitude = lat.toString()
        longitude = lon.toString()
        bearing = 0f
    }

    private fun sectionsAt(lat: Double, lon: Double): Array<SectionType> = runBlocking {
        manager.resolvePosition(position(lat, lon))
        withTimeout(5_000) { manager.observeSectionControl().first() }
    }

    @Test
    fun sectionsFollowFieldAndCoverage() = runBlocking {
        // initField reports success as a Boolean, and the field must be loaded before any position
        // can resolve to field or coverage.
        assertTrue(withTimeout(30_000) { manager.initField(field, params) })

        val start = sectionsAt(50.0, 30.0)
        assertEquals(3, start.size)
        assertTrue(start.all { it == SectionType.FIELD_AREA })

        // Drive north ~11 m, then come back over the same ground.
        for (step in 1..10) sectionsAt(50.0 + step * 0.00001, 30.0)
        val back = sectionsAt(50.0, 30.0)
        // Latitudes from 50.0 to 50.0001 were already resolved on the way north, so at least one
        // section must now see covered ground.
        assertTrue(back.joinToString(), back.any { it == SectionType.CULTIVATED_FIELD })

        // Far outside the field matrix nothing is known, so no section is switched on.
        val outside = sectionsAt(50.002, 30.0)
        assertTrue(outside.joinToString(), outside.none { it == SectionType.FIELD_AREA })
    }

    @Test
    fun brokenFieldGeometryIsRefused() = runBlocking {
        // A ring of a single point encloses no area, so initField must answer false rather than
        // throw.
        assertFalse(withTimeout(10_000) { manager.initField("""{"type":"Polygon","coordinates":[[[1,2]]]}""", params) })
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
