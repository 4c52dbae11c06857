package com.lanvilin.task_manager

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.CompositionLocal
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.google.android.gms.maps.model.LatLng
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the record-keeping screen tests share: the process start as the system does it, and fields put in through the app's DB helper. */
object RecordKeepingTestApp {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Process start: the manifest's startup provider initialises WorkManager. koin-compose keeps the
     * first Koin it saw for the whole JVM (a lazy CompositionLocal default); Robolectric starts the
     * app's Koin again for every test, so the Compose screens are pointed at this test's Koin.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    fun processStart() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
        val lazy = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
        holder.set(LocalKoinScope, lazy.newInstance({ GlobalContext.get().scopeRegistry.rootScope }))
        holder.set(LocalKoinApplication, lazy.newInstance({ GlobalContext.get() }))
    }

    /** A square field of about 100 m x 100 m, stored as the field editor stores one. */
    fun field(name: String = "North"): Int {
        val points = listOf(
            LatLng(50.0000, 30.0000), LatLng(50.0000, 30.0014),
            LatLng(50.0009, 30.0014), LatLng(50.0009, 30.0000),
        )
        return FieldDBHelper.insert(app.contentResolver, name, "", -1, FieldEntity.GeometrySource.MANUAL, points, -1).toInt()
    }

    /** Runs the main looper (and lets the view models' background work land) until [done]. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
