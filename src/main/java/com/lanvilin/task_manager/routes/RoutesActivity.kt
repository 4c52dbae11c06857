/*
 * Hosts a RouteListFragment inside a sidebar activity and forwards search text and document sync
 * updates to it. The lateinit fragment field is set on both creation paths: a new fragment is
 * added on first launch, and after recreation the fragment restored by the fragment manager is
 * looked up instead. Back presses leave search mode before they finish the activity.
 */
package com.lanvilin.task_manager.routes

import android.os.Bundle

import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.routes.route_list.RouteListFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity

import mobi.lanvilin.sync.document.SyncCase

class RoutesActivity : BaseSidebarActivity(), SearchListener {

    private lateinit var fragment: RouteListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pattern_manager)
        setContentView(layoutInflater.inflate(R.layout.activity_routes,
                taskContainer, false))
        // This branch returns early, so toggleToBackMode and hideFloatingActions run only on first
        // creation.
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentById(
                    com.lanvilin.data.R.id.container
            ) as RouteListFragment
            return
        }

        fragment = RouteListFragment.newInstance()
        supportFragmentManager.beginTransaction().add(
                com.lanvilin.data.R.id.container, fragment
        ).commit()
        toggleToBackMode()
        hideFloatingActions()
    }

    override fun onDocumentsUpdate(syncCase: SyncCase, isNeedUpdate: Boolean) {
        // Any sync update ends the list's refresh, whatever syncCase and isNeedUpdate hold.
        fragment.finishRefresh()
    }

    override fun search(searchString: String) {
        super.search(searchString)
        fragment.search(searchString)
    }

    override fun onBackMenuPress() {
        super.onBackMenuPress()

        // During a search, the first back press clears search mode and restores the title, and a
        // later press finishes the activity.
        if (!isSearch) {
            finish()
        } else {
            isSearch = false
            toggleToBackMode()
            setTitle(R.string.pattern_manager)
        }
    }

}
