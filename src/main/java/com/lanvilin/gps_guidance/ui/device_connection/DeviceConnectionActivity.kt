/*
 * Hosts the device-connection flow in one screen, swapping a single fragment at a time into
 * fl_container, and serves as the navigation target for the router interfaces it implements. On a
 * fresh start it reads a string extra under FRAGMENT_KEY to choose the first screen. That first
 * screen is committed without a back-stack entry, so Back from it leaves the activity. Later
 * router calls replace the current fragment and push a back-stack entry by default. Fragments move
 * through the flow by calling the router methods, and use goBack or finishActivity to step back or
 * close it.
 */
package com.lanvilin.gps_guidance.ui.device_connection

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.lanvilin.gps_guidance.ui.device_connection.asb.SelectASBDeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.SelectAutosteerFragment
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.SelectAutosteerRouter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.SelectConnectionTypeFragment
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.AutosteerConnectionRouter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.SettingsAutosteerDeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.SelectBtDeviceRouter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.SelectL1DeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.settings.SettingsL1DeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.SelectOtherDeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.SelectOtherDeviceRouter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.settings.SettingsOtherDeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.PrevConnectedBtDevicesFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.PrevConnectedBtDevicesRouter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.SelectL2DeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.SelectL2DeviceRouter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceRouter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.ActivityDeviceConnectionBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.Localization
import java.util.Locale

class DeviceConnectionActivity :
    AppCompatActivity(),
    SelectGpsSourceRouter,
    SelectBtDeviceRouter,
    SelectOtherDeviceRouter,
    SelectAutosteerRouter,
    AutosteerConnectionRouter,
    SelectL2DeviceRouter,
    PrevConnectedBtDevicesRouter {

    private lateinit var binding: ActivityDeviceConnectionBinding
    private lateinit var activityLocale: Locale

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceConnectionBinding.inflate(layoutInflater)
        setActivityLocale()
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The first screen is added only on a fresh start, because on recreation the
        // FragmentManager restores the fragments already in the container, and adding another
        // would replace or duplicate that state.
        if (savedInstanceState == null) {
            // A missing extras bundle, a missing key or an unknown value all fall through to the
            // else branch, which shows the GPS source chooser.
            when (intent.extras?.getString(FRAGMENT_KEY)) {
                L1_SELECT_FRAGMENT -> {
                    // Passing false leaves the back stack empty, so pressing Back on this first
                    // screen finishes the activity instead of showing a blank container.
                    buildTransaction(SelectL1DeviceFragment(), false).commit()
                }
                L1_FRAGMENT_KEY -> {
                    buildTransaction(SettingsL1DeviceFragment(), false).commit()
                }
                OTHER_DEVICES_FRAGMENT -> {
                    buildTransaction(SelectOtherDeviceFragment(), false).commit()
                }
                OTHER_FRAGMENT_KEY -> {
                    // Opens settings for whichever device is currently stored in
                    // lanviLinSettings.gpsDevice.
                    buildTransaction(
                        SettingsOtherDeviceFragment.newInstance(lanviLinSettings.getGpsDevice()),
                        false
                    ).commit()
                }
                L2_FRAGMENT_KEY -> {
                    // No fragment is opened for this key
                }
                AUTOSTEER_FRAGMENT_KEY -> {
                    buildTransaction(SettingsAutosteerDeviceFragment(), false).commit()
                }
                else -> {
                    showSelectGpsSourceDialog()
                }
            }
        }
    }

    /**
     * Sets both the JVM-wide default Locale, which affects all locale-sensitive code in the
     * process, and this activity's resource configuration to the locale stored in
     * lanviLinSettings.
     */
    protected fun setActivityLocale() {
        activityLocale = Localization.getLocale(lanviLinSettings.getAppLocalization())
        val config = resources.configuration
        Locale.setDefault(activityLocale)
        config.setLocale(activityLocale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * The toolbar's up arrow is handled as a Back press, so it pops the back stack or finishes the
     * activity. The result of the superclass call is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showSelectGpsSourceDialog() {
        buildTransaction(SelectGpsSourceFragment(), false).commit()
    }

    /**
     * The toolbar is installed as the support action bar in onCreate, so a new title shows up on
     * it directly.
     */
    fun setToolbarTitle(title: String) {
        binding.toolbar.title = title
    }

    override fun openAutosteerSelectConnectionTypeFragment() {
        buildTransaction(SelectConnectionTypeFragment()).commit()
    }

    override fun openSelectAutosteerFragment(connectionType: AutosteerDeviceConnectionType) {
        buildTransaction(SelectAutosteerFragment.newInstance(connectionType)).commit()
    }

    override fun openSelectSelriVelL2Fragment() {
        buildTransaction(SelectL2DeviceFragment()).commit()
    }

    override fun openASBFragment() {
        buildTransaction(SelectASBDeviceFragment()).commit()
    }

    /**
     * Returns the transaction uncommitted, so every caller must call commit. The replace removes
     * whatever fragment is currently in fl_container. The back-stack entry is named after the
     * fragment's simple class name, for example "SelectL1DeviceFragment".
     */
    private fun buildTransaction(
        fragment: Fragment,
        addToBackStack: Boolean = true
    ): FragmentTransaction {
        val transaction = supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_container, fragment)
        // With an entry on the back stack, Back reverses this replace and restores the previous
        // fragment.
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.simpleName)
        return transaction
    }

    override fun openSelectSelriVelL1Fragment() {
        buildTransaction(SelectL1DeviceFragment()).commit()
    }

    override fun openAutosteerSettings() {
        buildTransaction(SettingsAutosteerDeviceFragment()).commit()
    }

    override fun openSettingsL1DeviceFragment() {
        buildTransaction(SettingsL1DeviceFragment()).commit()
    }

    override fun openSelectOtherDeviceFragment() {
        buildTransaction(SelectOtherDeviceFragment()).commit()
    }

    /**
     * The id is handed to the settings fragment through newInstance. This is unlike the launch
     * path, which reads it from lanviLinSettings.getGpsDevice().
     */
    override fun openSettingsOtherDeviceFragment(idForBtConnection: Int) {
        buildTransaction(SettingsOtherDeviceFragment.newInstance(idForBtConnection)).commit()
    }

    override fun openPrevConnectedBtDevices(gpsSource: GpsSourceItems, idForBtConnection: Int) {
        buildTransaction(PrevConnectedBtDevicesFragment.newInstance(gpsSource, idForBtConnection))
            .commit()
    }

    /**
     * Pops the top back-stack entry, or finishes the activity when the stack is empty.
     */
    override fun goBack() {
        super.onBackPressed()
    }

    override fun finishActivity() {
        finish()
    }

    /**
     * FRAGMENT_KEY names the intent extra, and the other constants are its recognised values. Each
     * value's text is the same as its constant name.
     */
    companion object {
        const val L1_SELECT_FRAGMENT = "L1_SELECT_FRAGMENT"
        const val L1_FRAGMENT_KEY = "L1_FRAGMENT_KEY"
        const val FRAGMENT_KEY = "FRAGMENT_KEY"
        const val OTHER_DEVICES_FRAGMENT = "OTHER_DEVICES_FRAGMENT"
        const val OTHER_FRAGMENT_KEY = "OTHER_FRAGMENT_KEY"
        const val L2_FRAGMENT_KEY = "L2_FRAGMENT_KEY"
        const val AUTOSTEER_FRAGMENT_KEY = "AUTOSTEER_FRAGMENT_KEY"
    }
}
