/*
 * Hosts the subscription screen. It inflates its own layout and sizes the fragment container to
 * the screen height minus the app bar and side padding. It then places a new SubscriptionFragment
 * in that container.
 */
package com.lanvilin.task_manager.billing.ui

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.databinding.SubscriptionActivityBinding

class SubscriptionPackageActivity : BaseToolBarActivity() {

    private lateinit var binding: SubscriptionActivityBinding

    lateinit var fragment: SubscriptionFragment

    companion object {
        const val FROM_NAVIGATION = "FROM_NAVIGATION"
    }

    override fun initControls(savedInstanceState: Bundle?) {
        super.initControls(savedInstanceState)
        binding = SubscriptionActivityBinding.inflate(layoutInflater, taskContainer as ViewGroup?, false)
        setContentView(binding.root)

        val dm: DisplayMetrics = resources.displayMetrics
        // Example: a 2000 px tall display with a 168 px app bar and 48 px padding gives a 1784 px
        // container.
        val flContainerHeight = dm.heightPixels - (resources.getDimensionPixelSize(R.dimen.app_bar_height) + resources.getDimensionPixelSize(R.dimen.side_padding))
        binding.flSubscriptionContainer.layoutParams.height = flContainerHeight

        val transaction = supportFragmentManager.beginTransaction()
        // A new fragment is created on every initControls call and replaces whatever the container
        // holds, and the fragment field points at it.
        fragment = SubscriptionFragment()
        hideFloatingActions()
        // commit() only schedules the transaction, so the fragment is not yet attached when
        // initControls returns.
        transaction.replace(R.id.fl_subscription_container, fragment).commit()
        setTitle(R.string.activity_upgrade)
    }
}
