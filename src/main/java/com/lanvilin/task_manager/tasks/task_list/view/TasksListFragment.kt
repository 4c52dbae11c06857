/*
 * Shows tasks grouped under string keys in a RecyclerView built by TasksController, with a
 * presenter that loads, filters, sorts and deletes them. Arguments are kept in onCreate, the
 * controller is wired in onViewCreated, and onViewStateRestored reads status, search text and
 * field id to build and attach the presenter, which every later presenter call depends on. The
 * presenter answers through onTasksLoad, which pushes the data into the controller and may switch
 * the owner's tab. Taps, deletes, sort changes and pull-to-refresh go either to the presenter or
 * to the host activity.
 */
package com.lanvilin.task_manager.tasks.task_list.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.tasks.TasksActivity
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN
import com.lanvilin.task_manager.tasks.task_list.TasksListOwner
import com.lanvilin.task_manager.tasks.task_list.presenter.TasksListPresenter
import com.lanvilin.task_manager.tasks.task_list.presenter.TasksListPresenterImpl
import com.lanvilin.task_manager.tasks.task_list.view.adapter.TaskDeleteClickListener
import com.lanvilin.task_manager.tasks.task_list.view.adapter.TasksController
import com.lanvilin.task_manager.utils.sort_list.SortOrientationClickListener
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseActivity
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.TasksListNBinding
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import com.alvorix.lanvilin.enums.TaskStatus
import java.util.LinkedHashMap
import mobi.lanvilin.sync.document.SyncCase

class TasksListFragment : BaseBindingFragment<TasksListNBinding>(R.layout.tasks_list_n),
    TasksListView,
    SelectListener,
    SwipeRefreshLayout.OnRefreshListener,
    SortOrientationClickListener,
    TaskDeleteClickListener
{
    // Notified only when the task editor returns RESULT_OK.
    var onTaskFragmentUpdate: OnTaskFragmentUpdate? = null

    // Stays 1 when neither saved state nor arguments hold TASK_STATUS, as with the field-id
    // factory.
    private var taskStatus = 1
    // Once set here or by searchTask, a restore does not overwrite it from the bundle.
    private var searchText: String? = null
    // -1 when no field id was given, which is the case for the status/search factory.
    private var fieldId = -1
    private var extras: Bundle? = null

    // When true, tapping a task toggles its selection instead of opening the editor.
    private var isCheckMode = false
    // Set by onSortChange so the next load scrolls to the top.
    private var isSortChange = false
    private lateinit var controller: TasksController
    // Assigned only in onViewStateRestored when a bundle and a context exist; every method below
    // that uses it assumes this has happened.
    private lateinit var presenter: TasksListPresenter

    // The no-argument Handler posts to the looper of the thread that constructs the fragment.
    private val handler = Handler()

    override fun bind(view: View): TasksListNBinding = TasksListNBinding.bind(view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Kept so onViewStateRestored can fall back to the arguments when there is no saved state.
        extras = arguments
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The controller is created only when a context is present, and it supplies the adapter
        // the list shows.
        context?.let {
            controller = TasksController()
            controller.context = it
            controller.selectListener = this
            controller.sortOrientationClickListener = this
            controller.taskDeleteClickListener = this
            requireBinding().rvTasksByStatus.layoutManager = LinearLayoutManager(it)
            requireBinding().rvTasksByStatus.adapter = controller.adapter
        }

        // A pull-to-refresh gesture goes to onRefresh.
        requireBinding().splTasks.setOnRefreshListener(this)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Saved state replaces the arguments, so the values written by onSaveInstanceState take
        // precedence.
        savedInstanceState?.let {
            extras = it
        }

        extras?.let {
            context?.let {
                taskStatus = extras?.getInt(TASK_STATUS, 1) ?: 1
                if (searchText == null) {
                    searchText = extras?.getString(SEARCH_TEXT, null)
                }

                fieldId = extras?.getInt(FIELD_ID, -1) ?: -1

                // A new presenter gets the current filters each time state is restored; later
                // search changes reach it through searchTask.
                presenter = TasksListPresenterImpl(it, taskStatus, searchText, fieldId)
                presenter.onAttachView(this)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the filters so a restore rebuilds the presenter with them, e.g. after
        // searchTask("abc") the text "abc" comes back.
        outState.putInt(TASK_STATUS, taskStatus)
        outState.putString(SEARCH_TEXT, searchText)
        outState.putInt(FIELD_ID, fieldId)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onTasksLoad(
        tasks: LinkedHashMap<String, List<TaskEntity>>,
        sortType: Int,
        sortDirection: Int,
        blinkingItems: List<String>,
    ) {
        (activity as? TasksActivity)?.let {
            // Check mode is read again from a TasksActivity host on every load; other hosts keep
            // the value from setCheckMode.
            isCheckMode = it.checkMode
        }

        // The field id and blinking items are set before setData so the controller builds rows
        // with them.
        controller.fieldId = fieldId
        controller.blinkingItems = blinkingItems
        controller.setData(tasks, sortType, sortDirection, isCheckMode)
        changeActiveTabIfNeeded(blinkingItems, tasks)

        if (isSortChange) {
            // The scroll is posted one millisecond later so it runs after the adapter takes the
            // new data; if the view is gone, the flag stays true for the next load.
            handler.postDelayed({
                binding?.rvTasksByStatus?.let {
                    it.scrollToPosition(0)
                    isSortChange = false
                }
            }, 1)
        }
    }

    override fun onTaskLoadError(localizeException: String) {
        MessageToast.showToastError(context, localizeException)
    }

    override fun onTaskDeleteClicked(taskId: Int) {
        AlertDialogFactory(
            context,
            getString(R.string.common_warning),
            getString(R.string.dlg_task_delete_confirm),
            getString(R.string.common_ok),
            getString(R.string.common_cancel),
            { _, which ->
                when (which) {
                    // Only the positive button acts; the task is selected first because
                    // deleteTasks removes the presenter's current selection.
                    DialogInterface.BUTTON_POSITIVE -> {
                        presenter.selectTask(taskId)
                        deleteTasks()
                    }
                }
            }
        ).create().show()
    }

    override fun activateSelect() {
        TODO("not implemented")
    }

    // Switches the owner's tab to the status of the first blinking task
    private fun changeActiveTabIfNeeded(
        blinkingItems: List<String>,
        tasks: LinkedHashMap<String, List<TaskEntity>>,
    ) {
        // Only the first blinking uri counts, and the first task with that uri is found across all
        // groups in map order.
        blinkingItems.firstOrNull()?.let { uri ->
            tasks.values.flatten().firstOrNull { uri == it.uri }?.let { taskEntity ->
                taskEntity.taskStatus?.let {
                    // For example, EXECUTED maps to tab 2; any status not listed returns without
                    // changing the tab.
                    when (it) {
                        TaskStatus.OPEN -> 0
                        TaskStatus.IN_WORK_ON_FO -> 1
                        TaskStatus.EXECUTED -> 2
                        else -> return
                    }
                    .let { tab ->
                        TasksListOwner.findTasksListOwner(this).updateCurrentAdapterTab(tab)
                    }
                }
            }
        }
    }

    // Opens the editor with request code 0 in normal mode, or toggles selection in check mode.
    override fun onSelect(id: Int) {
        if (!isCheckMode) {
            val intent = Intent(context, TaskEditActivityN::class.java)
            intent.putExtra(TaskEditActivityN.TASK_ID, id)
            startActivityForResult(intent, 0)
        } else {
            presenter.selectTask(id)
        }
    }

    // The request code is ignored; RESULT_OK notifies the listener, result code 1 reloads the
    // list, and any other code does nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                onTaskFragmentUpdate?.onTasksUpdate()
            }

            1 -> {
                updateTask()
            }
        }
    }

    companion object {
        const val TASK_STATUS = "TASK_STATUS"
        const val CHECK_MODE = "CHECK_MODE"
        const val SEARCH_TEXT = "SEARCH_TEXT"
        const val FIELD_ID = "FIELD_ID"

        /**
         * No FIELD_ID is stored, so the field id restores as -1.
         */
        fun newInstance(taskStatus: Int, searchString: String?): TasksListFragment {
            val fragment = TasksListFragment()
            val b = Bundle()
            b.putInt(TASK_STATUS, taskStatus)
            b.putString(SEARCH_TEXT, searchString)
            fragment.arguments = b
            return fragment
        }

        /**
         * No TASK_STATUS or SEARCH_TEXT is stored, so the status restores as 1 and search stays
         * null.
         */
        fun newInstance(fieldId: Int): TasksListFragment {
            val fragment = TasksListFragment()
            val b = Bundle()
            b.putInt(FIELD_ID, fieldId)
            fragment.arguments = b
            return fragment
        }
    }

    // Blinking item uris go to the presenter and come back in onTasksLoad for highlighting and the
    // tab switch.
    fun updateTask(blinkingItems: List<String> = emptyList()) {
        presenter.loadTasks(blinkingItems)
    }

    fun searchTask(searchText: String) {
        // Kept so the text survives a save and restore.
        this.searchText = searchText
        presenter.searchTask(searchText)
    }

    fun finishRefresh() {
        // The spinner stops and the list reloads only while the view binding exists.
        binding?.splTasks?.let {
            it.isRefreshing = false

            presenter.loadTasks()
        }
    }

    override fun onRefresh() {
        // Refresh asks the host, which is cast to BaseActivity, to load TASK documents.
        activity?.let {
            (it as BaseActivity).loadDocuments(SyncCase.TASK)
        }
    }

    override fun onSortChange() {
        // The flag is set before reloading so onTasksLoad scrolls to the top; sidebar hosts reload
        // through their adapter and other hosts reload directly.
        isSortChange = true

        presenter.updateSortDirection()
        if (activity is BaseSidebarActivity) {
            (activity as BaseSidebarActivity).refreshListAdapter()
        } else {
            updateTask()
        }
    }

    fun setCheckMode(isCheckMode: Boolean) {
        // Only changes the flag without a reload, and the next load overrides it when the host is
        // a TasksActivity.
        this.isCheckMode = isCheckMode
    }

    fun deleteTasks() {
        // Deletes whatever tasks the presenter currently has selected.
        presenter.deleteTasks()
    }
}
