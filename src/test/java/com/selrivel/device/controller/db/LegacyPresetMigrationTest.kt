package com.selrivel.device.controller.db

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.After
import org.koin.core.context.stopKoin

/**
 * Job 143: presets the old controller database holds are read back through its DAO, newest first,
 * and are gone once the migration deletes them.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyPresetMigrationTest {

    @Test
    fun presetsStoredByTheOldAppReadBackAndDelete() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val db = SelrivelDatabase.getInstance(context)
        // Rows as the old app wrote them: lists as comma-joined text.
        val insert = "INSERT INTO NtripPreset (name, createTime, country, email, mountPoint, region, registrationLink, " +
            "rolloutPartList, serverIp, serverUrl, addressType, port, username, password, isRadioMode) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        db.openHelper.writableDatabase.execSQL(
            insert,
            arrayOf("Old caster", 1000L, "UA", "a@b.c", "MP1", "EU,UA", "", "", "10.0.0.1", "", 0, "2101", "u", "p", 0)
        )
        db.openHelper.writableDatabase.execSQL(
            insert,
            arrayOf("Newer caster", 2000L, "DE", "", "RTCM3", "", "http://reg", "SN1", "", "caster.example", 1, "2102", "u2", "p2", 1)
        )

        val presets = db.ntripProviderDao().getAll()

        assertEquals(listOf("Newer caster", "Old caster"), presets.map { it.name })
        val old = presets[1]
        assertEquals(listOf("EU", "UA"), old.region)
        assertEquals(emptyList<String>(), presets[0].region)
        assertEquals(listOf("SN1"), presets[0].rolloutPartList)
        assertEquals("2101", old.port)
        assertEquals(1, presets[0].isRadioMode)

        assertEquals(1, db.ntripProviderDao().delete(old))
        assertEquals(listOf("Newer caster"), db.ntripProviderDao().getAll().map { it.name })
        assertTrue(db.ntripProviderDao().getById(intArrayOf(old.id)).isEmpty())
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
