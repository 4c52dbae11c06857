package com.lanvilin.gps_guidance

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.lanvilin.gps_guidance.recorder.FieldRecorderService
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * What the system does for the guidance screens: runs the manifest's startup provider at process
 * start (WorkManager) and hands the binders of the app's running recorder services to bindService.
 */
object GuidanceApp {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun processStart() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
    }

    /** Creates the real service and lets bindService reach its binder. */
    fun <T : Service> service(cls: Class<T>): ServiceController<T> {
        val intent = Intent(app, cls)
        val controller = Robolectric.buildService(cls, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, cls), controller.get().onBind(intent)
        )
        return controller
    }

    fun recorders() = service(TrackRecorderService::class.java) to service(FieldRecorderService::class.java)

    fun idle(ms: Long = 500) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }
}
