/*
 * Shows the materials (or output products when harvesting) and the machinery attached to one task
 * as two collapsible groups, and launches the editors that add to them. The factory methods pack
 * the task id, field ids, harvesting flag and machinery ids into the arguments, and readExtras
 * copies them into fields. initControls binds the views and headers, and initData then loads the
 * task, its operation type, its machinery and its material rows through the content resolver.
 * Editor results come back through onActivityResult, which either rebuilds the machinery list from
 * vehicle ids or reloads material rows and reports the task's fields to the
 * MaterialMachineryListener.
 */
package com.lanvilin.task_manager.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.task_manager.machinery.machinery_list.MachineryActivity;
import com.lanvilin.task_manager.materials.TaskMaterialsRowView;
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.vehicle.GlVehicleEntity;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for displaying task materials and machinery
 */
@Deprecated
public class TaskMaterialMachineryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the material editor; onActivityResult switches on it to reload the material
     * rows.
     */
    public final static int MATERIAL_ADD = 2;
    /**
     * Request code for the machinery picker; onActivityResult switches on it to rebuild the
     * machinery list from the returned vehicle ids.
     */
    public final static int MACHINERY_ADD = 13;
    private LinearLayout llTaskMaterials;
    private LinearLayout llTaskMachinery;
    private LinearLayout llMaterialHolder;
    private TextView tvSelectedMachinery;

    private int taskId;
    /**
     * Vehicle ids of the chosen machinery. When this is non-null at initData, it replaces the list
     * loaded from the database, and onSaveInstanceState writes it out under the same key the
     * arguments use.
     */
    private int[] machineryList;
    /**
     * Field ids passed on to each material row and to the material editor; null when the first
     * factory method was used.
     */
    private long[] selectedFields;
    /**
     * Machinery rows for the task. They are first loaded from the database and later rebuilt from
     * vehicle ids by reloadMachinery, and the host reads them through getTaskMachineryEntityList.
     */
    private List<TaskMachineryEntity> taskMachineryEntityList;
    private boolean isHarvesting;
    /**
     * Number of material rows from the last reload made without a field; a reload by field leaves
     * the previous value.
     */
    private int materialCount;
    /**
     * Operation type of the task. Its translated name is handed to rows and editors, or an empty
     * string is passed when it is null.
     */
    private EntityType taskOperationType;
    private TaskEntity taskEntity;
    /**
     * Optional callback. When it is null, the save check is skipped, the total area falls back to
     * 0 and field updates are not reported.
     */
    private MaterialMachineryListener materialMachineryListener;

    /**
     * Constructor
     *
     * @param taskIndex
     *            - Task id
     * @param machineryIdList
     *            - Machinery list
     * @return New fragment instance
     */
    public static TaskMaterialMachineryFragment newInstance(int taskIndex, int[] machineryIdList) {
        // Creating new fragment
        TaskMaterialMachineryFragment instance = new TaskMaterialMachineryFragment();
        // Creating bundle to send arguments
        Bundle extras = new Bundle();
        // Putting data in bundle
        extras.putInt(TaskEditActivityN.getTASK_ID(), taskIndex);
        // No field ids or harvesting flag are stored, so readExtras leaves selectedFields null and
        // isHarvesting false.
        extras.putIntArray("SELECTED_MACHINERY", machineryIdList);
        // Setting bundle to instance
        instance.setArguments(extras);
        return instance;
    }

    /**
     * Constructor for harvesting
     *
     * @param taskIndex
     *            - Task id
     * @param selectedFieldsIds
     *            - List of selected fields for material task
     * @param isHarvesting
     *            - Harvesting or not
     * @param machineryIdList
     *            - Machinery list
     * @return New fragment instance
     */
    public static TaskMaterialMachineryFragment newInstance(int taskIndex, long[] selectedFieldsIds,
            boolean isHarvesting, int[] machineryIdList) {
        // Creating new fragment
        TaskMaterialMachineryFragment instance = new TaskMaterialMachineryFragment();
        // Creating bundle to send arguments
        Bundle extras = new Bundle();
        // Putting data in bundle
        extras.putInt(TaskEditActivityN.getTASK_ID(), taskIndex);
        // These literal keys must match the ones readExtras reads and the ones used in the editor
        // intents and results.
        extras.putLongArray("SELECTED_FIELDS", selectedFieldsIds);
        extras.putBoolean("IS_HARVESTING", isHarvesting);
        extras.putIntArray("SELECTED_MACHINERY", machineryIdList);
        // Setting bundle to instance
        instance.setArguments(extras);
        return instance;
    }

    /**
     * Get params from arguments
     */
    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            // getInt yields 0 when the key is absent, so initData then treats 0 as a real task id
            // rather than the -1 value it skips.
            this.taskId = extras.getInt(TaskEditActivityN.getTASK_ID());
            this.selectedFields = extras.getLongArray("SELECTED_FIELDS");
            this.isHarvesting = extras.getBoolean("IS_HARVESTING", false);
            this.machineryList = extras.getIntArray("SELECTED_MACHINERY");
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the machinery ids are written here, under the same key used for the arguments and
        // the picker result.
        outState.putIntArray("SELECTED_MACHINERY", machineryList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container; attaching the view is left to the fragment framework.
        return inflater.inflate(R.layout.task_material_machinery, null);
    }

    @Override
    protected void initControls(View view) {
        llTaskMaterials = (LinearLayout) view.findViewById(R.id.ll_task_materials_data);
        llTaskMachinery = (LinearLayout) view.findViewById(R.id.ll_task_machinery_data);
        llMaterialHolder = (LinearLayout) view.findViewById(R.id.ll_material_holder);
        tvSelectedMachinery = (TextView) view.findViewById(R.id.tv_selected_machinery);
        // Tapping the machinery summary opens the picker the same way the add-vehicle row does.
        tvSelectedMachinery.setOnClickListener(this);

        AppCompatImageView addMaterial = (AppCompatImageView) view.findViewById(R.id.iv_add_materials);
        addMaterial.setColorFilter(getResources().getColor(R.color.tm_green));

        AppCompatImageView addVehicle = (AppCompatImageView) view.findViewById(R.id.iv_add_vehicle);
        addVehicle.setColorFilter(getResources().getColor(R.color.tm_green));

        LinearLayout llAddMaterial = (LinearLayout) view.findViewById(R.id.ll_add_material);
        llAddMaterial.setOnClickListener(this);

        LinearLayout llAddVehicle = (LinearLayout) view.findViewById(R.id.ll_add_vehicle);
        llAddVehicle.setOnClickListener(this);

        // The header titles depend on isHarvesting, so the arguments must already have been read
        // when initControls runs.
        setMaterialMachineryHeader(view);
    }

    private void setMaterialMachineryHeader(View parentView) {
        // material header
        View material = parentView.findViewById(R.id.material);
        material.setOnClickListener(this);
        // vehicle header
        View vehicle = parentView.findViewById(R.id.vehicle);
        vehicle.setOnClickListener(this);
        // material
        TextView materialTitle = (TextView) material.findViewById(R.id.tv_group_row);
        materialTitle.setText(getString(isHarvesting ? R.string.products_output : R.string.materials));
        TextView addMaterialTitle = (TextView) parentView.findViewById(R.id.tv_add_materials_products);
        addMaterialTitle.setText(getString(isHarvesting ? R.string.add_products : R.string.add_materials));
        material.findViewById(R.id.iv_group_indicator).setVisibility(View.VISIBLE);
        // vehicle
        TextView vehicleTitle = (TextView) vehicle.findViewById(R.id.tv_group_row);
        vehicleTitle.setText(getString(R.string.common_machinery));
        vehicle.findViewById(R.id.iv_group_indicator).setVisibility(View.VISIBLE);

        // set indicators
        ((ImageView) material.findViewById(R.id.iv_group_indicator))
                .setImageResource(R.drawable.ic_keyboard_arrow_down_48px);
        ((ImageView) vehicle.findViewById(R.id.iv_group_indicator))
                .setImageResource(R.drawable.ic_keyboard_arrow_down_48px);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // init task
        if (taskId != -1) {
            // Both lookups are skipped for -1. taskEntity then stays null, and both material
            // reload methods return without adding rows.
            taskEntity = TaskDBHelper.getTaskEntitiesById(getActivity().getContentResolver(), taskId);
            taskOperationType = EntityTypesDBHelper.getEntityTypeByTaskId(getActivity().getContentResolver(), taskId);
        }
        // init machinery
        if (taskMachineryEntityList == null) {
            // Loaded only when no list exists yet, so a list already rebuilt by reloadMachinery is
            // kept. The query still runs when taskId is -1.
            taskMachineryEntityList = TaskMachineryDBHelper.getTaskMachineryByTaskId(getActivity()
                    .getContentResolver(), taskId);
        }
        // set machinery list
        tvSelectedMachinery.setText(TaskMachineryDBHelper.getMachineryString(taskMachineryEntityList));
        // The summary is only made visible when it has text; this method never hides it.
        if (!tvSelectedMachinery.getText().toString().isEmpty()) {
            tvSelectedMachinery.setVisibility(View.VISIBLE);
        }
        // Reload with no field given: it clears the holder, adds the task's material rows and
        // records materialCount.
        reloadMaterialList((FieldEntity) null);
        // check is restored
        if (this.machineryList != null) {
            // Ids carried in the arguments override the list loaded from the database, because
            // reloadMachinery rebuilds taskMachineryEntityList and the summary text from them.
            reloadMachinery(machineryList);
        }
    }

    /**
     * Update task
     *
     * @param foId
     *            task id
     */
    public void updateTask(int foId) {
        // Refreshes the task and its operation type for the new id; no rows are reloaded here.
        this.taskId = foId;
        taskEntity = TaskDBHelper.getTaskEntitiesById(getActivity().getContentResolver(), taskId);
        taskOperationType = EntityTypesDBHelper.getEntityTypeByTaskId(getActivity().getContentResolver(), taskId);
    }

    /**
     * Reload list of materials
     */
    public void reloadMaterialList() {
        // check is data null
        if (taskEntity == null) {
            // Without a task entity there is no uri to query, so nothing is added.
            return;
        }
        // -1 is the same value the other overload passes when no field is given.
        List<TaskMaterialsEntity> taskMaterialsEntityList = TaskMaterialsDBHelper.getTaskMaterialsListByField(
                getActivity().getContentResolver(), taskId, taskEntity.getUri(), -1L);
        if (taskMaterialsEntityList != null) {
            for (TaskMaterialsEntity entity : taskMaterialsEntityList) {
                // Rows are appended without clearing the holder, so callers must clear it first,
                // as updateMaterialList does. Index 0 puts the last entity on top. These rows get
                // no setBaseFragment call, and materialCount is not touched.
                llMaterialHolder.addView(
                        new TaskMaterialsRowView(getActivity(), entity, selectedFields, taskOperationType == null ? ""
                                : translate(taskOperationType.getStringName()), isHarvesting).getView(), 0);
            }
        }
    }

    /**
     * Reload list of materials
     */
    public void reloadMaterialList(FieldEntity field) {
        // check is data null
        if (taskEntity == null) {
            return;
        }
        // A null field maps to -1; otherwise the field's foId is passed to the query.
        List<TaskMaterialsEntity> taskMaterialsEntityList = TaskMaterialsDBHelper.getTaskMaterialsListByField(
                getActivity().getContentResolver(), taskId, taskEntity.getUri(), field == null ? -1L : field.getFoId());
        // The holder is cleared before adding, so repeated calls replace the rows rather than
        // duplicating them.
        llMaterialHolder.removeAllViews();
        if (taskMaterialsEntityList != null) {
            for (TaskMaterialsEntity entity : taskMaterialsEntityList) {
                TaskMaterialsRowView taskMaterialsRowView = new TaskMaterialsRowView(getActivity(), entity,
                        selectedFields, taskOperationType == null ? "" : translate(taskOperationType.getStringName()),
                        isHarvesting);
                taskMaterialsRowView.setBaseFragment(this);
                // Inserting at index 0 reverses the order: for entities a, b, c the holder shows
                // c, b, a.
                llMaterialHolder.addView(taskMaterialsRowView.getView(), 0);
            }
        }
        // Only a reload without a field updates the count; a reload by field keeps the previous
        // count.
        if (field == null) {
            materialCount = taskMaterialsEntityList != null ? taskMaterialsEntityList.size() : 0;
        }
    }

    /**
     * Listener for click events
     */
    @Override
    public void onClick(View v) {
        // checking is material group header pressed
        if (v.getId() == R.id.material) {
            // updating view visibility
            llTaskMaterials.setVisibility(llTaskMaterials.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // updating indicator
            ((ImageView) v.findViewById(R.id.iv_group_indicator))
                    .setImageResource(llTaskMaterials.getVisibility() != View.VISIBLE ? R.drawable.ic_keyboard_arrow_up_48px
                            : R.drawable.ic_keyboard_arrow_down_48px);
            // checking is vehicle group header pressed
        } else if (v.getId() == R.id.vehicle) {
            // updating view visibility
            llTaskMachinery.setVisibility(llTaskMachinery.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // updating indicator
            ((ImageView) v.findViewById(R.id.iv_group_indicator))
                    .setImageResource(llTaskMachinery.getVisibility() != View.VISIBLE ? R.drawable.ic_keyboard_arrow_up_48px
                            : R.drawable.ic_keyboard_arrow_down_48px);
            // checking is add machinery clicked
        } else if (v.getId() == R.id.ll_add_vehicle || v.getId() == R.id.tv_selected_machinery) {
            // The host activity may veto opening the picker: if it implements OnTaskChangeListener
            // and onMachineryAdd returns false, nothing starts. Hosts without that interface
            // always proceed.
            if ((getActivity() instanceof TaskEditFragment.OnTaskChangeListener)
                    && !((TaskEditFragment.OnTaskChangeListener) getActivity()).onMachineryAdd()) {
                return;
            }
            // starting machinery activity
            Intent intent = new Intent(getActivity(), MachineryActivity.class);
            if (taskMachineryEntityList != null) {
                // Pre-checks the current machinery in the picker. A null entry leaves 0 at its
                // index, so the array length always equals the list size.
                int[] checkedMachineryList = new int[taskMachineryEntityList.size()];
                for (int index = 0; index < taskMachineryEntityList.size(); index++) {
                    if (taskMachineryEntityList.get(index) != null) {
                        checkedMachineryList[index] = taskMachineryEntityList.get(index).getVehicleId();
                    }
                }
                intent.putExtra("SELECTED_MACHINERY", checkedMachineryList);
            }
            // Opens the picker in select mode with the translated operation name, which is empty
            // when the type is unknown.
            intent.putExtra("SELECT_MODE", true);
            intent.putExtra("TASK_OPERATION_TYPE_NAME",
                    taskOperationType != null ? translate(taskOperationType.getStringName()) : "");
            // Started through the activity, so the result is delivered to the host activity's
            // onActivityResult rather than straight to this fragment, unlike the material editor
            // below.
            getActivity().startActivityForResult(intent, MACHINERY_ADD);
            // checking is add material clicked
        } else if (v.getId() == R.id.ll_add_material) {
            // The listener can block adding materials by returning false from checkIsTaskSave;
            // with no listener, the editor opens without the check.
            if (materialMachineryListener != null && !materialMachineryListener.checkIsTaskSave()) {
                return;
            }
            // creating intent
            Intent taskMaterialEdit = new Intent(getActivity(), TaskMaterialEditActivity.class);
            // putting data to intent
            taskMaterialEdit.putExtra("MATERIAL_TASK_ID", -1);
            // Uses the loaded entity's foId, and falls back to the raw taskId when no entity was
            // loaded.
            taskMaterialEdit.putExtra("TASK_ID", taskEntity != null ? taskEntity.getFoId() : taskId);
            taskMaterialEdit.putExtra("TASK_FIELDS", selectedFields);
            // The total area comes from the listener, or 0 when there is none.
            taskMaterialEdit.putExtra("TASK_TOTAL_AREA",
                    materialMachineryListener != null ? materialMachineryListener.getTotalArea() : 0d);
            taskMaterialEdit.putExtra("TASK_OPERATION_TYPE_NAME",
                    taskOperationType != null ? translate(taskOperationType.getStringName()) : "");
            taskMaterialEdit.putExtra("IS_HARVESTING", isHarvesting);
            // start activity for result
            startActivityForResult(taskMaterialEdit, MATERIAL_ADD);
        }
    }

    /************************************* Materials section ***************************************/
    /**
     * Update material list
     */
    public void updateMaterialList() {
        // Clearing here is needed because the no-argument reload only appends rows.
        llMaterialHolder.removeAllViews();
        reloadMaterialList();
    }

    /************************************* Machinery section ***************************************/

    /**
     * Reload machinery list UI
     *
     * @param newList
     *            ids of selected machinery
     */
    public void reloadMachinery(int newList[]) {
        // Stored even when null. A null input clears the remembered ids but leaves the current
        // list and summary untouched.
        this.machineryList = newList;
        // list validation
        if (newList != null) {
            // checking is collection existing
            if (taskMachineryEntityList == null) {
                taskMachineryEntityList = new ArrayList<TaskMachineryEntity>();
            }
            // clear collection
            taskMachineryEntityList.clear();
            // temp string
            String str = "";
            // enumeration of checked machinery
            for (int index = 0; index < newList.length; index++) {
                // load vehicle entities
                RbVehicleEntity rbVehicleEntity = VehicleDBHelper.getRbVehicleByGlVehicleFoId(getActivity()
                        .getContentResolver(), newList[index]);
                // The GL lookup supplies the display name, while the RB entity supplies the id and
                // uri stored on each task machinery row. Any id whose RB lookup returns null is
                // skipped entirely.
                GlVehicleEntity glVehicleEntity = VehicleDBHelper.getGlVehicleByGlVehicleFoId(getActivity()
                        .getContentResolver(), newList[index]);
                if (rbVehicleEntity != null) {
                    // append machinery entity name
                    str += glVehicleEntity.getName() + ", ";
                    // add machinery
                    TaskMachineryEntity taskMachineryEntity = new TaskMachineryEntity();
                    taskMachineryEntity.setVehicleId(rbVehicleEntity.getFoId());
                    taskMachineryEntity.setVehicleUri(rbVehicleEntity.getUri());
                    // task uri
                    taskMachineryEntity.setTaskUri(taskEntity != null ? taskEntity.getUri() : null);
                    taskMachineryEntity.setTaskId(taskId);
                    taskMachineryEntityList.add(taskMachineryEntity);
                }
            }
            // if str was clear - hide list
            if (str.isEmpty()) {
                // No vehicle matched, which includes an empty id array, so the summary is cleared
                // and hidden.
                tvSelectedMachinery.setText(str);
                tvSelectedMachinery.setVisibility(View.GONE);
            }
            // if str is not empty - show list
            if (!str.isEmpty()) {
                // Drops the trailing ", " separator: names A and B build "A, B, " and display as
                // "A, B".
                tvSelectedMachinery.setText(str.substring(0, str.length() - 2));
                tvSelectedMachinery.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Getter for taskMachineryEntityList
     *
     * @return Task machinery list
     */
    public List<TaskMachineryEntity> getTaskMachineryEntityList() {
        // Returns the same list instance this fragment mutates, which is null until initData or
        // reloadMachinery has run.
        return taskMachineryEntityList;
    }

    /************************************* Other section *******************************************/
    /**
     * Getter for materials count
     *
     * @return Materials count
     */
    public int getMaterialCount() {
        return materialCount;
    }

    /**
     * Setter for selectedFields
     *
     * @param selectedFields
     *            selected field ids
     */
    public void setSelectedFields(long[] selectedFields) {
        // Only rows and editor intents created afterwards see the new ids; rows already shown are
        // not rebuilt.
        this.selectedFields = selectedFields;
    }

    /**
     * Setter for machineryList
     *
     * @param machineryList
     *            selected machinery ids
     */
    public void setMachineryList(int[] machineryList) {
        // Neither the summary nor taskMachineryEntityList is refreshed here; initData applies the
        // ids when it runs.
        this.machineryList = machineryList;
    }

    public void setMaterialMachineryListener(MaterialMachineryListener materialMachineryListener) {
        this.materialMachineryListener = materialMachineryListener;
    }

    /**
     * On activity result listener
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            // check request codes
            switch (requestCode) {
                case MACHINERY_ADD:
                    // get machinery list and update ui
                    machineryList = data.getIntArrayExtra("SELECTED_MACHINERY");
                    reloadMachinery(machineryList);
                    break;
                case MATERIAL_ADD:
                    int materialTaskId = -1;
                    // Without result data, every material row is reloaded after clearing, and no
                    // field id is known, so no field gets flagged below.
                    if (data == null) {
                        updateMaterialList();
                    } else {
                        // The editor returns a field id, and the rows are narrowed to that field,
                        // which leaves materialCount unchanged.
                        materialTaskId = data.getIntExtra("FIELD_ID", -1);
                        FieldEntity field = FieldDBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(),
                                materialTaskId);
                        reloadMaterialList(field);
                    }
                    // The task's fields are fetched fresh. When a field id came back, the first
                    // entity with that foId is flagged selected, and the whole list goes to the
                    // listener.
                    List<FieldEntity> fields = DBHelper.FIELD_DB_HELPER.getTaskFields(getActivity()
                            .getContentResolver(), taskId);
                    if (materialTaskId != -1) {
                        for (FieldEntity fieldEntity : fields) {
                            if (fieldEntity.getFoId() == materialTaskId) {
                                fieldEntity.setSelected(true);
                                break;
                            }
                        }
                    }
                    if (materialMachineryListener != null) {
                        materialMachineryListener.onMaterialAdd(fields);
                    }
                    break;
            }
        }
    }
}
