package com.selrivel.device.controller.db

import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesActivity
import com.lanvilin.task_manager.AppProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 143: the NTRIP presets the old app kept in its controller database are moved, when the settings screen checks
 * the app's version (AppVersionCheckViewModel), into the app's own store for the user's farm, each with its sync uri,
 * and are gone from the old database.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyPresetMigrationTest {

    @Test
    fun settingsScreenMovesTheOldPresetsToTheFarm() {
        AppProcess.start(signedIn = true)
        // The user's farm, as the first sync gives it.
        val farm = OrganizationEntity().apply { name = "Farm"; uri = "org-farm" }
        val farmId = OrganizationDBHelper.saveOrganization(AppProcess.app.contentResolver, farm).lastPathSegment!!.toInt()
        OrganizationDBHelper.saveMainOrganizationID(AppProcess.app.contentResolver, farmId)
        // Rows as the old app wrote them: lists as comma-joined text.
        val old = SelrivelDatabase.getInstance(AppProcess.app)
        val insert = "INSERT INTO NtripPreset (name, createTime, country, email, mountPoint, region, registrationLink, " +
            "rolloutPartList, serverIp, serverUrl, addressType, port, username, password, isRadioMode) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        old.openHelper.writableDatabase.execSQL(
            insert, arrayOf("Old caster", 1000L, "UA", "a@b.c", "MP1", "EU,UA", "", "", "10.0.0.1", "", 0, "2101", "u", "p", 0)
        )
        old.openHelper.writableDatabase.execSQL(
            insert, arrayOf("Newer caster", 2000L, "DE", "", "RTCM3", "", "http://reg", "SN1", "", "caster.example", 1, "2102", "u2", "p2", 1)
        )

        Robolectric.buildActivity(MainPreferencesActivity::class.java).setup()

        assertTrue(AppProcess.waitFor { runBlocking(Dispatchers.IO) { old.ntripProviderDao().getAll().isEmpty() } })
        val moved = runBlocking(Dispatchers.IO) { SelriVelSpatiaDatabase.getInstance(AppProcess.app).ntripProvidersDao().getAll() }
            .sortedBy { it.name }
        assertEquals(
            listOf("Newer caster caster.example:2102 RTCM3 u2 radio 1", "Old caster 10.0.0.1:2101 MP1 u radio 0"),
            moved.map { "${it.name} ${it.serverIp.ifEmpty { it.serverUrl }}:${it.port} ${it.mountPoint} ${it.username} radio ${it.isRadioMode}" },
        )
        assertTrue(moved.toString(), moved.all { it.orgId == farmId && it.uri.isNotEmpty() })
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
