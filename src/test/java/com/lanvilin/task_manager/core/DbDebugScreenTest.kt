/*
 * Checks that the DB debug screen writes one block per stored organisation. Two organisations are
 * saved through the content resolver before the activity is built, so the dump is complete once
 * setup() returns, and the test counts the separator that ends each block.
 */
package com.lanvilin.task_manager.core

import com.lanvilin.task_manager.AppProcess
import android.widget.TextView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.lanvilin.task_manager.core.sidebar.tests.DbDebugActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 67: the DB debug screen dumps every stored organisation. */
@RunWith(RobolectricTestRunner::class)
class DbDebugScreenTest {

    @Before
    fun start() {
        // mainProcess = true starts the app as its main process, so the app and its content
        // resolver are ready before the first save.
        AppProcess.start(mainProcess = true)
    }

    @After
    fun stop() { stopKoin() }

    @Test
    fun organisationsAreListed() {
        val cr = AppProcess.app.contentResolver
        listOf("Home farm", "Hill farm").forEach { name ->
            OrganizationDBHelper.saveOrganization(cr, OrganizationEntity().apply { setName(name) })
        }

        val activity = Robolectric.buildActivity(DbDebugActivity::class.java).setup().get()

        val dump = activity.findViewById<TextView>(R.id.tv_debug_text).text.toString()
        // Two saved organisations give two separators in the dump, one per organisation; a third
        // would mean a row was listed twice.
        assertEquals(2, Regex("-------------/////---------------").findAll(dump).count())
    }
}
