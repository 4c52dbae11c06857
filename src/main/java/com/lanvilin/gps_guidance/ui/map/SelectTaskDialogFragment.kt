/*
 * Shows a full-screen, frameless dialog where the user picks a task for the track parameters or
 * starts creating a new one. Task rows and the search field feed a fragment-scoped
 * SelectTaskViewModel, whose LiveData drives the list, the progress bar and the empty-state view.
 * Both outcomes are posted to the activity-scoped TrackParamsViewModel, which the host screen
 * shares, and then the dialog dismisses itself. Creating a task goes through a PickDialog shown
 * under the tag "TASKS". This fragment stays that dialog's listener, including after the dialog is
 * recreated.
 */
package com.lanvilin.gps_guidance.ui.map

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.presenter.adapters.tasks.TaskListAdapter
import com.lanvilin.gps_guidance.ui.viewmodel.SelectTaskViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.PickDialog
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectTrackParamBinding
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.utils.ActivityUtils

class SelectTaskDialogFragment :
    BaseBindingDialogFragment<FragmentSelectTrackParamBinding>(R.layout.fragment_select_track_param),
    TaskListAdapter.OnTaskClickListener, FloatingMenuClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)
    }

    override fun bind(view: View): FragmentSelectTrackParamBinding =
        FragmentSelectTrackParamBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the search state lives only as long as this dialog.
        val vm = ViewModelProvider(this).get(SelectTaskViewModel::class.java)

        // адаптер
        val adapter = TaskListAdapter(context)
        adapter.setOnTaskClickListener(this)

        // init toolbar
        val toolbar = requireBinding().toolbar
        toolbar.title = getString(R.string.select_task)
        toolbar.setNavigationOnClickListener { dismiss() }
        toolbar.inflateMenu(R.menu.search_view)

        // translate menu
        ActivityUtils.translateMenu(toolbar.menu)

        // menu item
        val menuItem = requireBinding().toolbar.menu.findItem(R.id.action_search)
        val searchView = menuItem.actionView as SearchView
        // The view model handles both search expand/collapse and query text, so filtering happens
        // there, not in the adapter.
        menuItem.setOnActionExpandListener(vm)
        searchView.setOnQueryTextListener(vm)

        // пустое состояние
        requireBinding().vEmptyList.ivTypeIcon.setImageResource(R.drawable.tasks_pic)
        requireBinding().vEmptyList.tvLetsStartText.text =
            Html.fromHtml(getString(R.string.lets_start_add_task))
        requireBinding().vEmptyList.tvJustTap.text = lanviLinHelper.createImageText(
            activity,
            R.drawable.ic_fab,
            getString(R.string.just_tap)
        )

        // инициализируем список
        val rv = requireBinding().recyclerView
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(rv.context)

        // добавить задачу
        val fab = requireBinding().menuActionButton
        fab.setOnClickListener {
            activity?.let {
                val pickDialog = PickDialog
                    .newInstance(getString(R.string.new_task), FloatingTypes.TASKS.ordinal)
                pickDialog.floatingMenuClickListener = this
                // The tag "TASKS" must match the lookup at the end of onViewCreated, which
                // re-attaches the listener.
                pickDialog.show(it.supportFragmentManager, "TASKS")
            }
        }

        //subscribeUI
        vm.loadingStatusLiveData.observe(viewLifecycleOwner, { loadingStatus ->
            // состояние загрузки
            if (loadingStatus == null || loadingStatus != 3) {
                // The progress bar is hidden for every status except 3, including null. Once
                // hidden, nothing here shows it again.
                requireBinding().pbLoadTrackParam.visibility = View.GONE
            }
            // состояние пустой список
            if (loadingStatus == null || loadingStatus != 1) {
                // The empty view is shown only for status 1 and hidden only for status 2. For
                // null, 3 or any other value it keeps its current visibility, so status 3 leaves
                // both the spinner and the empty view as they were.
                if (loadingStatus != null && loadingStatus == 2) {
                    requireBinding().vEmptyList.root.visibility = View.GONE
                }
            } else {
                requireBinding().vEmptyList.root.visibility = View.VISIBLE
            }
        })
        // Each emission replaces the adapter's whole list.
        vm.entitiesListLiveData.observe(viewLifecycleOwner, { tasks ->
            adapter.tasks = (tasks)
        })

        // The fragment manager recreates a shown PickDialog after a configuration change without
        // its listener field, so it is found by tag and pointed at this new fragment instance.
        activity?.let {
            val dialog =
                it.supportFragmentManager.findFragmentByTag("TASKS")
            if (dialog != null) {
                (dialog as PickDialog).floatingMenuClickListener = this
            }
        }
    }

    override fun onTaskClick(taskEntity: TaskEntity) {
        activity?.let {
            // The activity-scoped view model receives the choice, so the screen underneath sees it
            // after this dialog closes.
            ViewModelProvider(it).get(TrackParamsViewModel::class.java).postTask(taskEntity, true)
        }
        // Dismisses even when the fragment is detached and nothing was posted.
        dismiss()
    }

    override fun onFloatingMenuClick(floatingMenuData: FloatingMenuData) {
        activity?.let {
            // The menu item's tag must be an EntityType; any other tag throws ClassCastException
            // before dismiss is reached.
            ViewModelProvider(it).get(TrackParamsViewModel::class.java)
                .postNewTask(floatingMenuData.tag as EntityType)
        }
        dismiss()
    }

    /**
     * Intentionally a no-op; the list reloads through the view model, not this callback.
     */
    override fun onFloatingMenuReload() {}
}
