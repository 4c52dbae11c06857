/*
 * Each instance builds its row view once in the constructor and fills it from the entity as it is
 * at that moment; nothing rebinds later, so changed data needs a new row. The caller adds
 * getView() to its own container and may attach a fragment with setBaseFragment. The row listens
 * to its own clicks, and onClick passes the material and task ids, the selected fields, the
 * operation type name and the harvesting flag to the edit screen.
 */
package com.lanvilin.task_manager.materials;

import static com.lanvilin.gps_guidance.utils.LocalizationUtilKt.translate;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvilin.task_manager.tasks.TaskMaterialEditActivity;
import com.lanvilin.task_manager.tasks.TaskMaterialMachineryFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.lanviLinHelper;

/**
 * One material row of a task: name, actual amount for the task and actual rate per area unit.
 * Once a fragment is set, a click opens TaskMaterialEditActivity for this material and the result
 * goes back to that fragment.
 */
@Deprecated
public class TaskMaterialsRowView implements View.OnClickListener {

    private View view;
    private TextView tvMaterialName;
    private TextView tvMaterialPerTask;
    private TextView tvMaterialsPerHa;
    private Activity activity;
    private TaskMaterialsEntity taskMaterialsEntity;
    private long[] selectedFields;
    private String taskOperationTypeName;
    private boolean isHarvesting;
    private BaseFragment baseFragment;

    /**
     * The fields, the operation type name and the harvesting flag are kept only to be forwarded by
     * onClick.
     */
    public TaskMaterialsRowView(Activity activity, TaskMaterialsEntity taskMaterialsEntity, long[] selectedFields,
                                String taskOperationTypeName, boolean isHarvesting) {
        this.activity = activity;
        this.taskMaterialsEntity = taskMaterialsEntity;
        this.selectedFields = selectedFields;
        this.taskOperationTypeName = taskOperationTypeName;
        this.isHarvesting = isHarvesting;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent; the caller adds the view to its container.
        view = inflater.inflate(R.layout.task_material_row, null);
        tvMaterialName = (TextView) view.findViewById(R.id.tv_task_material_name);
        tvMaterialPerTask = (TextView) view.findViewById(R.id.tv_material_per_task);
        tvMaterialsPerHa = (TextView) view.findViewById(R.id.tv_materials_per_ha);

        // With no unit name the unit text is empty, so the amount line still ends in a space after
        // the number.
        String umName = taskMaterialsEntity.getUmName() != null ? translate(taskMaterialsEntity.getUmName()) : "";
        tvMaterialName.setText(taskMaterialsEntity.getMaterialName());
        tvMaterialPerTask.setText(String.format("%s %s",
                lanviLinHelper.getFloatFormat().format(taskMaterialsEntity.getTaskOperationParameterValueActual()),
                umName));
        // Reads as rate, unit, slash, area unit: with a translated unit of kg and an area unit of
        // ha this gives "<rate> kg/ha".
        tvMaterialsPerHa.setText(String.format("%s %s/%s",
                lanviLinHelper.getFloatFormat().format(taskMaterialsEntity.getTaskMvActualRate()),
                umName,
                MetricConverter.getArea(activity).getUnit()));
        view.setOnClickListener(this);
    }

    public View getView() {
        return view;
    }

    /**
     * Rows without a fragment (read-only lists) do nothing on click.
     */
    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public void onClick(View v) {
        if (baseFragment == null) {
            return;
        }
        Intent taskMaterialEdit = new Intent(activity, TaskMaterialEditActivity.class);
        taskMaterialEdit.putExtra(TaskMaterialEditActivity.MATERIAL_TASK_ID, taskMaterialsEntity.getFoId());
        taskMaterialEdit.putExtra(TaskMaterialEditActivity.TASK_ID, taskMaterialsEntity.getTaskId());
        taskMaterialEdit.putExtra(TaskMaterialEditActivity.TASK_FIELDS, selectedFields);
        // These three keys are literal strings, not constants, so the edit screen must read them
        // with exactly this spelling.
        taskMaterialEdit.putExtra("MATERIAL_ID", taskMaterialsEntity.getMaterialId());
        taskMaterialEdit.putExtra("TASK_OPERATION_TYPE_NAME", taskOperationTypeName);
        taskMaterialEdit.putExtra("IS_HARVESTING", isHarvesting);
        // Starting from the fragment rather than the activity delivers the result to that
        // fragment's onActivityResult under request code MATERIAL_ADD.
        baseFragment.startActivityForResult(taskMaterialEdit, TaskMaterialMachineryFragment.MATERIAL_ADD);
    }
}
