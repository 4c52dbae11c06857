package com.alvorix.lanvilin.billing.controller

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.stubs.server.SyncServerStub
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.lanvilin.gps_guidance.ui.StartTrialActivity
import com.lanvilin.task_manager.RecordKeepingTestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLog
import com.raldetia.rest.api.client.http.HttpException

/** The old billing controllers (licence key, trial) against the billing server stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class OldBillingControllersTest {

    private lateinit var server: SyncServerStub
    private lateinit var activity: AppCompatActivity

    @Before
    fun signIn() {
        // As the system does at process start: the manifest's startup provider sets up WorkManager.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.alvorix.lanvilin.androidx-startup")
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        server = SyncServerStub.start()
        lanviLinSettings.setPref("SYNC_DEV_ENDPOINT", server.url() + "/RESTService")
        OAuthHelper.resetInstance()
        OAuthHelper.getInstance(activity).authorize("farmer@example.org", "pw")
    }

    @After
    fun stop() {
        OAuthHelper.resetInstance()
        server.stop()
        stopKoin()
    }

    private fun controllerWithKey(key: String) = ActivateLicenseKeyController.forActivity(activity).apply {
        initView(EditText(activity).apply { setText(key) })
    }

    /** MessageToast shows its text in a toast view of its own. */
    private fun latestToastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(R.id.message)?.text?.toString()

    private fun runMainUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Job 37: a well-formed licence key goes to the billing server, which refuses it. */
    @Test
    fun wellFormedKeyIsRefusedByTheBillingServer() {
        val controller = controllerWithKey("1234-5678")
        assertTrue(controller.validateLicenseCode())
        var succeeded = false
        val errors = mutableListOf<Int>()

        controller.activate({ succeeded = true }, { errors += it })

        runMainUntil { errors.isNotEmpty() || succeeded }
        assertFalse(succeeded)
        assertEquals(listOf(-1), errors)
        assertEquals(activity.getString(R.string.error_activate_license_key).translate(), latestToastText())
        // The unrecognised refusal goes to the crash reports as a non-fatal.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.throwable is HttpException })
    }

    /** Job 33: a user action (cancelling the key entry) is reported to Mixpanel and Firebase Analytics. */
    @Test
    fun cancelledKeyEntryIsReportedToAnalytics() {
        val controller = controllerWithKey("")
        ShadowLog.clear()
        controller.cancelActivation()

        val mixpanel = ShadowLog.getLogsForTag("MixpanelAPI").map { it.msg }.filter { it.startsWith("track ") }
        val firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("event ") }
        assertEquals(1, mixpanel.size)
        assertEquals(1, firebase.size)
        // Both carry the same event name; Mixpanel gets the properties as JSON, Firebase as a bundle.
        assertEquals(mixpanel[0].split(' ')[1], firebase[0].split(' ')[1])
        assertTrue(mixpanel[0], mixpanel[0].contains("\"Status\":\"Cancel\"", ignoreCase = true))
    }

    @Test
    fun malformedKeyIsStoppedBeforeTheServer() {
        assertFalse(controllerWithKey("1234-567").validateLicenseCode())
        assertEquals(activity.getString(R.string.error_invalid_license_key).translate(), latestToastText())
    }

    /**
     * Job 36: starting a trial of a server package opens the trial form for that package; the form, sent with the SMS
     * code, asks the billing server, whose refusal reaches the screen.
     */
    @Test
    fun trialStartOpensTheTrialFormOfThePackage() {
        // As the app does at start: the packages come from the billing server.
        ServicePackagesUpdate.update(activity)
        val packages = SimpleDBHelper.getEntityList(SimpleDBHelper.query(activity.contentResolver, TABLES.SERVICE_PACKAGES), ServicePackageEntity.ENTITY_CREATOR)
        val premium = BillingEntity(activity, packages.single { it.code == "field_guidance_license" })
        var started = false

        BillingActionController.forActivity(activity).startTrial(premium) { started = true }

        // The package asks for the trial form: its screen opens for a result.
        val form = shadowOf(activity).nextStartedActivityForResult
        assertEquals(StartTrialActivity::class.java.name, form.intent.component!!.className)
        assertEquals(BillingActionController.REQUEST_START_TRIAL, form.requestCode)
        RecordKeepingTestApp.signedIn() // the user's profile, as the first sync stores it
        val screen = Robolectric.buildActivity(StartTrialActivity::class.java, form.intent).setup().get()
        assertEquals("field_guidance_license", screen.title.toString())
        assertFalse(started)

        screen.findViewById<EditText>(R.id.et_name).setText("Anna")
        screen.findViewById<EditText>(R.id.et_phone).setText("+4915123456789")
        screen.findViewById<android.view.View>(R.id.btn_start_trial).performClick()
        screen.findViewById<EditText>(R.id.et_validate_code).setText("1234")
        screen.findViewById<android.view.View>(R.id.btn_start_trial).performClick()

        // The app's screens show messages in their own message box.
        fun shown() = screen.findViewById<android.view.View>(R.id.fl_toast_container).findViewById<android.widget.TextView>(R.id.message)?.text?.toString()
        val refused = activity.getString(R.string.error_activate_trial).translate()
        runMainUntil { shown() == refused }
        assertEquals(refused, shown())
    }
}
