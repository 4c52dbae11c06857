/*
 * Shows the implement settings screen, hosts the settings fragment, and closes the screen once
 * that fragment reports a successful save. initData reuses a fragment the manager already holds
 * under its TAG, and only adds a new one otherwise. The save menu item calls the fragment's
 * saveValues. The fragment's presenter answers through onSettingsSaved, which finishes the
 * activity.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.ImplementGpsSettingsCallback
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.ImplementGpsSettingsFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity

class ImplementGpsSettingsActivity : BaseToolBarActivity(),
    ImplementGpsSettingsCallback {

    /**
     * Kept so the save menu item can reach the fragment; it stays null until
     * initImplementGpsSettingsFragment runs.
     */
    private var fragment: ImplementGpsSettingsFragment? = null

    override fun initControls(savedInstanceState: Bundle?) {
        val rootLayoutView =
            layoutInflater.inflate(R.layout.activity_implement_gps_settings, null)
        setContentView(rootLayoutView)

        hideFloatingActions()
    }

    override fun initData() {
        setTitle(R.string.common_implement)
        // Only a newly built fragment is added; after recreation the manager already holds one
        // under TAG, and adding it again would stack a duplicate.
        if (initImplementGpsSettingsFragment()) {
            addFragment(
                fragment,
                ImplementGpsSettingsFragment.TAG, R.id.fl_container
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_apply, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Saving does not close the screen here; finish happens later in onSettingsSaved, and only
        // if the presenter accepts the values.
        return if (item.itemId == R.id.menu_save) {
            fragment?.saveValues()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onSettingsSaved() {
        finish()
    }

    override fun onBackPressed() {
        onBackClick()
    }

    /**
     * Returns true only when a new instance had to be created; a field already set or a fragment
     * found by TAG both return false.
     */
    private fun initImplementGpsSettingsFragment(): Boolean {
        if (fragment != null) {
            return false
        }
        fragment = supportFragmentManager
            .findFragmentByTag(ImplementGpsSettingsFragment.TAG) as ImplementGpsSettingsFragment?
        if (fragment == null) {
            fragment = ImplementGpsSettingsFragment()
            return true
        }
        return false
    }
}
