package com.lanvilin.gps_guidance.ui

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.Context
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.alvorix.lanvilin.auth.OAuthHelper
import com.lanvilin.gps_guidance.recorder.FieldRecorderService
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the gps_guidance screens find in a running app: the manifest's startup provider (WorkManager)
 * has run at process start, and a user is signed in (a stored refresh token, as OAuthHelper keeps it).
 */
object GpsUiProcess {
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        }
        app.getSharedPreferences(OAuthHelper.TOKENS_PREF, Context.MODE_PRIVATE).edit()
            .putString(OAuthHelper.REFRESH_TOKEN_KEY, "refresh").putString(OAuthHelper.ACCESS_TOKEN_KEY, "access").commit()
        OAuthHelper.resetInstance()
    }

    /** The recording screen binds the recorder services: the system creates each and hands its binder to the binding. */
    fun serveRecorderServices() {
        serve(TrackRecorderService::class.java)
        serve(FieldRecorderService::class.java)
    }

    private fun <T : Service> serve(service: Class<T>) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(app, service)
        val binder = Robolectric.buildService(service, intent).create().get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, service), binder)
    }
}
