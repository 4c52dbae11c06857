package com.lanvilin.task_manager.workers

import android.app.Activity
import android.os.Bundle
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity

/**
 * Workers of one task (extras TASK_ID, TASK_URI, IS_NEW_TASK): hosts the assignees list of the
 * task. Leaving it tells the task editor to reload its workers.
 */
class WorkersActivity : BaseToolBarActivity() {

    private var taskId = -1
    private var taskUri: String? = null
    private var isNewTask = false

    override fun readExtras(extras: Bundle?): Boolean {
        if (extras != null) {
            taskId = extras.getInt("TASK_ID", -1)
            taskUri = extras.getString("TASK_URI")
            isNewTask = extras.getBoolean("IS_NEW_TASK", false)
        }
        return true
    }

    override fun initControls(savedInstanceState: Bundle?) {
        setTitle(R.string.workers)
        setContentView(layoutInflater.inflate(R.layout.activity_worker_detail, null))
        hideFloatingActions()
    }

    override fun initData() {
        if (supportFragmentManager.findFragmentByTag(TAG) == null) {
            addFragment(AssigneesWorkerFragment.newInstance(taskId, taskUri, isNewTask), TAG, R.id.fl_container)
        }
        setResult(Activity.RESULT_OK)
    }

    private companion object {
        const val TAG = "AssigneesWorkerFragment"
    }
}
