/*
 * Shows a Lottie splash animation and opens the screen chosen by UserFlow once two conditions are
 * met: the animation has ended and startup data is marked ready. The two flags isAnimationShown
 * and isDataLoaded let whichever of onAnimationEnd and setDataIsLoaded runs second call
 * launchStartupActivity. If there is no access token or the first sync has not succeeded, onCreate
 * first copies each locale's XML asset into shared_prefs. Track syncing is scheduled on every
 * start, and after a successful first sync, invalid handbook operations are resynced.
 */
package com.lanvilin.task_manager

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.lanvilin.task_manager.tasks.sync.TrackSyncWorker
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.KmSupportLocale
import com.alvorix.lanvilin.managers.OrganizationManager
import com.alvorix.lanvilin.user_flow.UserFlow
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import java.io.File
import java.io.FileOutputStream

class GpsGuidanceSplashActivity : AppCompatActivity(R.layout.activity_splash) {

    /**
     * Set when the animation ends before data is ready, so setDataIsLoaded then launches at once.
     */
    private var isAnimationShown = false
    /**
     * Set when data is ready before the animation ends, so onAnimationEnd then launches.
     */
    private var isDataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSplashAnimation()
        TrackSyncWorker.scheduleWorker()

        // Both branches end in setDataIsLoaded. Only the logged-out or unsynced path copies locale
        // files first, so that copying is done before a launch can happen.
        if (lanviLinSettings.isAccessTokenExist() && lanviLinSettings.isFirstSyncSuccessful()) {
            setDataIsLoaded()
        } else {
            initLocalizationHelper()
            setDataIsLoaded()
        }

        if (lanviLinSettings.isFirstSyncSuccessful()) {
            HandbookOperationDBHelper.updateAndSyncNotValidOperations(this)
        }
    }

    private fun initSplashAnimation() {
        try {
            // Any exception while finding or configuring the view is reported to Crashlytics
            // instead of crashing the splash.
            val animationView: LottieAnimationView = findViewById(R.id.lottie_animation_view)
            animationView.setAnimation(R.raw.splash_screen)
            animationView.addAnimatorListener(listener)
        } catch (ex: Exception) {
            CrashlyticsUtils.logThrowable(ex)
        }
    }


    /**
     * Method init the region specific localization string values. Copy xml files from assets folder
     * to share_prefs.
     */
    private fun initLocalizationHelper() {
        try {
            // Each supported locale maps to an asset named after its code and to a target named
            // i18n_ plus that name under the package's shared_prefs directory. For example, a code
            // de reads de.xml and writes .../shared_prefs/i18n_de.xml.
            for (i in 0 until KmSupportLocale.values().size) {
                val loc = KmSupportLocale.values()[i].localeCode + ".xml"
                val buffer = lanviLinApplication.getInstance().resources.assets.open(loc).use { p ->
                    ByteArray(p.available()).also { p.read(it) }
                }

                val s = String.format("data/data/%s/shared_prefs/i18n_%s", "com.alvorix.lanvilin.ecu", loc)
                val targetFile = File(s)
                // A missing file is created, and written only if createNewFile returns true. An
                // existing file is overwritten with the asset's bytes, so the asset always
                // replaces an earlier copy.
                if (!targetFile.exists()) {
                    if (targetFile.createNewFile()) {
                        FileOutputStream(targetFile).use { outStream ->
                            outStream.write(buffer)
                        }
                    }
                } else {
                    FileOutputStream(targetFile).use { outStream ->
                        outStream.write(buffer)
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e("initLocalizationHelper", ex.message.orEmpty())
        }

    }

    private fun preloadData() {
        val userEntity = UserDBHelper.getCurrentUser(contentResolver)
        // Skipped when no current user is stored.
        userEntity?.updateLocale(true)
        OrganizationManager.getInstance(this).reloadOrganizationList()
    }

    private fun launchStartupActivity() {
        val cls = UserFlow.getStartupActivityClass(this)

        // Only these two startup screens get the user locale and organization list loaded before
        // they open.
        if (cls == TasksActivity::class.java
            || cls == RecordTrackActivity::class.java
        ) {
            preloadData()
        }
        // Starting is skipped when the splash is already finishing.
        if (!isFinishing) {
            val intent = Intent(this, cls)
            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the startup
            // screen does not return to the splash.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    private val listener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // Service package notifications are checked as the animation starts, and only for a
            // user with an access token.
            if (lanviLinSettings.isAccessTokenExist()) {
                ServicePackagesUpdate.checkNotification(applicationContext)
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            if (isDataLoaded) {
                launchStartupActivity()
            } else {
                isAnimationShown = true
            }
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    private fun setDataIsLoaded() {
        // Called from onCreate. It launches at once only if the animation has already finished;
        // otherwise it leaves the launch to onAnimationEnd.
        if (isAnimationShown) {
            launchStartupActivity()
        } else {
            isDataLoaded = true
        }
    }
}
