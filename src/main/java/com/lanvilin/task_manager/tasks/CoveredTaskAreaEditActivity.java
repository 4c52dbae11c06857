/*
 * Hosts the screen where a worker's covered area on a task is edited. It takes a task id and a
 * task-worker id from the intent or from saved state, shows the worker's name as the title, and
 * places a CoveredTaskAreaEditFragment built from those ids into the layout. The save menu item
 * asks the fragment to store progress. Only if that succeeds and the task row still exists does it
 * mark the task in work, recalculate actual materials and close with RESULT_OK. Going back also
 * recalculates materials, using the ProgressDBHelper created in initData.
 */
package com.lanvilin.task_manager.tasks;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsInputValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsInputValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.task.PlanActualMaterialView;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.util.List;

public class CoveredTaskAreaEditActivity extends BaseToolBarActivity {

    /**
     * Both keys are used for the intent extras and for the saved instance state, so one name reads
     * the id from either source.
     */
    public static final String EXTRA_TASK_ID = "task_id";
    public static final String TASK_WORKER_ID = "TASK_WORKER_ID";
    private int taskId;
    private int taskWorkerId;
    private CoveredTaskAreaEditFragment coveredTaskAreaEditFragment;
    private ProgressDBHelper progressDBHelper;

    /**
     * Init start controls.
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void initControls(Bundle savedInstanceState) {
        View mainView = getLayoutInflater().inflate(R.layout.covered_change_activity, null);
        setContentView(mainView);
        hideFloatingActions();
        // Restores the ids written by onSaveInstanceState, with -1 for a missing key.
        if (savedInstanceState != null) {
            taskId = savedInstanceState.getInt(EXTRA_TASK_ID, -1);
            taskWorkerId = savedInstanceState.getInt(TASK_WORKER_ID, -1);
        }
    }

    /**
     * Reads fragments data for start
     */
    @Override
    protected void initData() {
        // A missing worker row only leaves the default title, but that null value is still passed
        // to ProgressDBHelper below.
        TaskWorkersEntity task = TaskWorkersDBHelper.getTaskEntitiesByTaskWorkerId(getContentResolver(), taskWorkerId);
        if (task != null)
            setTitle(task.getWorkerName());

        FragmentManager fm = getSupportFragmentManager();
        coveredTaskAreaEditFragment = CoveredTaskAreaEditFragment.newInstance(taskId, taskWorkerId);
        // Replacing rather than adding keeps a single fragment in the container, and the field
        // keeps the reference that saving and material recalculation call into.
        fm.beginTransaction().replace(R.id.fl_covered_fragment, coveredTaskAreaEditFragment).commit();
        progressDBHelper = new ProgressDBHelper(getContentResolver(), task);
    }

    /**
     * Read extras from intents
     *
     * @param extras extras
     * @return whether extras were read
     */
    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            taskId = extras.getInt(EXTRA_TASK_ID, -1);
            taskWorkerId = extras.getInt(TASK_WORKER_ID, -1);
        }
        // Always reports success; with no extras, both ids keep their previous values.
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apply, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_TASK_ID, taskId);
        outState.putInt(TASK_WORKER_ID, taskWorkerId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                // saveProgress returns false when the typed area does not parse, after the
                // fragment has shown its own error, so the activity stays open for correction.
                if (coveredTaskAreaEditFragment.saveProgress()) {
                    TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);
                    // The task row can be missing after progress was saved. The error is then
                    // shown and logged with the task id, and the screen closes with no status
                    // change and no result set.
                    if (taskEntity == null) {
                        MessageToast.showToastError(CoveredTaskAreaEditActivity.this, getString(R.string.save_prorgress_error));
                        CrashlyticsUtils.logThrowable(new Exception(String.format("Save task progress with id = %d", taskId)));
                        finish();
                        break;
                    }
                    // The status update and material recalculation run only after a successful
                    // save, and RESULT_OK tells the caller that data changed.
                    TaskDBHelper.updateTaskStatus(getContentResolver(), TaskStatus.IN_WORK_ON_FO, taskEntity);
                    recalculateMaterials();
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
        // Every item, handled or not, also reaches the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving by back recalculates materials from the progress already stored; the value in
        // the edit box is not saved on this path.
        recalculateMaterials();
        super.onBackClick();
    }

    private void recalculateMaterials() {
        List<TaskMaterialsInputValuesEntity> materialsEntityList;
        try {
            // Loads the task's actual material values (passing 0 as the last argument) and has
            // ProgressDBHelper compute each one against the fragment's task entity.
            materialsEntityList = TaskMaterialsInputValuesDBHelper
                    .getActualMaterialsEntity(getContentResolver(), taskId, 0);
            for (TaskMaterialsInputValuesEntity materialsEntity : materialsEntityList) {
                progressDBHelper.calculateActualMaterialDown(coveredTaskAreaEditFragment.getTaskEntity(),
                        PlanActualMaterialView.newInstance(materialsEntity, this));
            }
        } catch (Exception ex) {
            // Any failure is logged and swallowed, so both saving and going back still finish
            // normally.
            CrashlyticsUtils.logThrowable(ex);
            LOG.e(LOGTAG, ex.toString());
        }
    }
}
