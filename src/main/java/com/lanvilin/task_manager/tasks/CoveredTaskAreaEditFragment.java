/*
 * Shows and edits the planned and covered area of a task for one worker, either per task field or,
 * with no field selected, for the task as a whole. Task fields appear in a horizontal list with
 * the first one selected at start. Switching fields first saves the current entry and reverts the
 * selection if that save fails. Values are stored in base units and shown in the user's area unit
 * through MetricConverter. Saving a field value also rewrites the worker's total as the sum of the
 * actual values of the organization-field rows, and updateHeader shows that total against the
 * summed field areas.
 */
package com.lanvilin.task_manager.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.fields.FieldTaskAdapter;
import com.lanvilin.task_manager.fields.OnFieldSelectChangeListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.lanviLinHelper;

import java.util.List;

public class CoveredTaskAreaEditFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {
    private static final String ARG_TASK_ID = "task_id";
    private static final String ARG_TASK_WORKER_ID = "task_worker_id";
    private RecyclerView rvFields;
    private List<FieldEntity> fieldList;
    private int taskId;
    private EditText etCoveredArea;
    private EditText etPlanArea;
    /**
     * selectedField is the item marked in the list. fieldEntity is the one whose values are shown
     * and which saveProgress writes; loadCoveredArea sets it, and null means task-level values are
     * used.
     */
    private FieldEntity selectedField;
    private FieldEntity fieldEntity;
    private TaskEntity taskEntity;
    private int taskWorkerId;
    /**
     * The worker row is read again after each field switch so the header shows its updated actual
     * total.
     */
    private TaskWorkersEntity workerEntity;

    /**
     * Create a new instance of fragment using provided parameters.
     *
     * @param taskId
     * @return an instance of the fragment.
     */
    public static CoveredTaskAreaEditFragment newInstance(int taskId, int workerId) {
        // The ids go into the fragment arguments under the same keys that readExtras reads back.
        Bundle args = new Bundle();
        args.putInt(ARG_TASK_ID, taskId);
        args.putInt(ARG_TASK_WORKER_ID, workerId);
        CoveredTaskAreaEditFragment frg = new CoveredTaskAreaEditFragment();
        frg.setArguments(args);
        return frg;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean readExtras(Bundle extras) {
        // A missing key yields 0 here, unlike the -1 default used in the activity.
        if (extras != null) {
            taskId = extras.getInt(ARG_TASK_ID);
            taskWorkerId = extras.getInt(ARG_TASK_WORKER_ID);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.covered_task_area_fragment, container, false);
    }


    @Override
    protected void initControls(View view) {
        rvFields = (RecyclerView) view.findViewById(R.id.rv_selected_fields);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFields.setLayoutManager(linearLayoutManager);
        etPlanArea = (EditText) view.findViewById(R.id.et_planed_value);
        etCoveredArea = (EditText) view.findViewById(R.id.et_covered_value);
        // Both listeners move the current text into the hint on entry so the user types a fresh
        // value. The click listener is needed too, because tapping a box that already has focus
        // raises no focus change.
        etCoveredArea.setOnFocusChangeListener(CoveredTaskAreaEditFragment.this);
        etCoveredArea.setOnClickListener(CoveredTaskAreaEditFragment.this);
        TextView tvMeasure = (TextView) view.findViewById(R.id.tv_plan_measure);
        // Both unit labels show the user's area unit, matching the converted values in the boxes.
        tvMeasure.setText(MetricConverter.getArea(getActivity()).getUnit());
        ((TextView) view.findViewById(R.id.tv_covered_measure)).setText(MetricConverter.getArea(getActivity()).getUnit());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fieldList = TaskFieldsDBHelper.FIELD_DB_HELPER.getTaskFields(getActivity().getContentResolver(), taskId);
        // With at least one field, the screen opens on the first one. With none, selectedField
        // stays null and task-level values load.
        if (fieldList.size() > 0) {
            selectedField = fieldList.get(0);
            selectedField.setSelected(true);
        }
        final FieldTaskAdapter fieldTaskAdapter = new FieldTaskAdapter(getActivity(), fieldList);
        fieldTaskAdapter.setTaskId(taskId);
        fieldTaskAdapter.setOnlySelectedMode(true);
        fieldTaskAdapter.setOnFieldSelectChangeListener(new OnFieldSelectChangeListener() {
            @Override
            public void onFieldSelectChange(FieldEntity fieldEntity) {
                // This is an identity check, so reselecting the current item does nothing.
                // Otherwise the current entry must save first, and the worker row is re-read
                // because that save changed its actual total.
                if (selectedField != fieldEntity) {
                    if (saveProgress()) {
                        selectedField = fieldEntity;
                        workerEntity = TaskWorkersDBHelper.getTaskEntitiesByTaskWorkerId(getActivity().getContentResolver(), taskWorkerId);
                        updateHeader();
                        loadCoveredArea(fieldEntity);
                    } else {
                        // The save failed, so the old field is marked selected again, the new one
                        // is unmarked, and the list is redrawn, leaving the unsaved entry visible
                        // for correction.
                        if (selectedField != null) {
                            selectedField.setSelected(true);
                        }
                        if (fieldEntity != null) {
                            fieldEntity.setSelected(false);
                        }
                        fieldTaskAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onTaskFieldDelete(FieldEntity fieldEntity) {
            }
        });
        rvFields.setAdapter(fieldTaskAdapter);
        taskEntity = TaskDBHelper.getTaskEntitiesById(getActivity().getContentResolver(), taskId);
        // Values load only when the task exists, because the no-field branch of loadCoveredArea
        // reads the task's uri. Otherwise fieldEntity stays null and a save goes straight to the
        // worker total.
        if (taskEntity != null) {
            loadCoveredArea(selectedField);
        }
        workerEntity = TaskWorkersDBHelper.getTaskEntitiesByTaskWorkerId(getActivity().getContentResolver(), taskWorkerId);
        updateHeader();
    }

    public void updateHeader() {
        double totalArea = 0.0;
        // getView() is used here, so this works only once the view exists. The text is skipped
        // when the header view or the worker row is missing.
        View fields = getView().findViewById(R.id.fields);
        for (FieldEntity fieldEntity : fieldList) {
            // Sums the stored field areas; for example, fields of 10 and 15 give 25. The worker's
            // actual value is shown against that sum, both converted to the user unit.
            totalArea += fieldEntity.getArea();
        }
        if(workerEntity != null && fields != null){
            TextView groupRowTextView = (TextView) fields.findViewById(R.id.tv_group_row);
            groupRowTextView.setText(
                    String.format("%s %s %s %s",
                            MetricConverter.getArea(getActivity()).toUserSystemStr(workerEntity.getActual()),
                            LocalizationUtilKt.translate(getString(R.string.of)),
                            MetricConverter.getArea(getActivity()).toUserSystemStr(totalArea),
                            LocalizationUtilKt.translate(getString(R.string.common_done))));
        }
    }

    public void loadCoveredArea(FieldEntity fieldEntity) {
        this.fieldEntity = fieldEntity;
        TaskOperationParameterValueEntity paramValue;
        // The stored parameter value is looked up by the field's uri, or by the task's uri when no
        // field is selected.
        if (fieldEntity == null) {
            paramValue = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(getActivity().getContentResolver(), taskEntity.getUri(), taskId);
        } else {
            paramValue = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(getActivity().getContentResolver(), fieldEntity.getUri(), taskId);
        }
        if (paramValue != null) {
            // The stored plan and actual values are converted to the user's unit and formatted
            // with the shared float format.
            etPlanArea.setText(lanviLinHelper.floatFormat.format(MetricConverter.getArea(getActivity()).toUserSystem(paramValue.getTasksOperationParameterValuePlan())));
            etCoveredArea.setText(lanviLinHelper.floatFormat.format(MetricConverter.getArea(getActivity()).toUserSystem(paramValue.getTasksOperationParameterValueActual())));
        } else {
            // With no stored value, the plan falls back to the field's own area, and the covered
            // box is emptied along with its hint, so saving then needs a typed number.
            etPlanArea.setText(fieldEntity != null ? lanviLinHelper.floatFormat.format(MetricConverter.getArea(getActivity()).toUserSystem(fieldEntity.getArea())) : "");
            etCoveredArea.setText("");
            etCoveredArea.setHint("");
        }
    }

    public boolean saveProgress() {
        // A new helper named "Area" is created on each call, and manual mode is switched on before
        // each write below.
        ProgressDBHelper progressDBHelper = new ProgressDBHelper("Area", getActivity().getContentResolver());
        // An empty box means the user entered it and left without typing. The previous value, kept
        // in the hint, is put back so it is saved unchanged; an empty hint leaves the box empty
        // and the parse fails.
        if (etCoveredArea.getText().toString().equals("")) {
            etCoveredArea.setText(etCoveredArea.getHint());
        }

        double area;
        try {
            // A comma decimal separator is accepted, so "12,5" becomes 12.5, which is then divided
            // by the unit factor to get the stored value. Non-numeric text shows an error and
            // returns false before anything is written.
            area = Double.parseDouble(etCoveredArea.getText().toString().replace(",", "."));
            area = area / MetricConverter.getArea(getActivity()).getFactor();
        } catch (NumberFormatException e) {
            MessageToast.showToastError(getActivity(), LocalizationUtilKt.translate(getResources().getString(R.string.covered_area_error_not_valid)));
            return false;
        }
        if (fieldEntity != null) {
            progressDBHelper.setManualMode(true);
            // The field value is written first so that the total read back below already includes
            // it.
            progressDBHelper.saveTaskFieldProgress(taskId, fieldEntity.getFoId(), area);

            List<TaskOperationParameterValueEntity> taskOperationParameterValueEntityList = TaskOperationParameterValueDBHelper
                    .getTaskOperationByTaskId(getActivity().getContentResolver(), taskId);
            double totalCoveredArea = 0;

            // The worker total is the sum of actual values over all task fields
            for (TaskOperationParameterValueEntity taskOperationParameterValueEntity : taskOperationParameterValueEntityList) {
                // Only rows whose foreign uri contains ORGANIZATION_FIELD are counted; for
                // example, two such rows at 4 and 6 give a worker total of 10.
                if (taskOperationParameterValueEntity.getFkUri().contains("ORGANIZATION_FIELD")) {
                    totalCoveredArea += taskOperationParameterValueEntity.getTasksOperationParameterValueActual();
                }
            }
            progressDBHelper.saveTaskWorkerProgress(taskId, totalCoveredArea);
        } else {
            progressDBHelper.setManualMode(true);
            // Without a field, the entered value is itself the worker total.
            progressDBHelper.saveTaskWorkerProgress(taskId, area);
        }
        // The analytics event is logged only after a successful write.
        AppboyHelper.logCustomEventsWithFirebase(getContext(), "Edit progress");
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only non-empty text is moved, so a hint set earlier survives re-entry into an empty box.
        if (hasFocus && !etCoveredArea.getText().toString().equals("")) {
            etCoveredArea.setHint(etCoveredArea.getText().toString());
            etCoveredArea.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (!etCoveredArea.getText().toString().equals("")) {
            etCoveredArea.setHint(etCoveredArea.getText().toString());
            etCoveredArea.setText("");
        }
    }

    /**
     * This may be null if the task row was not found in initData; the activity passes it on to
     * material recalculation.
     */
    public TaskEntity getTaskEntity() {
        return taskEntity;
    }
}
