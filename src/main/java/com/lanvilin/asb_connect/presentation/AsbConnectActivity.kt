/*
 * Opens the app's screens inside a single navigation host, picking which navigation graph to start
 * from a NavigationGraph value passed in the launching intent. The locale comes from an intent
 * extra and is applied first, and the screen orientation is locked. Then, only on first creation,
 * either a new NavHostFragment is committed into the container, or, for the installation-selection
 * case, the host already in the container gets the dashboard graph with a different start
 * destination and its arguments. On recreation, the fragment manager restores the existing host
 * and nothing is rebuilt.
 */
package com.lanvilin.asb_connect.presentation

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.installation.FragmentOwner
import com.lanvilin.asb_connect.presentation.machinery.installation.ScreenInitialData
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationScreen
import com.lanvilin.ui.extensions.isPortrait
import java.util.Locale

class AsbConnectActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The locale is applied before super.onCreate and setContentView, so the layout inflated
        // below picks up strings in that locale.
        setActivityLocale()
        // SCREEN_ORIENTATION_LOCKED keeps whatever rotation the device is in at launch.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asb_connect)
        setUpNavigation(savedInstanceState)
    }

    private fun setActivityLocale() {
        // With no extras at all, this block is skipped and the current locale stays; with extras
        // but no ACTIVITY_LOCALE key, the locale falls back to "en".
        intent.extras?.run {
            val locale = Locale(getString(ACTIVITY_LOCALE, "en"))
            val res = resources
            val conf = res.configuration
            // Locale.setDefault is process-wide, so it also affects formatting outside this
            // activity.
            Locale.setDefault(locale)
            conf.setLocale(locale)
            res.updateConfiguration(conf, res.displayMetrics)
        }
    }

    private fun setUpNavigation(savedInstanceState: Bundle?) {
        // A restored instance already holds its NavHostFragment in the fragment manager, and
        // committing another one would replace the restored back stack.
        if (savedInstanceState == null) {
            // A missing "type" extra, or missing extras, starts the dashboard graph.
            val connection = intent.extras?.getParcelable<NavigationGraph>(KEY_TYPE) ?: NavigationGraph.Dashboard
            val navHostFragment = when (connection) {
                NavigationGraph.Dashboard -> NavHostFragment.create(R.navigation.main_dashboard_graph)
                // All intent extras, including "type" and the locale key, become the start
                // destination's arguments.
                NavigationGraph.Machinery -> NavHostFragment.create(R.navigation.main_machinery_graph, intent.extras)
                NavigationGraph.ManualWheelOverride -> NavHostFragment.create(R.navigation.main_manual_wheel, intent.extras)
                NavigationGraph.AsbSteerAdjustParam -> NavHostFragment.create(R.navigation.asb_steer_adjustment_graph)
                is NavigationGraph.BearingCalibrationParam -> {
                    // The installation id reaches the calibration graph's start destination under
                    // the "installationId" argument key.
                    val args = Bundle().apply {
                        putInt("installationId", connection.installationId)
                    }
                    NavHostFragment.create(R.navigation.bearing_calibration_graph, args)
                }
                is NavigationGraph.SelectInstallationFragment -> {
                    handleSelectInstallationMarshering(connection.isSteerReady, connection.vehicleId, connection.asbInstallationId, connection.owner)
                    // The early return skips the transaction below, because this branch configures
                    // the host that is already in the container instead of adding a new one.
                    return
                }
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fcv_parent_host_fragment, navHostFragment)
                .setPrimaryNavigationFragment(navHostFragment)
                .commit()
        }
    }

    private fun handleSelectInstallationMarshering(isSteerReady: Boolean, vehicleId: Int?, asbInstallationId: Int?, owner: FragmentOwner) {
        // This requires a NavHostFragment to already occupy fcv_parent_host_fragment; otherwise
        // the cast throws.
        val navHost = supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        val navController = navHost.navController
        val navGraph = navController.navInflater
            .inflate(R.navigation.main_dashboard_graph)
        navGraph.setStartDestination(R.id.selectInstallationFragment)
        val args = Bundle().apply {
            putBoolean("isSteerReady", isSteerReady)
            // A null vehicleId leaves the "vehicleId" key absent rather than storing a
            // placeholder.
            vehicleId?.let {
                putInt("vehicleId", vehicleId)
            }
            // The screen passed in ScreenInitialData is chosen from the current orientation.
            putParcelable("screenInitialMode", ScreenInitialData(vehicleId, asbInstallationId, SelectInstallationScreen.getVehiclesScreen(isPortrait()), owner = owner))
        }
        // setGraph replaces any graph the controller held and opens selectInstallationFragment
        // with these arguments.
        navController.setGraph(navGraph, args)
    }

    companion object {
        /**
         * The intent extra key under which a NavigationGraph parcelable is expected.
         */
        const val KEY_TYPE = "type"
        const val ACTIVITY_LOCALE = "ACTIVITY_LOCALE"
    }
}
