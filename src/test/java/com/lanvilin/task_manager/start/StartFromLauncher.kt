package com.lanvilin.task_manager.start

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.alvorix.lanvilin.R
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.task_manager.AppProcess
import com.lanvilin.task_manager.authorization.BaseAuthorizationActivity
import com.lanvilin.stubs.server.SyncServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * The program from its launcher, with the stand-ins running (sync/OAuth server on 127.0.0.1, Firebase
 * and sign-in stand-ins): splash -> language -> sign-in -> first-sync date -> first sync ->
 * RecordTrackActivity. Each screen reached is printed (what it shows) and, with
 * -Drobolectric.graphicsMode=NATIVE, drawn into target/start-screens. StartFromLauncherTest runs the
 * same walk in the test suite.
 *
 *   mvn -q -o test -Dkotlin.compiler.daemon=false -Dtest=StartFromLauncher -Drobolectric.graphicsMode=NATIVE
 */
@RunWith(StartFromLauncher.Runner::class)
open class StartFromLauncher {

    /** Runs with the app's Application class as far as it is built (the manifest leaves it out until then). */
    class Runner(klass: Class<*>) : RobolectricTestRunner(klass) {
        @Deprecated("the global config is still the base of every test's config")
        override fun buildGlobalConfig(): Config {
            val app = APPLICATIONS.firstNotNullOfOrNull { load(it) } ?: Application::class.java
            @Suppress("UNCHECKED_CAST")
            return Config.Builder().setApplication(app as Class<out Application>).build()
        }
    }

    private lateinit var server: SyncServerStub
    private val walked = mutableListOf<String>()
    private var signInOutcome = ""

    @Before
    fun setUp() {
        server = SyncServerStub.start()
        // Frames follow the clock that the walk advances: the sync dialog's endless spinner would
        // otherwise keep the looper busy for ever.
        ShadowChoreographer.setPaused(true)
        // The debug build's developer endpoint setting points sign-in and sync at the stand-in.
        lanviLinSettings.setPref(lanviLinSettings.SYNC_DEV_ENDPOINT, server.url())
        // A new process has no OAuth helper yet (it keeps the server URL it was made with).
        OAuthHelper.resetInstance()
    }

    @After
    fun tearDown() {
        server.stop()
        if (GlobalContext.getOrNull() != null) GlobalContext.stopKoin()
        println("== path: " + walked.joinToString(" -> "))
        println("== start-path classes: " + PATH.joinToString { it.substringAfterLast('.') + if (load(it) == null) " (not built)" else " (built)" })
    }

    @Test
    fun startFromLauncher() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("== application: ${app.javaClass.name}")
        AppProcess.start()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var intent: Intent? = launch ?: Intent().setClassName(app, SPLASH)
        var steps = 0
        while (intent != null && steps++ < 8) {
            val name = intent.component?.className ?: break
            val cls = load(name)
            if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
                walked += name.substringAfterLast('.') + " (not built yet)"
                println("== next screen $name is not built yet; the walk stops here")
                break
            }
            walked += cls.simpleName
            if (name == GUIDANCE) serveBoundServices(RECORDERS)
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
            // The window manager tells a shown window it is visible (the splash animation plays only then).
            ReflectionHelpers.callInstanceMethod<Any>(controller.get().window.decorView.parent, "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
            idle(Duration.ofMillis(500))
            ScreenReport.activity(cls.simpleName, controller.get())
            intent = act(controller)
        }
        // Jobs 1-3, 5, 7, 8: the user signed in against the server, the first sync ran and finished,
        // the app went on to the guidance screen, and its sidebar leads to the hub and the equipment dashboard.
        assertEquals(signInOutcome, listOf("GpsGuidanceSplashActivity", "SelectLanguageActivity", "AuthActivity",
            "FirstSyncService", "RecordTrackActivity", "RecordKeepingActivity", "AsbConnectActivity"), walked)
        assertTrue(lanviLinSettings.isFirstSyncSuccessful())
    }

    /** Does on each screen what a user does there; returns the next screen's intent, if any. */
    private fun act(controller: ActivityController<Activity>): Intent? {
        val activity = controller.get()
        when (activity.javaClass.simpleName) {
            "GpsGuidanceSplashActivity" -> {
                // The animation's end launches the startup screen chosen by UserFlow (Lottie loads the
                // animation on a worker thread first).
                AppProcess.waitFor(20_000) {
                    idle(Duration.ofMillis(200))
                    shadowOf(activity).peekNextStartedActivity() != null
                }
            }
            "SelectLanguageActivity" -> {
                click(activity, "btnContinue")
            }
            "AuthActivity" -> signIn(activity as FragmentActivity)
            // From the guidance screen's sidebar to the record-keeping hub, and from there to the equipment dashboard.
            "RecordTrackActivity" -> sidebar(activity, activity.getString(R.string.activity_record_keeping_title))
            "RecordKeepingActivity" -> sidebar(activity, activity.getString(R.string.common_my_equipment))
        }
        idle(Duration.ofMillis(500))
        return shadowOf(activity).nextStartedActivity?.takeUnless { isService(it) }
            ?: startedServices(activity)
    }

    private fun signIn(activity: FragmentActivity) {
        // Sign-in screen -> the e-mail log-in form (the GDPR consent dialog comes first once).
        click(activity, "btnLogIn")
        idle(Duration.ofMillis(500))
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.let { gdpr ->
            ScreenReport.dialog("GDPR consent", gdpr.requireDialog())
            clickIn(gdpr.requireDialog().window!!.decorView, activity, "btnAcceptGdpr", "btnAccept")
            idle(Duration.ofMillis(500))
        }
        ScreenReport.activity("AuthActivity log-in", activity)
        type(activity, "tietEmail", "farmer@example.org")
        type(activity, "tietPassword", "harvest2024")
        idle(Duration.ofSeconds(1))
        click(activity, "btnLogIn")
        // The OAuth call runs on a loader thread against the server stand-in.
        AppProcess.waitFor(60_000) {
            activity.supportFragmentManager.fragments.any { it is DialogFragment } ||
                shadowOf(activity).peekNextStartedService() != null
        }
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach {
            // The date dialog is Compose: once it is shown and composed (on a loaded machine that can
            // come after the fragment is added), tap its "Sync now" button (all data, no date chosen).
            val clicked = AppProcess.waitFor(20_000) {
                it.dialog?.window?.decorView?.let { v -> AppProcess.clickComposeText(v, "Sync now") } == true
            }
            it.dialog?.let { d -> ScreenReport.dialog("first-sync date", d) }
            if (!clicked) println("   (no Sync now to click)")
        }
        // The choice reaches the activity through the dialog's event collector, which Compose starts.
        AppProcess.waitFor(20_000) { shadowOf(activity).peekNextStartedService() != null }
        signInOutcome = "sign-in error: '" + BaseAuthorizationActivity.LAST_SIGN_IN_UP_EXCEPTION + "', toast: '" +
            ShadowToast.getTextOfLatestToast() + "', dialogs: " + activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
    }

    /** Opens the sidebar, taps the row named [title] and lets the drawer close. */
    private fun sidebar(activity: Activity, title: String) {
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        val drawer = all(activity.window.decorView).filterIsInstance<DrawerLayout>().first()
        drawer.openDrawer(GravityCompat.START, false)
        idle(Duration.ofMillis(500))
        val row = all(drawer).firstOrNull { it.id == R.id.ll_sidebar_item && all(it).any { t -> (t as? TextView)?.text == title } }
        if (row == null) println("   (no sidebar row $title)") else row.performClick()
        drawer.closeDrawer(GravityCompat.START, false)
        idle(Duration.ofMillis(500))
        // The sidebar may ask for permissions first; that is not the next screen.
        while (shadowOf(activity).peekNextStartedActivity()?.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
            shadowOf(activity).nextStartedActivity
        }
    }

    /** FirstSyncService is started as a foreground service: run it here the way the system would. */
    private fun startedServices(activity: Activity): Intent? {
        val service = shadowOf(activity).nextStartedService ?: return null
        val cls = load(service.component!!.className) ?: return null
        walked += cls.simpleName
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildService(cls as Class<Service>, service).create().startCommand(0, 1)
        AppProcess.waitFor(30_000) { shadowOf(activity).peekNextStartedActivity() != null }
        controller.destroy()
        return shadowOf(activity).nextStartedActivity
    }

    /** The guidance screen binds the recorder services: the system creates each and hands its binder over. */
    private fun serveBoundServices(names: List<String>) {
        for (name in names) {
            @Suppress("UNCHECKED_CAST")
            AppProcess.serve(load(name) as Class<Service>)
        }
    }

    private fun isService(intent: Intent): Boolean {
        val cls = load(intent.component?.className ?: return false) ?: return false
        return Service::class.java.isAssignableFrom(cls)
    }

    private fun viewById(root: View, activity: Activity, vararg names: String): View? {
        // Layout ids are written either as the binding field (btnLogIn) or in snake case (btn_log_in).
        for (name in names.flatMap { listOf(it, it.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()) }) {
            val id = activity.resources.getIdentifier(name, "id", activity.packageName)
            if (id != 0) root.findViewById<View>(id)?.let { return it }
        }
        return null
    }

    private fun click(activity: Activity, vararg names: String) =
        clickIn(activity.window.decorView, activity, *names)

    private fun clickIn(root: View, activity: Activity, vararg names: String) {
        val view = viewById(root, activity, *names)
        if (view == null) println("   (no ${names.first()} to click)") else view.performClick()
    }

    private fun type(activity: Activity, name: String, text: String) {
        (viewById(activity.window.decorView, activity, name) as? EditText)?.setText(text)
    }

    private fun idle(duration: Duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    companion object {
        const val SPLASH = "com.lanvilin.task_manager.GpsGuidanceSplashActivity"
        val PATH = listOf(
            "com.lanvilin.task_manager.lanviLinApplication",
            "com.alvorix.lanvilin.lanviLinSettings",
            SPLASH,
            "com.alvorix.lanvilin.user_flow.UserFlow",
            "com.lanvilin.task_manager.language.SelectLanguageActivity",
            "com.lanvilin.task_manager.authorization.AuthActivity",
            "com.lanvilin.task_manager.synchronization_date.SynchronizationDateDialog",
            "com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService",
            GUIDANCE
        )
        const val GUIDANCE = "com.lanvilin.gps_guidance.ui.RecordTrackActivity"
        val RECORDERS = listOf(
            "com.lanvilin.gps_guidance.recorder.TrackRecorderService",
            "com.lanvilin.gps_guidance.recorder.FieldRecorderService"
        )
        val APPLICATIONS = listOf(
            "com.lanvilin.task_manager.lanviLinApplication",
            "com.alvorix.lanvilin.lanviLinApplication"
        )

        fun load(name: String): Class<*>? = try {
            Class.forName(name, false, StartFromLauncher::class.java.classLoader)
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
