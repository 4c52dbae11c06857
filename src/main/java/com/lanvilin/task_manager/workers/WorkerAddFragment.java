/*
 * Shows a clickable row that summarizes the workers attached to a task. The task id comes from the
 * arguments through readExtras, and initData passes it to updateFragment. updateFragment loads the
 * task's worker rows and, when there are any, shows a "+N worker(s)" label.
 * getTaskAssigneesWorkers also builds the infoWorker text that getInfoWorker exposes. Clicks go to
 * the WorkerClickListener, which must be set before the row is tapped.
 */
package com.lanvilin.task_manager.workers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.tasks.WorkerClickListener;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the number of workers assigned to a task.
 */
public class WorkerAddFragment extends BaseFragment implements View.OnClickListener {


    public static final String TASK_ID = "TASK_ID";

    private int taskId;

    private RelativeLayout rlAddUsers;
    private TextView tvAddWorker;
    private TextView tvAssigneesWorker;
    private TextView tvSharedWorker;
    private AppCompatImageView ivAddWorkerIcon;
    /**
     * Set to the no-assignees text when the view is created. getTaskAssigneesWorkers clears it
     * only when rows exist, so with no rows it keeps its current value.
     */
    private String infoWorker;

    private WorkerClickListener workerClickListener;

    public static WorkerAddFragment newInstance(int taskId) {
        WorkerAddFragment f = new WorkerAddFragment();
        Bundle extras = new Bundle();
        extras.putInt(TASK_ID, taskId);
        f.setArguments(extras);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        infoWorker = LocalizationUtilKt.translate(getString(R.string.no_assignees_worker));
        return inflater.inflate(R.layout.add_worker, null);
    }

    @Override
    protected void initControls(View view) {
        ivAddWorkerIcon = (AppCompatImageView) view.findViewById(R.id.iv_add_worker_icon);
        tvAddWorker = (TextView) view.findViewById(R.id.tv_add_worker);
        tvAssigneesWorker = (TextView) view.findViewById(R.id.tv_assignees_worker);
        tvSharedWorker = (TextView) view.findViewById(R.id.tv_shared_users);

        ivAddWorkerIcon.setColorFilter(getResources().getColor(R.color.tm_green));


        rlAddUsers = (RelativeLayout) view.findViewById(R.id.rl_add_users);
        rlAddUsers.setOnClickListener(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        updateFragment(taskId);
    }

    public void updateFragment(int taskId) {
        this.taskId = taskId;
        // A task id of -1 means there is no task: nothing is loaded and the label is left
        // untouched.
        if (taskId != -1) {
            final List<TaskWorkersEntity> taskWorkersEntityList = getTaskAssigneesWorkers();
            // The count includes the synthetic pending-invites entry. For example, one named
            // worker plus any pending invites gives 2 entries and "+2 workers", while a single
            // entry uses the singular string.
            if (taskWorkersEntityList.size() > 0) {
                ivAddWorkerIcon.setColorFilter(getResources().getColor(R.color.tm_green));
                tvAddWorker.setText(String.format("+%d %s", taskWorkersEntityList.size(), taskWorkersEntityList.size() == 1 ? LocalizationUtilKt.translate(getString(R.string.worker)) : LocalizationUtilKt.translate(getString(R.string.workers))));
            }
        }


    }


    @Override
    protected boolean readExtras(Bundle extras) {

        if (extras != null) {
            // An absent key yields 0, which is not treated as the no-task value.
            taskId = extras.getInt(TASK_ID);

        }

        return true;
    }


    @Override
    public void onClick(View v) {

        // There is no null check, so the listener must be set before the row can be clicked.
        workerClickListener.onAddWorkerClick();

    }

    private List<TaskWorkersEntity> getTaskAssigneesWorkers() {

        final List<TaskWorkersEntity> res = new ArrayList<>();
        final List<TaskWorkersEntity> workersEntities = TaskWorkersDBHelper.getTaskEntitiesByTaskId(getActivity().getContentResolver(), taskId);
        int counter = 0;
        // Clearing here lets the loop below build the list from scratch on each call.
        if (workersEntities.size() != 0)
            infoWorker = "";
        for (TaskWorkersEntity taskWorkersEntity : workersEntities) {
            // A row with worker id 0 counts as a pending invite and is not added to the result on
            // its own.
            if (taskWorkersEntity.getWorkerId() == 0) {
                counter++;
            } else {
                res.add(taskWorkersEntity);
                // Each named worker is appended with a trailing comma, for example "Ann,Bob,".
                infoWorker += taskWorkersEntity.getWorkerName() + ",";
            }
        }

        if (counter != 0) {
            TaskWorkersEntity taskWorkersEntity = new TaskWorkersEntity();
            String text = LocalizationUtilKt.translate(getString(R.string.invites_pending)) + ": " + String.valueOf(counter);
            // When any invites are pending, this text replaces the whole named list. For example,
            // 2 named workers and 3 invites give "<invites_pending>: 3".
            infoWorker = text;
            if (infoWorker.equals(LocalizationUtilKt.translate(getString(R.string.no_assignees_worker))))
                infoWorker += "\n" + LocalizationUtilKt.translate(getString(R.string.def) + " " + LocalizationUtilKt.translate(getString(R.string.myself)));
            taskWorkersEntity.setWorkerName(text);
            // The synthetic entry gets task id -1 and carries the pending-count text as its name.
            taskWorkersEntity.setTaskId(-1);
            res.add(taskWorkersEntity);
        }

        return res;
    }

    public String getInfoWorker() {
        return infoWorker;
    }

    /**
     * Presence is judged by the add-worker label being GONE, not by querying the workers.
     */
    public boolean isHaveWorker() {
        return tvAddWorker.getVisibility() == View.GONE;
    }

    public void setWorkerClickListener(WorkerClickListener workerClickListener) {
        this.workerClickListener = workerClickListener;
    }

}
