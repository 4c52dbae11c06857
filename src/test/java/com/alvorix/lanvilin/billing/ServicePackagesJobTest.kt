/*
 * Robolectric tests of how the billing server's package answer gates features. Each test starts
 * the app process, signs in against a fresh SyncServerStub through AppCoreTestKit and grants
 * location and notification permissions. Afterwards the stub is stopped and Koin is shut down.
 * ServicePackagesUpdate.update pulls the packages from the stub. The unpaid case checks that
 * AB-line recording is refused and the subscription screen opens; the paid case checks which
 * features unlock.
 */
package com.alvorix.lanvilin.billing

import com.lanvilin.task_manager.AppProcess
import android.app.Application
import com.alvorix.lanvilin.AppCoreTestKit
import com.lanvilin.task_manager.AppProcess.app as context
import com.alvorix.lanvilin.user_flow.UserFlow
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity
import com.lanvilin.task_manager.fields.FieldsActivity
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ServicePackagesJobTest {

    private lateinit var server: SyncServerStub

    @Before
    fun setUp() {
        AppProcess.start()
        // signedIn points the app's debug endpoint at the stub, so the package updates below talk
        // to it.
        server = AppCoreTestKit.signedIn()
        shadowOf(context as Application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stop() {
        server.stop()
        // The app starts Koin for each test; it must be stopped so the next test's start does not
        // find one already running.
        stopKoin()
    }

    /** Job 20: the billing server answers unpaid; recording along an AB line is refused and the subscription screen opens. */
    @Test
    fun unpaidUserIsSentToTheSubscriptionScreen() {
        ServicePackagesUpdate.update(context) // as the first sync and every app start of a signed-in user do
        val activity = Robolectric.buildActivity(FieldsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        val allowed = UserFlow.startRecording(activity, RecorderType.TRACK, Pattern(NavPattern.AB_STRAIGHT))

        assertFalse(allowed)
        // Earlier started activities, such as permission requests, are drained until the
        // subscription screen appears; first throws if it never started.
        val next = generateSequence { shadowOf(activity).nextStartedActivity }
                .first { it.component?.className == NewSubscriptionPackageActivity::class.java.name }
        assertTrue(next.getBooleanExtra("FROM_NAVIGATION", false))
    }

    /** A purchased package unlocks exactly the features it lists. */
    @Test
    fun purchasedPackageUnlocksItsFeaturesOnly() {
        server.setPaid("farmer@example.org", true)

        ServicePackagesUpdate.update(context)

        // The stub's paid package is expected to list SECTION_CONTROL but not AB_STRAIGHT, so only
        // the first unlocks.
        assertTrue(ActiveFeaturesManagerBase.hasPremium(PackageFeature.SECTION_CONTROL))
        assertFalse(ActiveFeaturesManagerBase.hasPremium(PackageFeature.AB_STRAIGHT))
        assertTrue(ServicePackageManager.hasPurchase())
        // Exactly one purchased package is expected, identified by its code.
        assertEquals(listOf("field_guidance_license"), ServicePackageManager.getPurchasePackages()?.map { it.code })
    }
}
