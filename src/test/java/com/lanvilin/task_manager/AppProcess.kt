package com.lanvilin.task_manager

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.lanviLinApplication
import com.lanvilin.gps_guidance.recorder.FieldRecorderService
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import kotlin.coroutines.ContinuationInterceptor

/** What the system does for the app's process in every part's tests: process start, bound services, the main looper. */
object AppProcess {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The crash handler this process had before the app's first Application installed its own. */
    private val processCrashHandler: Thread.UncaughtExceptionHandler? =
        ReflectionHelpers.getStaticField(lanviLinApplication::class.java, "mDefaultUEH")

    /**
     * Process start, before any screen: the manifest's startup provider runs (WorkManager). A device has an
     * ANDROID_ID (the sync client's device id, the statistics logger's); Robolectric's has none. [signedIn]: a user
     * signed in earlier (a stored refresh token, as OAuthHelper keeps it). [mainProcess]: the app's main process
     * carries the package name (WorkManager schedules only there).
     * koin-compose keeps the first Koin it saw for the whole JVM (a lazy CompositionLocal default); Robolectric starts
     * the app's Koin again for every test, so the Compose screens are pointed at this test's Koin.
     * A process has one Application, whose crash handler hands a crash on to the process's handler; Robolectric makes
     * one for every test, and each would hand it on to an earlier test's handler, which hands it on to itself again.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    fun start(signedIn: Boolean = false, mainProcess: Boolean = false): Application {
        reviveComposeDispatcher()
        ReflectionHelpers.setStaticField(lanviLinApplication::class.java, "mDefaultUEH", processCrashHandler)
        if (mainProcess) {
            if (app.applicationInfo.processName == null) app.applicationInfo.processName = app.packageName
            org.robolectric.shadows.ShadowApplication.setProcessName(app.applicationInfo.processName)
        }
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5a17e0c0ffee0042")
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
        val lazy = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
        holder.set(LocalKoinScope, lazy.newInstance({ GlobalContext.get().scopeRegistry.rootScope }))
        holder.set(LocalKoinApplication, lazy.newInstance({ GlobalContext.get() }))
        if (signedIn) {
            app.getSharedPreferences(OAuthHelper.TOKENS_PREF, Context.MODE_PRIVATE).edit()
                .putString(OAuthHelper.REFRESH_TOKEN_KEY, "refresh").putString(OAuthHelper.ACCESS_TOKEN_KEY, "access").commit()
            OAuthHelper.resetInstance()
        }
        return app
    }

    /**
     * Compose's UI dispatcher is one per JVM. A test that ended while it had a dispatch posted to the main looper
     * leaves it marked as scheduled; Robolectric drops the message with the looper's queue, and from then on no state
     * change would reach a Compose screen. The dropped callback is posted again.
     */
    private fun reviveComposeDispatcher() {
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        fun field(name: String) = ui.javaClass.getDeclaredField(name).apply { isAccessible = true }
        val callback = field("dispatchCallback").get(ui)
        if (field("scheduledTrampolineDispatch").getBoolean(ui)) (field("handler").get(ui) as Handler).post(callback as Runnable)
        if (field("scheduledFrameDispatch").getBoolean(ui)) {
            (field("choreographer").get(ui) as Choreographer).postFrameCallback(callback as Choreographer.FrameCallback)
        }
    }

    /** As the system binds a service: the real service is created and bindService of [cls] reaches its binder. */
    fun <T : Service> serve(cls: Class<T>): ServiceController<T> {
        val intent = Intent(app, cls)
        val controller = Robolectric.buildService(cls, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, cls), controller.get().onBind(intent))
        return controller
    }

    /** The recording screens bind the recorder services. */
    fun recorders() = serve(TrackRecorderService::class.java) to serve(FieldRecorderService::class.java)

    /** Lays [root] out on a tall screen, so lists bind their rows. */
    fun layOut(root: android.view.View) {
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
    }

    /** Every text shown under [root] (laid out first, so lists bind their rows). */
    fun texts(root: android.view.View): List<String> {
        layOut(root)
        val out = mutableListOf<String>()
        fun walk(v: android.view.View) {
            if (v.visibility != android.view.View.VISIBLE) return
            if (v is android.widget.TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Taps the Compose element under [root] whose text starts with [text] (its click action, as a touch does). */
    fun clickComposeText(root: android.view.View, text: String): Boolean {
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        fun roots(v: android.view.View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            (if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        val button = roots(root).flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }.firstOrNull { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(text) }
        } ?: return false
        return button.config[SemanticsActions.OnClick].action?.invoke() ?: false
    }

    /** Runs the main looper until [done] or the timeout (work on other threads posts back to it; a loaded machine is slow). */
    fun waitFor(millis: Long = 30_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // State written outside a composition reaches the Compose screens (as Compose's own test rule does).
            Snapshot.sendApplyNotifications()
            // The main looper's clock moves with the wait, so delayed posts (e.g. the map's listeners) run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }
}
