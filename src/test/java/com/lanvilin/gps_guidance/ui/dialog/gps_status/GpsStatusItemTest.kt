/*
 * Checks how GpsStatusItem.create turns a StatusChangedEvent into a panel row. The status code is
 * kept and the description's text becomes text1. Only a description that reports an action gives
 * text2 and an action whose call() runs performAction. Each test builds anonymous StatusCheck and
 * StatusDescription objects and reads the item's fields, and Koin is stopped after each one.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.status_check.StatusChangedEvent
import com.alvorix.lanvilin.status_check.StatusCheck
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.status_check.StatusDescription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 82 (GPS status panel): a provider check's state becomes the panel row; a check that offers
 * an action shows its action text and runs it on tap.
 */
@RunWith(RobolectricTestRunner::class)
class GpsStatusItemTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * An empty anonymous check; the events need some check, and no member of it is used.
     */
    private val check = object : StatusCheck() {}

    @Test
    fun checkWithActionGivesSecondLineAndRunsTheAction() {
        // Counts performAction calls, so a single item.action call must leave it at 1.
        var performed = 0
        val description = object : StatusDescription() {
            override fun getDescription(context: Context) = "Bluetooth is off"
            override fun hasAction() = true
            override fun getActionDescription(context: Context) = "Turn on"
            override fun performAction(context: Context) { performed++ }
        }
        val item = GpsStatusItem.create(context, StatusChangedEvent(check, StatusCode.ERROR, description))

        assertEquals(StatusCode.ERROR, item.statusCode)
        assertEquals("Bluetooth is off", item.text1)
        assertEquals("Turn on", item.text2)
        // action is non-null here because hasAction returns true; call() runs it once.
        item.action!!.call()
        assertEquals(1, performed)
    }

    @Test
    fun checkWithoutActionOrDescription() {
        // Overrides only getDescription, so hasAction keeps its default, and the null text2 and
        // action below show that the default is no action.
        val plain = object : StatusDescription() {
            override fun getDescription(context: Context) = "Waiting for fix"
        }
        val item = GpsStatusItem.create(context, StatusChangedEvent(check, StatusCode.IN_PROGRESS, plain))
        assertEquals("Waiting for fix", item.text1)
        assertNull(item.text2)
        assertNull(item.action)

        // A null description still gives an item, whose text1 is empty rather than null.
        val empty = GpsStatusItem.create(context, StatusChangedEvent(check, StatusCode.READY, null))
        assertTrue(empty.text1.isEmpty())
    }

    @After
    fun stop() = stopKoin()
}
