/*
 * Checks how a section control manager turns a field's GeoJSON and a saved matrix name into calls
 * on the section control service. The manager is built directly on a recording fake that answers
 * every init or restore with success. The first test reads the recorded call list back in order;
 * the second checks that initField returns false when the GeoJSON has no usable geometry.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.os.IBinder
import com.selrivel.section_control.IBitmapPathListener
import com.selrivel.section_control.IResultListener
import com.selrivel.section_control.ISectionControl
import com.selrivel.section_control.ISectionControlHealthStateListener
import com.selrivel.section_control.ISectionControlListener
import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.resolver.SectionControlManagerImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.After
import org.koin.core.context.stopKoin
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse

/**
 * The navigation screen passes "no saved matrix" to the section control as an empty file name:
 * that starts a new field with only the geometry keys of the GeoJSON, while a saved name restores it.
 */
@RunWith(RobolectricTestRunner::class)
class SectionControlFieldInitTest {

    /**
     * Fake service in which only initField and restoreField act: each appends a line naming the
     * call and reports success at once through the listener, so the manager never waits on a real
     * process. Every other method does nothing, and asBinder returns null.
     */
    private class RecordingService : ISectionControl {
        val calls = mutableListOf<String>()
        override fun resolvePosition(newPosition: ImplementPosition?) = Unit
        override fun setListener(listener: ISectionControlListener?, healthStateListener: ISectionControlHealthStateListener?) = Unit
        override fun setManuallySectionStates(sectionEnds: ByteArray?) = Unit
        /**
         * Records the basePath exactly as the manager passes it, so the first test can check which
         * GeoJSON keys were kept.
         */
        override fun initField(basePath: String, implementParams: ImplementParams?, resultListener: IResultListener) {
            calls += "init $basePath"
            resultListener.onResponse(true)
        }
        /**
         * Only the file name is recorded, so the test proves the saved name was forwarded, not
         * what base path came with it.
         */
        override fun restoreField(filePath: String, basePath: String, implementParams: ImplementParams?, resultListener: IResultListener) {
            calls += "restore $filePath"
            resultListener.onResponse(true)
        }
        override fun stopInitField() = Unit
        override fun saveFile(basePath: String?, resultListener: IResultListener?) = Unit
        override fun createAndGetBitmapPath(bitmapPathListener: IBitmapPathListener?) = Unit
        override fun killProcess() = Unit
        override fun printMatrix() = Unit
        override fun asBinder(): IBinder? = null
    }

    /**
     * A closed triangle carrying a properties object; the expected init call shows the manager
     * keeping only type and coordinates.
     */
    private val geoJson = """{"type":"Polygon","coordinates":[[[0,0],[1,0],[1,1],[0,0]]],"properties":{"name":"A"}}"""

    @Test
    fun emptyMatrixNameStartsNewFieldAndSavedNameRestoresIt() = runBlocking {
        val service = RecordingService()
        val manager = SectionControlManagerImpl(service)

        // An empty matrix name is expected to take the initField path.
        assertTrue(manager.initField(geoJson, ImplementParams(), ""))
        // A non-empty name is expected to take the restoreField path instead.
        assertTrue(manager.initField(geoJson, ImplementParams(), "Field_1_42.bin"))

        // The list is compared exactly, so any extra call, such as an init before the restore,
        // fails the test.
        assertEquals(
            listOf(
                """init {"type":"Polygon","coordinates":[[[0,0],[1,0],[1,1],[0,0]]]}""",
                "restore Field_1_42.bin"
            ),
            service.calls
        )
    }

    @Test
    fun fieldWithoutTopLevelCoordinatesIsRefusedInsteadOfWaiting() = runBlocking {
        val manager = SectionControlManagerImpl(RecordingService())
        // Wrapping the polygon in a GeometryCollection leaves no coordinates key at the top level.
        val collection = """{"type":"GeometryCollection","geometries":[$geoJson]}"""

        // If the manager hung, withTimeout would throw after 5 s and fail the test; it must
        // instead return false.
        assertFalse(withTimeout(5_000) { manager.initField(collection, ImplementParams(), "") })
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
