/*
 * Lists the workers assigned to one task and starts new invitations. newInstance packs the task
 * id, uri and new-task flag into arguments that readExtras restores. initData then reads the
 * task's worker rows, keeps those with a worker id, folds rows with worker id 0 into one
 * pending-invites summary, and adds a view for each entry. Tapping the add row while online
 * records a worker with status SENT in both the document sync queue and the local store, refreshes
 * the list and launches a send intent. createMyselfTaskWorker adds the current user as a worker
 * when the list has an entry without a uri.
 */
package com.lanvilin.task_manager.workers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.Connectivity;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class AssigneesWorkerFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout llAssigneesWorkers;
    private LinearLayout llAddWorker;
    private int taskId;
    private String taskUri;
    private List<TaskWorkersEntity> taskWorkersEntities;
    private AssigneesWorkerAdapter assigneesWorkerAdapter;
    private boolean isNewTask;

    public AssigneesWorkerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.assignees_worker_fragment, null);
    }

    @Override
    protected void initControls(View view) {
        llAssigneesWorkers = (LinearLayout) view.findViewById(R.id.ll_assignees_workers);
        AppCompatImageView ivAddWorker = (AppCompatImageView) view.findViewById(R.id.iv_add_worker);
        ivAddWorker.setColorFilter(getResources().getColor(R.color.tm_green));
        llAddWorker = (LinearLayout) view.findViewById(R.id.ll_add_worker);
        llAddWorker.setOnClickListener(this);
        TextView tvAssignees = (TextView) view.findViewById(R.id.assignees_worker).findViewById(R.id.tv_group_row);
        tvAssignees.setText(LocalizationUtilKt.translate(getString(R.string.assignees)));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<TaskWorkersEntity> workersEntities = getTaskAssigneesWorkers();
        llAssigneesWorkers.removeAllViews();
        for (TaskWorkersEntity taskWorkersEntity : workersEntities) {
            // Entries whose workerId is 0 get no view, except the pending-invites summary row (taskId -1).
            if (taskWorkersEntity.getWorkerId() != 0 || taskWorkersEntity.getTaskId() == -1) {
                AssigneesWorkerView assigneesWorkerView = new AssigneesWorkerView(getActivity(), taskWorkersEntity);
                llAssigneesWorkers.addView(assigneesWorkerView.getView());
            }
        }
    }

    public static AssigneesWorkerFragment newInstance(int taskId, String taskUri, boolean isNewTask) {
        AssigneesWorkerFragment f = new AssigneesWorkerFragment();
        Bundle b = new Bundle();
        // These keys must match the ones read back in readExtras.
        b.putInt("TASK_ID", taskId);
        b.putString("TASK_URI", taskUri);
        b.putBoolean("IS_NEW_TASK", isNewTask);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onClick(View v) {
        // The offline check comes first, so nothing is saved or shared without a connection.
        if (!Connectivity.isConnected(getActivity())) {
            MessageToast.showToastWarning(getActivity(), getString(R.string.share_warning));
            return;
        }
        try {
            TaskWorkersEntity taskWorkersEntity = new TaskWorkersEntity();
            taskWorkersEntity.setTaskId(taskId);
            taskWorkersEntity.setSharedTaskUri(taskUri);
            taskWorkersEntity.setAssigneesStatus(WorkerAssigneesStatus.SENT.name());
            // The change is offered to DocumentSync before the local save. If anything in this
            // block throws, the error is logged and the method returns before the send intent, and
            // the list is not refreshed.
            DocumentSync.INSTANCE.offer(DocumentChange.creation(taskWorkersEntity));
            TaskWorkersDBHelper.saveTaskWorker(getActivity().getContentResolver(), taskWorkersEntity);
            addWorker();
        } catch (Exception e) {
            LOG.e(LOGTAG, e.toString());
            return;
        }

        // The intent is sent as text/plain with only a translated subject set.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, LocalizationUtilKt.translate(getString(R.string.new_task)));
        startActivityForResult(sendIntent, 0);
    }

    public void addWorker() {
        // Refreshes by rebuilding every row from the store; initData does not read the null
        // bundle.
        initData(null);
    }

    public void addExistingUser(WorkerEntity workerEntity) {

    }

    @Override
    protected boolean readExtras(Bundle extras) {
        // Missing extras leave taskId at 0 and taskUri null, and the method returns true either
        // way.
        if (extras != null) {
            this.taskId = extras.getInt("TASK_ID");
            this.taskUri = extras.getString("TASK_URI");
            this.isNewTask = extras.getBoolean("IS_NEW_TASK");
        }
        return true;
    }

    /**
     * Rows come back in the helper's descending order. Example: rows with worker ids 7, 0 and 0
     * yield [worker 7, a summary named with invites_pending and ": 2" that has taskId -1]. An
     * empty query yields only the current user's entry, while a query holding only id-0 rows
     * yields just the summary.
     */
    private List<TaskWorkersEntity> getTaskAssigneesWorkers() {
        List<TaskWorkersEntity> res = new ArrayList<TaskWorkersEntity>();
        List<TaskWorkersEntity> workersEntities = TaskWorkersDBHelper.getTaskEntitiesByTaskIdDesc(getActivity().getContentResolver(), taskId);
        int counter = 0;
        for (TaskWorkersEntity taskWorkersEntity : workersEntities) {
            // Rows with workerId 0 are counted here, not listed.
            if (taskWorkersEntity.getWorkerId() == 0) {
                counter += 1;
            } else {
                res.add(taskWorkersEntity);
            }
        }
        // The test uses the raw query size, so the current user is added only when the task has no
        // rows at all, not when every row was folded into the count.
        if (workersEntities.size() == 0) {
            res.add(TaskWorkersEntity.getMyself(getActivity().getContentResolver(), taskId, taskUri));
        }
        if (counter != 0) {
            TaskWorkersEntity taskWorkersEntity = new TaskWorkersEntity();
            taskWorkersEntity.setWorkerName(getString(R.string.invites_pending) + ": " + String.valueOf(counter));
            // taskId -1 is the value that lets this summary through the filter in initData.
            taskWorkersEntity.setTaskId(-1);
            res.add(taskWorkersEntity);
        }
        return res;
    }

    public void createMyselfTaskWorker() {
        try {
            List<TaskWorkersEntity> taskWorkersEntityList = getTaskAssigneesWorkers();
            // Entries with a non-empty uri are skipped. The first entry that is null or lacks a
            // uri triggers one creation of the current user's worker, and then the loop stops. So
            // at most one worker is created per call, and none if every entry has a uri.
            for (TaskWorkersEntity taskWorkersEntity : taskWorkersEntityList) {
                if (taskWorkersEntity != null && taskWorkersEntity.getUri() != null && !taskWorkersEntity.getUri().isEmpty())
                    continue;
                TaskWorkersEntity twe = TaskWorkersEntity.getMyself(getActivity().getContentResolver(), taskId, taskUri);
                if (twe != null) {
                    DocumentSync.INSTANCE.offer(DocumentChange.creation(twe));
                    TaskWorkersDBHelper.saveTaskWorker(getActivity().getContentResolver(), twe);
                }
                break;
            }
        } catch (DocumentProccessException dpe) {
            LOG.e(LOGTAG, dpe.toString());
            dpe.printStackTrace();
        } catch (Exception exc) {
            LOG.e(LOGTAG, exc.toString());
            exc.printStackTrace();
            CrashlyticsUtils.logError(LOGTAG, "createMyselfTaskWorker() got exception", exc);
        }
    }

}
