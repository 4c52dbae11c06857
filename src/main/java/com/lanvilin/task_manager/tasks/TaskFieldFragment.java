/*
 * Shows one task's details for one field: a header with the task and field progress, then worker
 * progress rows, material rows and the assigned machinery. The field and task ids arrive through
 * the argument bundle built by newInstance and are read in onCreate. onViewCreated binds the
 * views, loads the task and field through content-resolver helpers and fills the header. It then
 * runs the three loaders, which each query by task id and add rows under their own group section.
 * The task is loaded before the loaders run because the material query needs its URI.
 */
package com.lanvilin.task_manager.tasks;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.materials.TaskMaterialsRowView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;

import java.util.List;

public class TaskFieldFragment extends Fragment {

    public static final String ARG_FIELD_ID = "field_id";
    public static final String ARG_TASK_ID = "task_id";

    private long fieldId;
    private long taskId;

    private TextView tvTaskName;
    private TextView tvTaskFieldProgress;
    private LinearLayout llTaskProgress;
    private LinearLayout llTaskProgressData;
    private LinearLayout llTaskMaterials;
    private LinearLayout llTaskMaterialsData;
    private LinearLayout llTaskMachinery;
    private TextView tvSelectedMachinery;

    private TaskEntity task;

    /**
     * Builds the fragment with both ids in its arguments; onCreate reads them back from there.
     */
    public static TaskFieldFragment newInstance(long fieldId, long taskId) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_FIELD_ID, fieldId);
        arguments.putLong(ARG_TASK_ID, taskId);
        TaskFieldFragment fragment = new TaskFieldFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made without newInstance, so the getLong
        // calls below would throw a NullPointerException.
        Bundle data = getArguments();
        fieldId = data.getLong(ARG_FIELD_ID);
        taskId = data.getLong(ARG_TASK_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_field_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tvTaskName = view.findViewById(R.id.tv_task_name);
        tvTaskFieldProgress = view.findViewById(R.id.tv_task_field_progress);
        llTaskProgress = view.findViewById(R.id.ll_task_progress);
        llTaskProgressData = view.findViewById(R.id.ll_task_progress_data);
        llTaskMaterials = view.findViewById(R.id.ll_materials);
        llTaskMaterialsData = view.findViewById(R.id.ll_materials_data);
        llTaskMachinery = view.findViewById(R.id.ll_machinery);
        tvSelectedMachinery = view.findViewById(R.id.tv_selected_machinery);

        // Task ids are stored as long but the task helpers take an int, so the id is narrowed on
        // each query in this class.
        task = TaskDBHelper.getTaskEntitiesById(
                getActivity().getContentResolver(), (int) taskId);
        FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(
                getActivity().getContentResolver(), null, fieldId);
        // The header has the form "operation type: task name", and the line below has the form
        // "field name (progress)", where the progress comes from FieldDBHelper for this field and
        // task.
        tvTaskName.setText(String.format("%s: %s",
                task.getTaskOperationTypeName(), task.getDisplayTaskName(getContext())));
        tvTaskFieldProgress.setText(String.format("%s (%s)",
                field.getName(), FieldDBHelper.getTaskFieldProgress(getActivity(), field, task)));

        // These calls must come after task is assigned, because loadMaterialList reads
        // task.getUri().
        loadTaskProgress();
        loadMaterialList();
        loadMachineryList();
    }

    private void loadTaskProgress() {
        List<TaskWorkersEntity> workersEntities =
                TaskWorkersDBHelper.getTaskEntitiesByTaskId(
                        getActivity().getContentResolver(), (int) taskId);
        TextView tvTaskGroupRow = llTaskProgress.findViewById(R.id.tv_group_row);
        tvTaskGroupRow.setText(LocalizationUtilKt.translate(getString(R.string.task_progress)));
        // Existing rows are cleared first, so calling this again replaces the list instead of
        // adding a second copy.
        llTaskProgressData.removeAllViews();
        for (TaskWorkersEntity taskWorkersEntity : workersEntities) {
            // Worker entries with id 0 are skipped, so tasks without a real assigned worker add no
            // progress row.
            if (taskWorkersEntity.getWorkerId() != 0) {
                Activity activity = getActivity();
                llTaskProgressData.addView(new TaskProgressRowView(activity,
                        taskWorkersEntity, 0.0).getView());
            }
        }
    }

    private void loadMaterialList() {
        // Materials are filtered by task, task URI and this field. A null result leaves the
        // section with only its title.
        List<TaskMaterialsEntity> taskMaterialsEntities =
                TaskMaterialsDBHelper.getTaskMaterialsListByField(
                        getActivity().getContentResolver(), (int) taskId, task.getUri(), fieldId);
        EntityType entityType =
                EntityTypesDBHelper.getEntityTypeByTaskId(
                        getActivity().getContentResolver(), (int) taskId);
        TextView tvGroupRow = llTaskMaterials.findViewById(R.id.tv_group_row);
        tvGroupRow.setText(LocalizationUtilKt.translate(getString(R.string.materials)));
        if (taskMaterialsEntities != null) {
            for (TaskMaterialsEntity taskMaterialsEntity : taskMaterialsEntities) {
                // The row gets this fragment's single field id as a one-element array. The
                // harvesting flag is false when no entity type is found for the task.
                llTaskMaterialsData.addView(new TaskMaterialsRowView(getActivity(),
                        taskMaterialsEntity, new long[]{fieldId}, "",
                        entityType != null && entityType.isHarvesting()).getView());
            }
        }
    }

    private void loadMachineryList() {
        List<TaskMachineryEntity> taskMachineryEntityList =
                TaskMachineryDBHelper.getTaskMachineryByTaskId(
                        getActivity().getContentResolver(), (int) taskId);
        TextView tvGroupRow = llTaskMachinery.findViewById(R.id.tv_group_row);
        tvGroupRow.setText(LocalizationUtilKt.translate(getString(R.string.common_machinery)));
        // When the machinery string is empty, the label keeps the visibility set in the layout.
        String machinery = TaskMachineryDBHelper.getMachineryString(taskMachineryEntityList);
        if (!TextUtils.isEmpty(machinery)) {
            tvSelectedMachinery.setText(machinery);
            tvSelectedMachinery.setVisibility(View.VISIBLE);
        }
    }
}
