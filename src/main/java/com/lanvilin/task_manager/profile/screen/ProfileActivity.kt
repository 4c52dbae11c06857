/*
 * Hosts a single profile fragment chosen by an intent extra: when the extra is true it adds
 * StartProfileFragment and hides the action bar, otherwise it adds ProfileFragment. The fragment
 * is added under TAG only on first creation, and the same TAG is used to find it again when back
 * is pressed. Toolbar actions send up navigation to the back handling, and account deletion or
 * sign-out to SignOut. startActivity in the companion is the entry point that sets the extra.
 */
package com.lanvilin.task_manager.profile.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.lanvilin.task_manager.user.SignOut
import com.alvorix.lanvilin.R

class ProfileActivity : AppCompatActivity(R.layout.activity_profile) {
    private val signOut: SignOut by lazy { SignOut(this) }
    /**
     * Nullable because the extras may be absent; null and false both mean the regular profile,
     * which is why every check compares with == true.
     */
    private val showAdditionalInfo: Boolean? by lazy {
        intent.extras?.getBoolean(ARG_ADD_PROFILE_INFO, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupActionBar()

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second one in the container.
        if (savedInstanceState == null) addProfileFragment()
    }

    private fun addProfileFragment() {
        supportFragmentManager
            .beginTransaction()
            .add(
                com.lanvilin.data.R.id.container, if (showAdditionalInfo == true) {
                    StartProfileFragment()
                } else {
                    ProfileFragment.newInstance()
                },
                TAG
            )
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()

            R.id.menu_delete_account -> signOut.deleteAccount()
            R.id.menu_logout -> signOut.startSignOut()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (showAdditionalInfo == true) {
            // In this mode back goes only to the fragment's handler; super is never called here,
            // so the activity does not finish from this path.
            val fragment = supportFragmentManager.findFragmentByTag(TAG) as? StartProfileFragment
            fragment?.onBackPressed()
        } else {
            val fragment = supportFragmentManager.findFragmentByTag(TAG) as? ProfileFragment

            // A fragment answer of false asks for confirmation first; true, or no fragment found
            // (null), falls through to the normal back behaviour.
            if (fragment?.onBackPressed() == false) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.profile_discard_changes)
                    .setMessage(R.string.profile_discard_changes_description)
                    .setPositiveButton(R.string.profile_discard_changes_accept) { _, _ ->
                        super.onBackPressed()
                    }
                    .setNegativeButton(R.string.common_cancel, null)
                    .create()
                    .show()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_new_profile, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun setupActionBar() {
        val toolbar = findViewById<Toolbar>(R.id.profile_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.title = getString(R.string.profile)
            // The bar is configured first and then hidden, so in StartProfileFragment mode no
            // toolbar is visible.
            if (showAdditionalInfo == true) actionBar.hide()
        }
    }

    companion object {
        private const val TAG = "ProfileActivity.PROFILE_TAG"
        private const val ARG_ADD_PROFILE_INFO = "arg.add_profile_info"

        fun startActivity(packageContext: Context, isAddProfileInfo: Boolean = false) {
            // The extra is always written, so a plain launch carries false and shows
            // ProfileFragment.
            Intent(packageContext, ProfileActivity::class.java).apply {
                putExtra(ARG_ADD_PROFILE_INFO, isAddProfileInfo)
            }.also(packageContext::startActivity)
        }
    }
}
