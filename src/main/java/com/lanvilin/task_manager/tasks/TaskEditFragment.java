/*
 * Shows a task form for either creating a task or editing a saved one, and stores it through
 * TaskDBHelper.TaskInsertUpdateHelper. The form covers the name/operation, start date, notes,
 * fields, workers, materials and machinery, progress and attachments. A taskId of -1 means the
 * task is not in the database yet. readExtras takes the id, field ids, operation type and
 * machinery from the arguments or saved state. initControls binds the views, and initData then
 * builds the helper and the child fragments that fill those views. Actions that need a stored
 * task, such as adding workers, fields or attachments or starting tracking, call saveTask first so
 * the task gets an id. Activities started from here report back through request codes 1, 3 and 4
 * in onActivityResult, and the results update the shared taskHelper, taskId, selectedFields and
 * fieldList.
 */
package com.lanvilin.task_manager.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.dialogs.ChooseAdapter;
import com.lanvilin.task_manager.dialogs.ChooseDialog;
import com.lanvilin.task_manager.fields.ChooseFieldsDialog;
import com.lanvilin.task_manager.fields.FieldTaskAdapter;
import com.lanvilin.task_manager.fields.FieldsActivity;
import com.lanvilin.task_manager.fields.OnFieldSelectChangeListener;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteAdapter;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteData;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteLoader;
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN;
import com.lanvilin.task_manager.workers.WorkerAddFragment;
import com.lanvilin.task_manager.workers.WorkersActivity;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.fragments.attache.AttachmentListener;
import com.alvorix.lanvilin.fragments.attache.FileAttachmentFragment;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.Localization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * Field new or edit task
 */

@Deprecated
public class TaskEditFragment extends BaseFragment implements View.OnClickListener, WorkerClickListener,
        SelectListener, MaterialMachineryListener, OnFieldSelectChangeListener, AttachmentListener {

    private LinearLayout llDatePicker;
    private LinearLayout llTaskProgress;
    private LinearLayout llTaskProgressHolder;
    private WorkerAddFragment workerAddFragment;
    private TaskProgressFragment taskProgressFragment;
    private TaskMaterialMachineryFragment taskMaterialMachineryFragment;
    private TextView tvDate;
    private TextView tvDayOfWeak;
    private TextView tvMonth;
    private EditText etTaskNotes;
    private AutoCompleteTextView actTaskName;
    private LinearLayout llTrackAutomatically;
    private AppCompatImageView ivTrackAutomaticallyInfo;

    /**
     * Field ids of the task. For a new task they come from the extras and are preset on the
     * helper. initData then replaces them with the helper's ids, and a field-picker result
     * (request 4) replaces them again.
     */
    private long[] selectedFields;
    /**
     * -1 until the task is saved; saveTask overwrites it with the stored task's id.
     */
    private int taskId;
    private RecyclerView rvFields;
    private List<FieldEntity> fieldList;
    /**
     * Holds the task being edited together with its fields and operation; every read and save of
     * the task goes through it.
     */
    public TaskDBHelper.TaskInsertUpdateHelper taskHelper;
    /**
     * Operation picker; onSelect only acts while this is non-null and clears it after a choice.
     */
    private ChooseDialog<HandbookOperationEntity> chooseDialog;
    private ChooseFieldsDialog chooseFieldsDialog;
    private TextView tvShowStatus;
    private ScrollView scroll;
    /**
     * Machinery ids handed to the materials/machinery child fragment. They are read from the
     * extras only for a new task, or set later by setMachineryList.
     */
    private int[] machineryList;
    private String infoFields;
    private FileAttachmentFragment fileAttachmentFragment;

    private EntityType taskOperationType;
    /**
     * Raw type id kept for saved state; taskOperationType is the entity resolved from it.
     */
    private int taskOperationTypeInt;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_task, null);
    }

    @Override
    protected void initControls(View v) {
        rvFields = v.findViewById(R.id.rv_selected_fields);
        llDatePicker = v.findViewById(R.id.ll_date_picker);
        llDatePicker.setOnClickListener(this);

        tvDate = v.findViewById(R.id.tv_date);
        tvDayOfWeak = v.findViewById(R.id.tv_day_of_weak);
        tvMonth = v.findViewById(R.id.tv_month);
        actTaskName = v.findViewById(R.id.act_task_name);
        etTaskNotes = v.findViewById(R.id.et_task_notes);
        tvShowStatus = v.findViewById(R.id.tv_show_status);
        // The label starts as common_edit. onClick compares the shown text with
        // translate(R.string.common_edit) to pick its mode, so both must produce the same string.
        tvShowStatus.setText(R.string.common_edit);
        tvShowStatus.setOnClickListener(this);

        scroll = v.findViewById(R.id.scroll);

        // set notes group title
        TextView textView = v.findViewById(R.id.task_notes).findViewById(R.id.tv_group_row);
        textView.setText(translate(R.string.notes));

        actTaskName.setHint(translate(R.string.task_name));
        v.findViewById(R.id.btn_chose_operation).setOnClickListener(this);
        // Choosing a suggestion copies its id and name into the helper and the name box, then
        // hides the keyboard. A suggestion with id -1 has no stored operation, so its name is
        // saved as a new operation.
        actTaskName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AutoCompleteData data = (AutoCompleteData) parent.getItemAtPosition(position);
                taskHelper.setOperation(data.getId());
                actTaskName.setText(data.getName());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(actTaskName.getWindowToken(), 0);
                if (data.getId() == - 1)
                    taskHelper.saveTaskOperation(data.getName());
            }
        });
        llTaskProgress = v.findViewById(R.id.ll_task_progress_data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvFields.setLayoutManager(linearLayoutManager);
        // Shows today until initData replaces it with an existing task's start date; setDate also
        // stores the Date that saveTask reads.
        setDate(Calendar.getInstance());

        ivTrackAutomaticallyInfo = v.findViewById(R.id.iv_track_automatically_info);
        ivTrackAutomaticallyInfo.setOnClickListener(this);

        llTrackAutomatically = v.findViewById(R.id.ll_track_automatically);
        fileAttachmentFragment = (FileAttachmentFragment) getChildFragmentManager().findFragmentById(R.id.attache_fragment);

        llTrackAutomatically.setOnClickListener(this);


        EfTextUtils.addFilter(actTaskName, new UnicodeBmpInputFilter());
        EfTextUtils.addFilter(etTaskNotes, new UnicodeBmpInputFilter());

        // Runs once: the listener removes itself on the first layout, so the scroll to the top
        // happens after the children are measured. Without the removal it would snap back to the
        // top on every later layout.
        scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scroll.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (taskId == -1) {
            // New task: the helper is built from the operation type, the preset fields are
            // applied, progress starts with status -1, and the name defaults to the type's string
            // resource.
            taskHelper = new TaskDBHelper.TaskInsertUpdateHelper(getActivity(), taskOperationType);
            taskHelper.setFields(selectedFields);
            reloadTaskProgressFragment(-1);
            actTaskName.setText(getString(taskOperationType.getStringName()));
        } else {
            // Existing task: the helper loads it by id, and the operation type, name, notes, date,
            // status and attachment uri all come from the stored entity.
            taskHelper = new TaskDBHelper.TaskInsertUpdateHelper(getActivity(), taskId);
            TaskEntity taskEntity = taskHelper.getTask();
            taskOperationType = taskHelper.getOperationType();
            actTaskName.setText(taskEntity.getTaskName());
            etTaskNotes.setText(taskEntity.getTaskDescription());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(taskEntity.getTaskStartDate());
            setDate(calendar);
            reloadTaskProgressFragment(taskEntity.getTaskStatus().ordinal());
            fileAttachmentFragment.setFkUri(taskEntity.getUri());
        }

        // Both branches converge here, so the field list, field ids and every child fragment are
        // built from the helper. The helper must exist before these reloads because they read it,
        // and they read taskOperationType and selectedFields.
        fieldList = taskHelper.getFields();
        selectedFields = taskHelper.getFieldIds();
        getFieldListHeader();
        reloadMaterialMachineryFragment();
        reloadWorkerFragment();
        reloadTaskProgress();
        reloadOperationDropDown();

        // After recreation an operation picker shown earlier can still be found by its
        // "CHOOSE_DIALOG" tag. It gets the same operation list again and is kept so that onSelect
        // will handle its choice.
        chooseDialog = (ChooseDialog<HandbookOperationEntity>) getActivity().getFragmentManager().findFragmentByTag("CHOOSE_DIALOG");
        if (chooseDialog != null) {
            HandbookOperationEntity[] handbookOperationEntities = HandbookOperationDBHelper.getOperationByEntityTypeId(getActivity().getContentResolver(), taskOperationType.getFoId());
            chooseDialog.setAdapter(new ChooseAdapter<HandbookOperationEntity>(getActivity(), Arrays.asList(handbookOperationEntities)));
        }
        fileAttachmentFragment.setAttachmentListener(this);
    }

    /**
     * Fills the name box's suggestions with every operation of the task's type, pairing each
     * operation's foId with its name.
     */
    private void reloadOperationDropDown() {
        HandbookOperationEntity[] handbookOperationEntities =
                HandbookOperationDBHelper.getOperationByEntityTypeId(getActivity().getContentResolver(), taskOperationType.getFoId());
        List<AutoCompleteData> autoCompleteDataList = new ArrayList<>();

        for (HandbookOperationEntity entity : handbookOperationEntities) {
            autoCompleteDataList.add(new AutoCompleteData(entity.getFoId(), entity.getName()));
        }

        AutoCompleteLoader dollyFrag = new AutoCompleteLoader(autoCompleteDataList);

        actTaskName.setAdapter(new AutoCompleteAdapter(dollyFrag, getActivity()));
    }

    /**
     * Saves the ids and type that readExtras reads back in onViewStateRestored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLongArray("SELECTED_FIELDS", selectedFields);
        outState.putInt(TaskEditActivityN.getTASK_ID(), taskId);
        outState.putInt("TASK_OPERATION_TYPE", taskOperationTypeInt);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            readExtras(savedInstanceState);
        }
    }

    /**
     * Factory for an existing task; readExtras ignores the machinery when the id is not -1.
     */
    public static TaskEditFragment newInstance(int taskID, int[] machineryList) {
        TaskEditFragment fragment = new TaskEditFragment();

        Bundle extras = new Bundle();

        extras.putInt(TaskEditActivityN.getTASK_ID(), taskID);
        extras.putIntArray("SELECTED_MACHINERY", machineryList);

        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * Factory for a new task: pass -1 as taskID with the operation type id and the preset field
     * and machinery ids.
     */
    public static TaskEditFragment newInstance(int taskID, int taskOperationType, long[] selectedFields, int[] machineryList) {
        TaskEditFragment fragment = new TaskEditFragment();
        Bundle extras = new Bundle();

        extras.putInt(TaskEditActivityN.getTASK_ID(), taskID);
        extras.putInt("TASK_OPERATION_TYPE", taskOperationType);
        extras.putLongArray("SELECTED_FIELDS", selectedFields);
        extras.putIntArray("SELECTED_MACHINERY", machineryList);
        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * A missing id becomes -1. Fields, type and machinery are read only in that case, because an
     * existing task loads them from the database in initData. It always returns true.
     */
    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            taskId = extras.getInt(TaskEditActivityN.getTASK_ID(), -1);
            if (taskId == -1) {
                selectedFields = extras.getLongArray("SELECTED_FIELDS");
                taskOperationTypeInt = extras.getInt("TASK_OPERATION_TYPE");
                taskOperationType = EntityTypesDBHelper.getEntityTypeById(getActivity().getContentResolver(), taskOperationTypeInt);
                machineryList = extras.getIntArray("SELECTED_MACHINERY");
            }

        }
        return true;
    }

    /**
     * Load task progress fragment
     */
    private void reloadTaskProgressFragment(int progressStatus) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            taskProgressFragment = TaskProgressFragment.newInstance(progressStatus);
            fragmentManager.beginTransaction().replace(R.id.ll_progress, taskProgressFragment)
                    .commit();
        }
    }

    /**
     * Load worker container fragment
     */
    private void reloadWorkerFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            workerAddFragment = WorkerAddFragment.newInstance(taskId);
            workerAddFragment.setWorkerClickListener(this);

            fragmentManager.beginTransaction().replace(R.id.ll_worker_add, workerAddFragment)
                    .commit();
        }
    }

    /**
     * Reload machinery and material list
     */
    private void reloadMaterialMachineryFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            taskMaterialMachineryFragment = TaskMaterialMachineryFragment.newInstance(taskId, selectedFields, taskOperationType.isHarvesting(), machineryList);
            taskMaterialMachineryFragment.setMaterialMachineryListener(this);
            fragmentManager.beginTransaction().replace(R.id.ll_materials_machinery, taskMaterialMachineryFragment)
                    .commit();
        }
    }

    /**
     * Load field summary header
     */
    private void getFieldListHeader() {
        final View fieldsGroup = getView().findViewById(R.id.fields);
        if (fieldsGroup != null) {
            infoFields = taskHelper.getFieldInfo();
            TextView view = fieldsGroup.findViewById(R.id.tv_group_row);
            view.setText(translate(R.string.fields) + ": (" +
                    translate(R.string.area) + ":" + MetricConverter.getArea(getActivity()).toUserSystemStr(taskHelper.getFieldArea()) + ")");
        }
        FieldTaskAdapter fieldTaskAdapter = new FieldTaskAdapter(getActivity(), fieldList);
        fieldTaskAdapter.setTaskId(taskId);
        fieldTaskAdapter.setOnFieldSelectChangeListener(this);
        rvFields.setAdapter(fieldTaskAdapter);
    }

    /**
     * Load task progress header
     */
    private void reloadTaskProgress() {
        List<TaskWorkersEntity> workersEntities = TaskWorkersDBHelper.getTaskEntitiesByTaskId(getActivity().getContentResolver(), taskId);
        getView().findViewById(R.id.ll_progress_group).setVisibility(View.VISIBLE);
        final View taskProgress = getView().findViewById(R.id.task_progress);
        taskProgress.setOnClickListener(this);
        taskProgress.findViewById(R.id.iv_group_indicator).setVisibility(View.VISIBLE);

        TextView textView = taskProgress.findViewById(R.id.tv_group_row);
        textView.setText(translate(R.string.task_progress));

        ImageView imageView = taskProgress.findViewById(R.id.iv_group_indicator);
        imageView.setImageResource(R.drawable.ic_keyboard_arrow_down_48px);

        llTaskProgressHolder = getView().findViewById(R.id.ll_task_progress_holder);
        // Old rows are cleared first so repeated calls don't stack duplicates.
        llTaskProgressHolder.removeAllViews();
        double totalActual = 0;
        for (TaskWorkersEntity taskWorkersEntity : workersEntities) {
            totalActual += taskWorkersEntity.getActual();
            // show only worker row
            if (taskWorkersEntity.getWorkerId() != 0) {
                TaskProgressRowView taskProgressRowView = new TaskProgressRowView(getActivity(), taskWorkersEntity, taskHelper.getFieldArea());
                taskProgressRowView.getTivEditCoveredArea().setOnClickListener(this);
                llTaskProgressHolder.addView(taskProgressRowView.getView());
            }
        }
    }

    /**
     * Does nothing when saveTask fails, for example when the name is blank.
     */
    private void startTrack() {
        if (saveTask()) {
            // The task is saved first. With at least one field the user picks one in a dialog.
            // Otherwise the first field's id, if there is one, goes straight to onSelect, and with
            // no fields nothing happens.
            if (taskHelper.getFieldIds().length > 0) {
                chooseFieldsDialog = new ChooseFieldsDialog(getActivity(), taskHelper.getFieldIds());
                chooseFieldsDialog.create();
                chooseFieldsDialog.setAlertDialog(chooseFieldsDialog.show());
            } else if (fieldList.size() > 0) {
                onSelect(fieldList.get(0).getFoId());
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. The date branch is a separate if, but the ids differ,
     * so each click takes only one branch.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_date_picker) {
            // Get Current Date
            Calendar calendar = Calendar.getInstance();
            // Opens the picker on the task's stored start date, or on today when none is stored.
            if (taskHelper.getTask().getTaskStartDate() != null) {
                calendar.setTime(taskHelper.getTask().getTaskStartDate());
            }

            MaterialDatePicker<Long> datePicker =
                    MaterialDatePicker.Builder.datePicker()
                            .setSelection(calendar.getTimeInMillis())
                            .build();

            // The picker returns midnight UTC of the chosen day. Reading year, month and day in
            // UTC and setting them on a cleared local calendar keeps the same calendar day. Used
            // directly, a zone west of UTC (UTC-5 turns UTC midnight into 19:00 local) would show
            // the day before.
            datePicker.addOnPositiveButtonClickListener(selection -> {
                Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                utcCalendar.setTimeInMillis(selection);
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.clear();
                newCalendar.set(utcCalendar.get(Calendar.YEAR), utcCalendar.get(Calendar.MONTH),
                        utcCalendar.get(Calendar.DAY_OF_MONTH));
                setDate(newCalendar);
            });

            datePicker.show(getChildFragmentManager(), null);
        }

        // Toggles the progress area; the arrow points down while it is shown and up while it is
        // hidden.
        if (view.getId() == R.id.task_progress) {
            llTaskProgress.setVisibility(llTaskProgress.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            ImageView imageView = view.findViewById(R.id.iv_group_indicator);
            imageView.setImageResource(llTaskProgress.getVisibility() == View.VISIBLE ? R.drawable.ic_keyboard_arrow_down_48px :
                    R.drawable.ic_keyboard_arrow_up_48px);
        } else if (view.getId() == R.id.iv_track_automatically_info) {
            // Info dialog; its confirm button also starts tracking.
            new AlertDialog.Builder(requireContext(), R.style.AppTheme_AlertDialog_GreenTitle)
                    .setTitle(R.string.track_automatically)
                    .setIcon(R.drawable.ic_info_outline)
                    .setMessage(R.string.track_automatically_msg)
                    .setPositiveButton(R.string.got_it, (dialog, which) -> startTrack())
                    .show();
        } else if (view.getId() == R.id.ll_track_automatically) {
            startTrack();
        } else if (view.getId() == R.id.btn_chose_operation) {
            // Builds a fresh picker with the type's operations on each click. The "CHOOSE_DIALOG"
            // tag lets initData find it again after recreation, and a choice is handled in
            // onSelect.
            HandbookOperationEntity[] handbookOperationEntities =
                    HandbookOperationDBHelper.getOperationByEntityTypeId(requireContext().getContentResolver(), taskOperationType.getFoId());
            chooseDialog = ChooseDialog.newInstance(getString(R.string.select_operation));
            chooseDialog.setAdapter(new ChooseAdapter<HandbookOperationEntity>(getActivity(), Arrays.asList(handbookOperationEntities)));
            chooseDialog.show(getActivity().getFragmentManager(), "CHOOSE_DIALOG");
        } else if (view.getId() == R.id.tiv_edit_covered_area) {
            Intent intent = new Intent(getActivity(), CoveredTaskAreaEditActivity.class);
            intent.putExtra("task_id", taskId);
            TaskWorkersEntity workersEntity = (TaskWorkersEntity) view.getTag();
            if (workersEntity != null) {
                intent.putExtra("TASK_WORKER_ID", workersEntity.getFoId());
            }
            startActivityForResult(intent, 3);
        } else if (view.getId() == R.id.tv_show_status) {
            // Add Table field selection
            if ( ((TextView) view).getText().equals(translate(R.string.common_edit)) ) {
                if (taskId == -1) {
                    if (saveTask()) {
                        startAddFiled();
                    }
                } else {
                    startAddFiled();
                }
            } else {
                // Show all field list
                onFieldSelectChange(null);
                for (FieldEntity entity : fieldList) {
                    entity.setSelected(false);
                }
                getFieldListHeader();
            }
        }
    }

    /**
     * Opens the field picker with the task's current field ids; the chosen ids come back as
     * request 4.
     */
    private void startAddFiled() {
        Intent intent = new Intent(getActivity(), FieldsActivity.class);
        intent.setAction("com.alvorix.lanvilin.ecu.action.SELECT_FIELDS");
        intent.putExtra("SELECT_TASK_FIELDS", taskHelper.getFieldIds());
        startActivityForResult(intent, 4);
    }

    /**
     * Set current date
     */
    private void setDate(Calendar calendar) {
        llDatePicker.setTag(calendar.getTime());
        tvDayOfWeak.setText(lanviLinHelper.getDayOfWeak(calendar.getTime()));
        tvDate.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        tvMonth.setText(calendar.getDisplayName(
                Calendar.MONTH, Calendar.LONG,
                Localization.getLocale(lanviLinSettings.getAppLocalization())
        ) + " " + String.valueOf(calendar.get(Calendar.YEAR)));
    }

    /**
     * Save current task or create new task and saved it in database
     */
    public boolean saveTask() {
        if (actTaskName.getText().toString().trim().equals("")) {
            MessageToast.showToastWarning(getActivity(), getString(R.string.task_name_err));
            return false;
        }

        if (taskHelper.getOperation() == null)
            taskHelper.saveTaskOperation(actTaskName.getText().toString());

        boolean result = taskHelper
                .setTaskName(actTaskName.getText().toString())
                .setTaskStatus(taskProgressFragment.getTaskStatus().ordinal())
                .setTaskStartDate((Date) llDatePicker.getTag())
                .setTaskDescription(etTaskNotes.getText().toString())
                .setTaskMachineryEntityList(taskMaterialMachineryFragment.getTaskMachineryEntityList())
                .saveTask();

        taskId = taskHelper.getTask().getFoId();
        taskMaterialMachineryFragment.updateTask(taskId);
        fileAttachmentFragment.setFkUri(taskHelper.getTask().getUri());

        if (getActivity() instanceof OnTaskChangeListener)
            ((OnTaskChangeListener) getActivity()).onTaskSave(taskId);

        return result;
    }

    /**
     * A new task is saved first so the workers screen gets a real id and uri, and IS_NEW_TASK
     * tells that screen so. The result comes back as request 1.
     */
    @Override
    public void onAddWorkerClick() {

        boolean isNew = false;
        // if task not created create it and add worker
        if (taskId == -1) {
            isNew = true;
            // if not possible to save task
            if (!saveTask()) {
                return;
            }
        }
        TaskEntity taskEntity = taskHelper.getTask();

        Intent intent = new Intent(getActivity(), WorkersActivity.class);
        intent.putExtra("TASK_ID", taskEntity.getFoId());
        intent.putExtra("TASK_URI", taskEntity.getUri());
        intent.putExtra("IS_NEW_TASK", isNew);

        startActivityForResult(intent, 1);
    }

    @Override
    public void onAddExistingWorkerClick(WorkerEntity workerEntity) {

    }

    @Override
    public void onCreateNewWorker(WorkerEntity workerEntity) {

    }

    @Override
    public void onWorkerDelete() {

    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Worker list changed: refresh the worker fragment and rebuild the progress rows.
                workerAddFragment.updateFragment(taskId);
                reloadTaskProgress();
                break;

            case 3:
                reloadTaskProgress();
                // Posted so the scroll runs after the rebuilt rows are laid out and llTaskProgress
                // has its new bottom. The status then switches to IN_WORK_ON_FO.
                scroll.post(() -> scroll.smoothScrollTo(0, llTaskProgress.getBottom()));
                taskProgressFragment.setTaskStatus(TaskStatus.IN_WORK_ON_FO.ordinal());
                break;

            case 4:
                // A null id array means no selection came back, so nothing changes.
                selectedFields = data.getLongArrayExtra("SELECTED_FIELDS");
                if (selectedFields == null) {
                    return;
                }
                // If the helper still holds an unsaved task while taskId is set, it is rebuilt
                // from the database by id, so the fields attach to the stored task.
                if (taskHelper.getTask().getFoId() == -1 && taskId != -1) {
                    taskHelper = new TaskDBHelper.TaskInsertUpdateHelper(getActivity(), taskId);
                }
                for (long fieldId : selectedFields) {
                    // addField may return null, and such ids get no material count; the others get
                    // the current material count.
                    FieldEntity fieldEntity = taskHelper.addField(fieldId);
                    if (fieldEntity != null) {
                        fieldEntity.setTaskMaterialsCount(taskMaterialMachineryFragment.getMaterialCount());
                    }
                }
                // After saving the fields, the list, title and progress rows are refreshed and the
                // activity is notified. If saving throws DocumentProccessException, the error is
                // logged and none of the later steps run.
                try {
                    taskMaterialMachineryFragment.setSelectedFields(taskHelper.getFieldIds());
                    taskHelper.saveFields();
                    fieldList = taskHelper.getFields();
                    getFieldListHeader();
                    reloadTaskProgress();
                    if (getActivity() instanceof OnTaskChangeListener)
                        ((OnTaskChangeListener) getActivity()).onAddFields(selectedFields);
                } catch (DocumentProccessException e) {
                    CrashlyticsUtils.logThrowable(e);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void activateSelect() {

    }

    /**
     * Applies an operation chosen in the picker, ignoring calls while no picker is open. An
     * unknown foId leaves the operation as it was, but the picker is still dismissed. Clearing the
     * reference makes later calls no-ops until the picker is opened again.
     */
    @Override
    public void onSelect(int foId) {
        if (chooseDialog != null) {
            HandbookOperationEntity taskOperation = HandbookOperationDBHelper.getHandbookOperationByFoId(getActivity().getContentResolver(), foId);
            if (taskOperation != null) {
                taskHelper.setOperation(taskOperation);
                actTaskName.setText(taskOperation.getName());
            }

            chooseDialog.dismiss();
            chooseDialog = null;
        }
    }

    public ChooseDialog<HandbookOperationEntity> getChooseDialog() {
        return chooseDialog;
    }

    /**
     * Saves a task that has no id yet (foId -1) and returns false if that save fails, so callers
     * can stop.
     */
    @Override
    public boolean checkIsTaskSave() {
        TaskEntity taskEntity = taskHelper.getTask();
        if (taskEntity.getFoId() == -1) {
            if (saveTask()) {
                taskMaterialMachineryFragment.updateTask(taskId);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Total area of the task's fields as the helper reports it.
     */
    @Override
    public double getTotalArea() {
        return taskHelper.getFieldArea();
    }

    /**
     * Takes the field list from the materials fragment and rebuilds the title and the field row.
     */
    @Override
    public void onMaterialAdd(List<FieldEntity> fieldList) {
        this.fieldList = fieldList;
        getFieldListHeader();
    }

    /**
     * A non-null field switches the label to "Show all", filters the materials to that field, and
     * shows one row for the field followed by rows for worker-only entries with a non-zero worker
     * id. A null field restores "Edit", the full material list and all progress rows. In both
     * cases a host activity implementing EditTaskListener is told.
     */
    @Override
    public void onFieldSelectChange(FieldEntity fieldEntity) {
        tvShowStatus.setText((fieldEntity != null ? R.string.show_all : R.string.common_edit));
        taskMaterialMachineryFragment.reloadMaterialList(fieldEntity);
        if (fieldEntity != null) {
            llTaskProgressHolder.removeAllViews();
            TaskProgressRowView taskProgressRowView = new TaskProgressRowView(getActivity(), fieldEntity, taskHelper.getFieldArea(), taskId);
            taskProgressRowView.getTivEditCoveredArea().setOnClickListener(this);
            llTaskProgressHolder.addView(taskProgressRowView.getView());

            for (TaskWorkersEntity taskWorkersEntity : TaskWorkersDBHelper.getTaskEntitiesByTaskIdOnlyWorker(getActivity().getContentResolver(), taskId)) {
                if (taskWorkersEntity.getWorkerId() != 0) {
                    TaskProgressRowView tpr = new TaskProgressRowView(getActivity(), taskWorkersEntity, taskHelper.getFieldArea());
                    tpr.getTivEditCoveredArea().setOnClickListener(this);
                    llTaskProgressHolder.addView(tpr.getView());
                }
            }
        } else {
            reloadTaskProgress();
        }

        if(getActivity() instanceof EditTaskListener)
            ((EditTaskListener)getActivity()).onTaskFieldSelect(fieldEntity);
    }

    /**
     * Remove field from task selected fields list.
     * @param fieldEntity to remove
     */
    @Override
    public void onTaskFieldDelete(FieldEntity fieldEntity) {
        taskHelper.removeField(fieldEntity.getFoId());
        getFieldListHeader();

        if(getActivity() instanceof OnTaskChangeListener)
            ((OnTaskChangeListener)getActivity()).onDeleteFields(fieldEntity.getFoId());
    }

    @Override
    public void onAttachmentListChange() {
        if (fileAttachmentFragment != null) {
            fileAttachmentFragment.updateAttachmentList();
        }
    }

    @Override
    public boolean onBeforeAttache() {
        if (taskId != -1)
            return true;
        else
            return saveTask();
    }

    /**
     * Stores the ids for the next rebuild of the materials fragment and forwards them at once if
     * that fragment already exists.
     */
    public void setMachineryList(int[] ids) {
        this.machineryList = ids;
        if (taskMaterialMachineryFragment != null) {
            taskMaterialMachineryFragment.reloadMachinery(ids);
        }
    }

    /**
     * Callbacks a host activity can implement to hear from this fragment: fields added, a field
     * deleted and a task saved are all raised here.
     */
    public interface OnTaskChangeListener
    {
        public void onAddFields(long ...fieldID);

        public void onDeleteFields(long fieldID);

        public void onTaskSave(int taskId);

        public boolean onMachineryAdd();

        public void onMapLoad();

    }
}
