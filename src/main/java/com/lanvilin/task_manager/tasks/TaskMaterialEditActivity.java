/*
 * Edits one material assigned to a task, or one product when the harvesting flag is set, through
 * four linked inputs: plan quantity, plan rate, actual quantity and actual rate. readExtras fills
 * the ids, the field list, the area and the flags from a Bundle. initData then loads the units and
 * the material type, builds the four views, and fills them from the stored card when
 * materialTaskId is not -1. onSaveClick writes the task-material card, its values row and its rate
 * row, offering each change to DocumentSync next to the local database write. A task-level card is
 * also copied to a per-field card for each id in taskFields, with values scaled by that field's
 * area, while a field-level card triggers a progress recalculation instead.
 */
package com.lanvilin.task_manager.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.dialogs.ChooseAdapter;
import com.lanvilin.task_manager.dialogs.ChooseDialog;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorListener;
import com.lanvilin.task_manager.fields.ChooseFieldsDialog;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteAdapter;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteData;
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteLoader;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
import com.alvorix.lanvilin.sidebar.SidebarOnClickListener;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.task.MaterialPlanTypes;
import com.alvorix.lanvilin.task.PlanActualMaterialView;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.viewcomp.SpinnAdapter;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * Serves as its own listener for view clicks, material-type picks, list selections from both
 * choose dialogs, and unit spinner changes, so every callback reads and writes the same activity
 * fields.
 */
public class TaskMaterialEditActivity extends BaseToolBarActivity
        implements View.OnClickListener,
        TypesSelectorListener,
        SidebarOnClickListener,
        SelectListener, AdapterView.OnItemSelectedListener {

    /**
     * Bundle key for the id of the task-material card being edited; readExtras stores -1 when it
     * is absent, which means a new card.
     */
    public static final String MATERIAL_TASK_ID = "MATERIAL_TASK_ID";
    public static final String TASK_ID = "TASK_ID";
    /**
     * Bundle key for the long array of field ids that a task-level card is copied to on save.
     */
    public static final String TASK_FIELDS = "TASK_FIELDS";
    /**
     * Bundle key for the catalog material id, which is kept in the tag of actMaterial rather than
     * in a field.
     */
    private static final String MATERIAL_ID = "MATERIAL_ID";
    public static final String TASK_TOTAL_AREA = "TASK_TOTAL_AREA";
    /**
     * Area used to convert between quantity and rate; starts at the Bundle value (0 if absent) and
     * initData may replace it with the field's area or the task's planned "Area" parameter.
     */
    private double taskTotalArea;
    /**
     * Bundle key for the foId of the selected measure unit, so the spinner choice survives
     * recreation through savedUnitId.
     */
    public static final String SELECTED_UNIT = "SELECTED_UNIT";

    private int taskId;
    /**
     * -1 means a new card; many branches in initData, onSaveClick, saveTaskMaterialField and
     * saveUpdateRateValue choose between insert and update by this value.
     */
    private int materialTaskId;
    /**
     * Field ids iterated by saveMaterialTaskOnField and handed to ChooseFieldsDialog; the loop
     * expects the array to be non-null when the card has no field.
     */
    private long[] taskFields;
    private String taskOperationTypeName;
    private TextView tvTypeName;
    private RoundedLayout rlHolder;
    private ImageView ivTypeIcon;
    private RelativeLayout rlMaterialsSelect;
    private LinearLayout llAssignToFields;
    private LinearLayout llAssignedField;
    private TextView tvFieldName;
    private LinearLayout llPreview;
    private RoundedLayout roundedLayout;
    private TextView tvFieldArea;
    private TextView tvFieldCulture;
    private CheckBox cbSelectFields;
    private Spinner sMeasure;
    /**
     * Holds the four input views keyed by PLAN, RATE_PLAN, ACTUAL and RATE_ACTUAL; it is empty
     * until initData calls reloadPlanActualFragment, and most readers call get without a null
     * check.
     */
    private Map<MaterialPlanTypes, PlanActualMaterialView> mapMaterialValues;
    private AutoCompleteTextView actMaterial;
    private TextView planGroupHeader;
    private TextView actualGroupHeader;
    /**
     * Spinner positions map one-to-one onto indexes of this list, so onItemSelected, saveMaterials
     * and onSaveInstanceState read it by the selected position.
     */
    private List<MeasureUnit> units;
    /**
     * Stays null for a new card until onSaveClick creates it; setField tests it to decide whether
     * to rewrite the actual header.
     */
    private TaskMaterialsEntity taskMaterialEntity;
    /**
     * Field chosen for this card; null means a task-level card, which onSaveClick stores as field
     * id -1.
     */
    private FieldEntity fieldEntity;
    /**
     * Catalog material that matches the typed name; cleared when the type changes or when the
     * typed text no longer equals its name, so save looks it up again.
     */
    private CommonMaterialEntity commonMaterialEntity;
    /**
     * Switches the texts between product and output wording and material and input wording, and
     * picks the event label that save and delete report.
     */
    private boolean isHarvesting;
    /**
     * -1 means no unit was saved, and initUnits then leaves the spinner's default selection alone.
     */
    private int savedUnitId = -1;

    @Override
    protected void initControls(Bundle savedInstanceState) {
        // The layout is inflated without a parent and set as the whole content view, so all later
        // lookups search this tree.
        final View root = getLayoutInflater().inflate(R.layout.plan_actual_material, null);
        setContentView(root);
        hideFloatingActions();
        rlHolder = (RoundedLayout) findViewById(R.id.rl_holder);
        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
        ivTypeIcon = (ImageView) findViewById(R.id.iv_type_icon);
        rlMaterialsSelect = (RelativeLayout) findViewById(R.id.rl_materials_select);
        llAssignToFields = (LinearLayout) findViewById(R.id.ll_assign_to_fields);
        tvFieldName = (TextView) findViewById(R.id.tv_field_name);
        llAssignedField = (LinearLayout) findViewById(R.id.ll_assigned_field);
        cbSelectFields = (CheckBox) findViewById(R.id.cb_select_fields);

        sMeasure = (Spinner) findViewById(R.id.s_measure);
        sMeasure.setOnItemSelectedListener(this);

        // The select-fields checkbox and the nested holder are hidden, and only the compact field
        // preview is shown inside the included field view.
        cbSelectFields.setVisibility(View.GONE);
        final View field = findViewById(R.id.field);
        // The included field layout has its own rl_holder, so it is looked up inside that view and
        // does not return the activity's rlHolder.
        roundedLayout = (RoundedLayout) field.findViewById(R.id.rl_holder);
        roundedLayout.setVisibility(View.GONE);
        llPreview = (LinearLayout) field.findViewById(R.id.ll_field_preview);
        llPreview.setVisibility(View.VISIBLE);

        // The preview background is cast to GradientDrawable so its fill can be recoloured; this
        // only works while the layout supplies a shape drawable there.
        final GradientDrawable background = (GradientDrawable) llPreview.getBackground();
        background.setColor(getResources().getColor(R.color.tm_field_preview));
        tvFieldArea = (TextView) findViewById(R.id.tv_field_area);
        tvFieldCulture = (TextView) findViewById(R.id.tv_field_culture);
        llAssignToFields.setOnClickListener(this);
        // The material-type selector gets a click listener only when isHarvesting is false at this
        // point.
        if (!isHarvesting) {
            rlMaterialsSelect.setOnClickListener(this);
        }
        AppCompatImageView ivAddField = (AppCompatImageView) findViewById(R.id.iv_add_field);
        ivAddField.setColorFilter(getResources().getColor(R.color.tm_green));
        actMaterial = (AutoCompleteTextView) findViewById(R.id.act_material);
        actMaterial.setHint(translate(isHarvesting ? R.string.product : R.string.materials));
        // Restricts the typed material name to characters of the Basic Multilingual Plane.
        EfTextUtils.addFilter(actMaterial, new UnicodeBmpInputFilter());
        // Picking a suggestion resolves it to a catalog material by id; when one is found, its
        // name and its unit are applied, otherwise a catalog entry is created from the
        // suggestion's name.
        actMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AutoCompleteData data = (AutoCompleteData) parent.getItemAtPosition(position);
                commonMaterialEntity = MaterialsDBHelper.getMaterialsById(getContentResolver(), data.getId());
                if (commonMaterialEntity != null) {
                    actMaterial.setText(commonMaterialEntity.getName());
                    setUM(commonMaterialEntity.getUnitFoId());
                } else {
                    // saveMaterials runs before setText here, and it only acts because
                    // commonMaterialEntity is null in this branch.
                    saveMaterials(data.getName());
                    actMaterial.setText(data.getName());
                }
            }
        });
        // The plan and actual sections include the same row layout, so each header is found inside
        // its own section to avoid getting the first match twice.
        View plan = findViewById(R.id.plan);
        View actual = findViewById(R.id.actual);
        planGroupHeader = (TextView) plan.findViewById(R.id.tv_group_row);
        actualGroupHeader = (TextView) actual.findViewById(R.id.tv_group_row);
        findViewById(R.id.btn_chose_materials).setOnClickListener(this);
        // The map must exist before readExtras and before the layout listener below, which
        // iterates it.
        mapMaterialValues = new HashMap<>();
        // Called with the saved state only; on a first start the Bundle is null and the fields
        // keep their defaults.
        readExtras(savedInstanceState);
        llAssignedField.setOnClickListener(this);
        // One-shot layout listener: it removes itself first so the loop runs on the first layout
        // pass only.
        actMaterial.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                actMaterial.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Re-apply the values once the layout has been done
                for (Map.Entry<MaterialPlanTypes, PlanActualMaterialView> entry : mapMaterialValues.entrySet()) {
                    PlanActualMaterialView materialView = entry.getValue();
                    materialView.setValue(materialView.getValueS());
                }
            }
        });
    }

    /**
     * Creates and stores a catalog material only when none is held. The unit comes from the
     * current spinner position, which needs a non-empty units list and a selection.
     */
    private void saveMaterials(String name) {
        if (commonMaterialEntity == null) {
            commonMaterialEntity = new CommonMaterialEntity();
            commonMaterialEntity.setName(name);
            MeasureUnit mu = units.get(sMeasure.getSelectedItemPosition());
            commonMaterialEntity.setUnitFoId(mu.getFoId());
            commonMaterialEntity.setUnitUri(mu.getUri());
            // The material type comes from the EntityType held in the type label's tag; without a
            // tag the type is left unset.
            EntityType tag = (EntityType) tvTypeName.getTag();
            if (tag != null) {
                commonMaterialEntity.setType(tag.getEntityTypeOldName());
            }
            try {
                // The creation change is built before the database save and offered after it, once
                // the returned foId has been copied into the entity.
                DocumentChange docInsert = DocumentChange.creation(commonMaterialEntity);
                int foId = MaterialsDBHelper.saveMaterialsEntity(getContentResolver(), commonMaterialEntity);
                commonMaterialEntity.setFoId(foId);
                DocumentSync.INSTANCE.offer(docInsert);
                AppboyHelper.logEntityChange(this, "Materials", "New");
            } catch (DocumentProccessException e) {
                LOG.e(LOGTAG, e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one input view and appends it to the plan or actual container, so the order of calls
     * sets the on-screen order.
     */
    private void reloadPlanActualFragment(MaterialPlanTypes displayType) {
        LinearLayout llMeasurePlanActual = null;
        MeasureUnit mu = units.get(0);
        // The rate flag comes from the enum name: RATE_PLAN and RATE_ACTUAL give true, PLAN and
        // ACTUAL give false. units.get(0) needs initUnits to have loaded at least one unit.
        PlanActualMaterialView planActualMaterialView = new PlanActualMaterialView(
                this, -1, displayType.name().contains("RATE"), mu);
        planActualMaterialView.setMaterialName((displayType.name().contains("RATE")
                ? translate(isHarvesting ? R.string.yield : R.string.per_area)
                : translate(R.string.quantity)));
        planActualMaterialView.setAreaValue(taskTotalArea);
        // The plan header is rewritten with taskTotalArea on every call, so it shows the area
        // current at build time.
        planGroupHeader.setText(String.format("%s %s",
                translate(isHarvesting ? R.string.plan_output : R.string.plan_rate),
                MetricConverter.getArea(this).toUserSystemStr(taskTotalArea)));
        // Only these four types pick a container; any other type would leave llMeasurePlanActual
        // null and fail at addView.
        if (displayType.equals(MaterialPlanTypes.PLAN) || displayType.equals(MaterialPlanTypes.RATE_PLAN)) {
            llMeasurePlanActual = (LinearLayout) findViewById(R.id.ll_plan_rate);
            mapMaterialValues.put(displayType, planActualMaterialView);
        } else if (displayType.equals(MaterialPlanTypes.ACTUAL) || displayType.equals(MaterialPlanTypes.RATE_ACTUAL)) {
            llMeasurePlanActual = (LinearLayout) findViewById(R.id.ll_actual_input);
            mapMaterialValues.put(displayType, planActualMaterialView);
        }
        llMeasurePlanActual.addView(planActualMaterialView.getView());
    }

    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            materialTaskId = extras.getInt(MATERIAL_TASK_ID, -1);
            taskId = extras.getInt(TASK_ID, -1);
            taskFields = extras.getLongArray(TASK_FIELDS);
            taskTotalArea = extras.getDouble(TASK_TOTAL_AREA, 0);
            // The operation-type name and the harvesting flag use literal keys, which must stay
            // equal to the ones written in onSaveInstanceState.
            taskOperationTypeName = extras.getString("TASK_OPERATION_TYPE_NAME", "");
            isHarvesting = extras.getBoolean("IS_HARVESTING", false);
            savedUnitId = extras.getInt(SELECTED_UNIT, -1);
            int materialId = extras.getInt(MATERIAL_ID, -1);
            // actMaterial is null if this runs before initControls has looked it up; the tag then
            // carries the material id, or -1 when absent.
            if (actMaterial != null) {
                actMaterial.setTag(materialId);
            }
        }
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-reads the same keys after the framework restore, repeating what initControls already
        // read from the same Bundle.
        readExtras(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TASK_ID, taskId);
        outState.putInt(MATERIAL_TASK_ID, materialTaskId);
        outState.putLongArray(TASK_FIELDS, taskFields);
        // The tag is unboxed as an Integer; the shown code only stores int ids or -1 there.
        if (actMaterial.getTag() != null) {
            outState.putInt(MATERIAL_ID, ((Integer) actMaterial.getTag()));
        }
        outState.putDouble(TASK_TOTAL_AREA, taskTotalArea);
        outState.putString("TASK_OPERATION_TYPE_NAME", taskOperationTypeName);
        outState.putBoolean("IS_HARVESTING", isHarvesting);
        // Saves the selected unit's foId, not its position, so a reordered unit list still
        // restores the same unit; this needs a non-empty list and a selection.
        outState.putInt(SELECTED_UNIT, units.get(sMeasure.getSelectedItemPosition()).getFoId());
    }

    /**
     * Loads the task measure units and shows each one as a translated code with a description
     * subtitle; an empty list gives an empty spinner.
     */
    private void initUnits() {
        units = MeasureUnitDBHelper.getTaskMeasureUnit(getContentResolver());
        ArrayList<SpinnItem> dataUnits = new ArrayList<SpinnItem>();
        if (units.size() > 0) {
            for (MeasureUnit unit : units) {
                String title = LocalizationUtilKt.translate(unit.getCode());
                String subtitle = String.format("%s : %s", getString(R.string.description), unit.getDescription());
                dataUnits.add(new SpinnItem(title, subtitle));
            }
        }
        final SpinnAdapter adapterMu = new SpinnAdapter(this, R.layout.spinner_single_line, R.id.spinner_single_text, dataUnits);
        adapterMu.setDropDownCustomViewId(R.layout.spinner_selected_view);
        sMeasure.setAdapter(adapterMu);
        // Restores the unit from saved state through setUM, which matches by foId.
        if (savedUnitId != -1) {
            setUM(savedUnitId);
        }
    }

    @Override
    protected void initData() {
        // Units must be loaded first, because reloadPlanActualFragment and setUM below index into
        // them.
        initUnits();
        setTitle(LocalizationUtilKt.translate(taskOperationTypeName) + ": " + translate(isHarvesting ? R.string.add_product : R.string.add_materials));
        List<EntityType> entityTypes = EntityTypesDBHelper.getEntityTypeByGroup(getContentResolver(), EntityTypeCode.MATERIAL.name());
        EntityType typeResult = null;
        TaskEntity taskEntity = null;
        // The default material type comes from a map keyed by operation-type name. If the mapped
        // old name matches no entity type, or there is no mapping, the first type of the MATERIAL
        // group is used, so that group must not be empty.
        String entry = TaskMaterialsEntity.getTypeMaterialMap().get(taskOperationTypeName);
        if (entry != null) {
            for (EntityType entityType : entityTypes) {
                if (entityType.getEntityTypeOldName().equals(entry)) {
                    typeResult = entityType;
                    break;
                }
            }
            if (typeResult == null) {
                typeResult = entityTypes.get(0);
            }
        } else {
            typeResult = entityTypes.get(0);
        }
        // For an existing card the stored row is loaded; if it is missing, the problem is reported
        // and the activity finishes before any view is built.
        if (materialTaskId != -1) {
            taskMaterialEntity = TaskMaterialsDBHelper.getTaskMaterialEntity(getContentResolver(), materialTaskId);
            if (taskMaterialEntity == null) {
                CrashlyticsUtils.logThrowable(new IllegalStateException("Task material is null for id=" + materialTaskId));
                finish();
                return;
            }
            // Field id -1 marks a task-level card. A field-level card takes its area from the
            // field.
            if (taskMaterialEntity.getFieldId() != -1) {
                setField(taskMaterialEntity.getFieldId());
                if (fieldEntity != null) {
                    taskTotalArea = fieldEntity.getArea();
                }
            }
            // Still 0 after the field step (task-level card, or a field with area 0), so the
            // planned value of the task's "Area" parameter is used; the headers and views below
            // take this value.
            if (taskTotalArea == 0) {
                taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);
                TaskOperationParameterValueEntity top = TaskOperationParameterValueDBHelper.getTaskOperation(getContentResolver(), taskId, taskEntity.getUri(), "Area");
                if (top != null) {
                    taskTotalArea = top.getTasksOperationParameterValuePlan();
                }
            }
        }
        // The headers are set again here because taskTotalArea may have changed since
        // initControls.
        planGroupHeader.setText(String.format("%s %s",
                translate(isHarvesting ? R.string.plan_output : R.string.plan_rate),
                MetricConverter.getArea(this).toUserSystemStr(taskTotalArea)));
        actualGroupHeader.setText(String.format("%s %s",
                isHarvesting ? translate(R.string.actual_output) : translate(R.string.actual_input),
                MetricConverter.getArea(this).toUserSystemStr(taskTotalArea)));
        // The call order places RATE_PLAN before PLAN in the plan container and ACTUAL before
        // RATE_ACTUAL in the actual container.
        reloadPlanActualFragment(MaterialPlanTypes.RATE_PLAN);
        reloadPlanActualFragment(MaterialPlanTypes.PLAN);
        reloadPlanActualFragment(MaterialPlanTypes.ACTUAL);
        reloadPlanActualFragment(MaterialPlanTypes.RATE_ACTUAL);

        // Each quantity view is paired with its rate view in both directions, so editing either
        // one can recompute the other.
        mapMaterialValues.get(MaterialPlanTypes.PLAN).setCalculateView(mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN));
        mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN).setCalculateView(mapMaterialValues.get(MaterialPlanTypes.PLAN));

        mapMaterialValues.get(MaterialPlanTypes.ACTUAL).setCalculateView(mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL));
        mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL).setCalculateView(mapMaterialValues.get(MaterialPlanTypes.ACTUAL));
        // Loads the stored values row and rate row of an existing card into the views.
        if (materialTaskId != -1) {
            if (taskEntity == null) {
                taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);
            }
            TaskMaterialsValuesEntity tm = TaskMaterialsValuesDBHelper.getTaskMaterialValueListByMaterialId(getContentResolver(), materialTaskId, taskEntity.getUri());
            PlanActualMaterialView planView = mapMaterialValues.get(MaterialPlanTypes.PLAN);
            PlanActualMaterialView actualView = mapMaterialValues.get(MaterialPlanTypes.ACTUAL);
            // Stays -1 when there is no values row, so setUM at the end only changes the selection
            // if a unit has foId -1.
            int umID = -1;
            if (tm != null) {
                // Only the plan view is given the values entity; onSaveClick reads it from
                // planView to decide between reuse and new.
                planView.setTaskMaterialsValuesEntity(tm);
                planView.setValue(lanviLinHelper.floatFormat.format(tm.getTaskMaterialsValuesPlan()));
                actualView.setTaskMaterialsValuesEntity(tm);
                actualView.setValue(lanviLinHelper.floatFormat.format(tm.getTaskMaterialsValuesActual()));
                planView.setUmId(tm.getTaskMaterialsValuesUmId());
                actualView.setUmId(tm.getTaskMaterialsValuesUmId());
                umID = tm.getTaskMaterialsValuesUmId();
            }
            TaskMaterialRateEntity tmr = TaskMaterialRateDBHelper.getTaskMaterialRateByTMId(getContentResolver(), materialTaskId);
            PlanActualMaterialView planRateView = mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN);
            PlanActualMaterialView actualRateView = mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL);
            TaskOperationParameterValueEntity top;
            // The "Area" parameter is looked up by the task's URI for a task-level card and by the
            // field's URI for a field-level card.
            if (taskMaterialEntity.getFieldId() == -1) {
                top = TaskOperationParameterValueDBHelper.getTaskOperation(getContentResolver(), taskId,
                        SynchronizeDBHelper.getUriEntityByFoId(getContentResolver(), TABLES.TASK, taskId), "Area");
            } else {
                top = TaskOperationParameterValueDBHelper.getTaskOperation(getContentResolver(), taskId,
                        SynchronizeDBHelper.getUriEntityByFoId(getContentResolver(), TABLES.FIELDS, taskMaterialEntity.getFieldId()), "Area");
            }
            if (tmr != null) {
                // Only the plan rate view keeps the rate entity; the actual rate view gets its
                // value and unit only.
                planRateView.setTaskMaterialRateEntity(tmr);
                planRateView.setValue(lanviLinHelper.floatFormat.format(tmr.getTaskMvPlanRate()));
                actualRateView.setValue(lanviLinHelper.floatFormat.format(tmr.getTaskMvActualRate()));
                planRateView.setUmId(tmr.getTaskMaterialUmId());
                actualRateView.setUmId(tmr.getTaskMaterialUmId());
            }
            if (top != null) {
                double actual = top.getTasksOperationParameterValueActual();
                // A non-zero actual area replaces the area of both actual views and of the actual
                // header. For example, a plan area of 10 with an actual of 8 makes the actual pair
                // convert with 8.
                if (actual != 0) {
                    actualView.setAreaValue(actual);
                    actualRateView.setAreaValue(actual);
                    actualGroupHeader.setText(String.format("%s %s",
                            isHarvesting ? translate(R.string.actual_output) : translate(R.string.actual_input),
                            MetricConverter.getArea(this).toUserSystemStr(actual)));
                }
            }
            // The loop has no break, so if several types share the old name, the last one wins the
            // label, colour and icon.
            for (EntityType entityType : entityTypes) {
                if (entityType.getEntityTypeOldName().equals(taskMaterialEntity.getMaterialType())) {
                    tvTypeName.setTag(entityType);
                    if (entityType.getEntityTypeColor() != null) {
                        rlHolder.setColor(Color.parseColor(entityType.getEntityTypeColor()));
                    }
                    tvTypeName.setText(getString(entityType.getStringName()));
                    ivTypeIcon.setImageResource(entityType.getIcon());
                }
            }
            // The name and material-id tag must be set before reloadMaterialsDropDown, which
            // filters by the type tag set just above.
            actMaterial.setText(taskMaterialEntity.getMaterialName());
            actMaterial.setTag(taskMaterialEntity.getMaterialId());
            reloadMaterialsDropDown();
            setUM(umID);
        } else {
            // For a new card the default type from above is shown, and its EntityType goes into
            // the tag that later code reads.
            tvTypeName.setTag(typeResult);
            if (typeResult.getEntityTypeColor() != null) {
                rlHolder.setColor(Color.parseColor(typeResult.getEntityTypeColor()));
            }
            tvTypeName.setText(getString(typeResult.getStringName()));
            ivTypeIcon.setImageResource(typeResult.getIcon());
            reloadMaterialsDropDown();
        }
        // A choose dialog that survived recreation is found by its tag and given a fresh adapter
        // for the current type, so onSelect can still handle its result.
        chooseDialog = (ChooseDialog) getFragmentManager().findFragmentByTag("CHOOSE_DIALOG");
        if (chooseDialog != null) {
            EntityType entityType = (EntityType) tvTypeName.getTag();
            List<CommonMaterialEntity> materialEntities = MaterialsDBHelper.getMaterialsByType(getContentResolver(), entityType.getEntityTypeOldName());
            chooseDialog.setAdapter(new ChooseAdapter<CommonMaterialEntity>(this, materialEntities));
        }
    }

    /**
     * Selects the first spinner position whose unit has this foId. If none matches, the selection
     * is left as it was; a change reaches the four views through onItemSelected.
     */
    private void setUM(int umID) {
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).getFoId() == umID) {
                sMeasure.setSelection(i);
                break;
            }
        }
    }

    /**
     * Rebuilds the suggestions from every catalog material whose type equals the old name of the
     * EntityType in the type label's tag, so that tag must be set.
     */
    private void reloadMaterialsDropDown() {
        List<CommonMaterialEntity> commonMaterialEntityList = MaterialsDBHelper.getMaterials(getContentResolver());
        List<AutoCompleteData> autoCompleteDataList = new ArrayList<>();
        EntityType tag = (EntityType) tvTypeName.getTag();
        for (CommonMaterialEntity entity : commonMaterialEntityList) {
            if (entity.getType().equals(tag.getEntityTypeOldName())) {
                autoCompleteDataList.add(new AutoCompleteData(entity.getFoId(), entity.getName()));
            }
        }
        AutoCompleteLoader materialsLoader = new AutoCompleteLoader(autoCompleteDataList);
        actMaterial.setAdapter(new AutoCompleteAdapter(materialsLoader, this));
    }

    private AlertDialog alertDialog;
    /**
     * A non-null value tells onSelect that the fields dialog is the one answering; onSelect sets
     * it back to null.
     */
    private ChooseFieldsDialog chooseFieldsDialog;
    /**
     * Checked by onSelect after chooseFieldsDialog, and also re-found by initData after
     * recreation.
     */
    private ChooseDialog<CommonMaterialEntity> chooseDialog;

    @Override
    public void onClick(View v) {
        // Both the empty field placeholder and an assigned field open the field chooser, which
        // allows a field to be replaced.
        if (v.getId() == R.id.ll_assign_to_fields || v.getId() == R.id.ll_assigned_field) {
            chooseFieldsDialog = new ChooseFieldsDialog(this, taskFields);
            // create runs before show, and the shown dialog is stored back so onSelect can cancel
            // and dismiss it.
            chooseFieldsDialog.create();
            chooseFieldsDialog.setAlertDialog(chooseFieldsDialog.show());
        } else if (v.getId() == R.id.btn_chose_materials) {
            // The material list is limited to the type currently held in the type label's tag.
            EntityType entityType = (EntityType) tvTypeName.getTag();
            List<CommonMaterialEntity> materialEntities = MaterialsDBHelper.getMaterialsByType(getContentResolver(), entityType.getEntityTypeOldName());
            chooseDialog = ChooseDialog.newInstance(getString(isHarvesting ? R.string.select_product : R.string.select_material));
            chooseDialog.setAdapter(new ChooseAdapter<CommonMaterialEntity>(this, materialEntities));
            chooseDialog.show(getFragmentManager(), "CHOOSE_DIALOG");
        } else {
            //Material Types Selector
            TypesSelectorDialog typesSelectorDialog = new TypesSelectorDialog(
                    this,
                    FloatingMenuLoader.createMaterialsMenuLoader(
                            this,
                            EntityTypesDBHelper.getEntityTypeByGroup(getContentResolver(), EntityTypeCode.MATERIAL.name())
                    ),
                    translate(R.string.choose_material_type)
            );
            typesSelectorDialog.create();
            // Kept so onTypesSelect can dismiss the dialog that produced the pick.
            alertDialog = typesSelectorDialog.show();
        }
    }

    @Override
    public void onTypesSelect(final FloatingMenuData entityType) {
        alertDialog.dismiss();
        // A colour resource id of -1 means the item carries a raw colour value.
        if (entityType.getNormalColorResId() != -1) {
            rlHolder.setColor(getResources().getColor(entityType.getNormalColorResId()));
        } else {
            rlHolder.setColor(entityType.getColor());
        }
        ivTypeIcon.setImageResource(entityType.getImage());
        tvTypeName.setText(LocalizationUtilKt.translate(entityType.getTitle()));
        // The EntityType tag drives reloadMaterialsDropDown, saveMaterials and the choose dialog,
        // so it is replaced before the reload below.
        tvTypeName.setTag((EntityType) entityType.getTag());
        reloadMaterialsDropDown();
        // Clears the name, the id tag and the held catalog entity, so that a material of the
        // previous type cannot be saved under the new type.
        actMaterial.setText("");
        actMaterial.setTag(-1);
        commonMaterialEntity = null;
    }

    @Override
    public void onSaveClick() {
        try {
            int materialTaskID = -1;
            // Validation returns early with a toast: the name must be non-blank, and the plan and
            // actual views must use the same unit id.
            if (actMaterial.getText().toString().trim().equals("")) {
                MessageToast.showToastError(this, getString(R.string.enter_material_name));
                return;
            }
            PlanActualMaterialView planView = mapMaterialValues.get(MaterialPlanTypes.PLAN);
            PlanActualMaterialView actualView = mapMaterialValues.get(MaterialPlanTypes.ACTUAL);
            if (planView.getMeasureUnitId() != actualView.getMeasureUnitId()) {
                MessageToast.showToastError(this, getString(R.string.mu_err));
                return;
            }
            // Only a new card gets a fresh entity; an edit reuses the row loaded in initData.
            if (materialTaskId == -1) {
                taskMaterialEntity = new TaskMaterialsEntity();
            }

            TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);
            // If the text was edited after a material was chosen, the held entity is dropped and
            // the material is found by exact name, or created through saveMaterials.
            if (commonMaterialEntity != null && !actMaterial.getText().toString().equals(commonMaterialEntity.getName())) {
                commonMaterialEntity = null;
            }
            if (commonMaterialEntity == null) {
                commonMaterialEntity = MaterialsDBHelper.getMaterialsByName(getContentResolver(), actMaterial.getText().toString());
                if (commonMaterialEntity == null) {
                    saveMaterials(actMaterial.getText().toString());
                }
            }

            // The modification starts before any setter runs and is ended after them. For a new
            // card it goes unused, and a creation change is offered instead.
            DocumentChange docTaskMaterialUpdate = DocumentChange.startModification(taskMaterialEntity);
            taskMaterialEntity.setTaskId(taskId);
            taskMaterialEntity.setMaterialId(commonMaterialEntity.getFoId());
            taskMaterialEntity.setFkURI(taskEntity.getUri());
            taskMaterialEntity.setMaterialUri(commonMaterialEntity.getUri());
            // A task-level card stores field id -1, and the field URI is left as it was.
            if (fieldEntity != null) {
                taskMaterialEntity.setFieldId(fieldEntity.getFoId());
                taskMaterialEntity.setFieldUri(fieldEntity.getUri());
            } else {
                taskMaterialEntity.setFieldId(-1);
            }

            DocumentChange docTaskMaterial;
            // materialTaskID (local) receives the new row id from the insert, while the member
            // materialTaskId stays -1 for the rest of the save.
            if (materialTaskId == -1) {
                docTaskMaterial = DocumentChange.creation(taskMaterialEntity);
                materialTaskID = TaskMaterialsDBHelper.insetTaskMaterials(getContentResolver(), taskMaterialEntity);
                DocumentSync.INSTANCE.offer(docTaskMaterial);
                AppboyHelper.logTaskEntityChange(this, isHarvesting ? "Product" : "Materials", "Add");
            } else {
                // For an update, the ended modification is offered before the row is written to
                // the database.
                DocumentSync.INSTANCE.offer(docTaskMaterialUpdate.endModification(taskMaterialEntity));
                TaskMaterialsDBHelper.updateTaskMaterials(getContentResolver(), taskMaterialEntity);
                AppboyHelper.logTaskEntityChange(this, isHarvesting ? "Product" : "Materials", "Update");
            }

            PlanActualMaterialView planRateView = mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN);
            PlanActualMaterialView actualRateView = mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL);
            TaskMaterialRateEntity taskMaterialRateEntity;
            // Entities loaded into the views by initData are reused so the existing rows are
            // updated; otherwise new ones are built.
            if (planRateView.getTaskMaterialRateEntity() != null) {
                taskMaterialRateEntity = planRateView.getTaskMaterialRateEntity();
            } else {
                taskMaterialRateEntity = new TaskMaterialRateEntity();
            }

            TaskMaterialsValuesEntity taskMaterialsValuesEntity;
            if (planView.getTaskMaterialsValuesEntity() != null) {
                taskMaterialsValuesEntity = planView.getTaskMaterialsValuesEntity();
            } else {
                taskMaterialsValuesEntity = new TaskMaterialsValuesEntity();
            }

            DocumentChange docTMV = DocumentChange.startModification(taskMaterialsValuesEntity);
            // Picks the id just inserted, or else the edited card's id. For example, a new card
            // inserted as 42 gives 42, while editing card 7 leaves materialTaskID at -1 and gives
            // 7.
            taskMaterialsValuesEntity.setTaskMaterialId(materialTaskID != -1 ? materialTaskID : materialTaskId);
            taskMaterialsValuesEntity.setTaskMaterialURI(taskMaterialEntity.getUri());
            taskMaterialsValuesEntity.setTaskMaterialsValuesPlan(planView.getValue());
            // The stored actual is handed to the actual view before it is overwritten, so the
            // progress recalculation below can read the previous amount.
            actualView.setPrevValue(taskMaterialsValuesEntity.getTaskMaterialsValuesActual());
            taskMaterialsValuesEntity.setTaskMaterialsValuesActual(actualView.getValue());
            // The unit comes from the plan view; the earlier check ensures that the actual view
            // uses the same one.
            taskMaterialsValuesEntity.setTaskMaterialsValuesUmId(planView.getMeasureUnitId());
            taskMaterialsValuesEntity.setTaskMaterialsValuesUmUri(planView.getMeasureUnitUri());
            taskMaterialsValuesEntity.setFkUri(taskEntity.getUri());

            DocumentChange docTMR = DocumentChange.startModification(taskMaterialRateEntity);
            TaskOperationParameterValueEntity taskOperationParameterValueEntity;
            // The rate is linked to the field's "Area" parameter for a field-level card and to the
            // task's "Area" parameter otherwise.
            if (fieldEntity != null) {
                taskOperationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperation(getContentResolver(), taskId, fieldEntity.getUri(), "Area");
            } else {
                taskOperationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperation(getContentResolver(), taskId, taskEntity.getUri(), "Area");
            }
            taskMaterialRateEntity.setTaskMaterialId(materialTaskID != -1 ? materialTaskID : materialTaskId);
            taskMaterialRateEntity.setTaskMaterialURI(taskMaterialEntity.getUri());
            taskMaterialRateEntity.setTaskMvPlanRate(planRateView.getValue().floatValue());
            taskMaterialRateEntity.setTaskMvActualRate(actualRateView.getValue().floatValue());
            taskMaterialRateEntity.setTaskMaterialUmId(planRateView.getMeasureUnitId());
            taskMaterialRateEntity.setTaskMaterialUmURI(planRateView.getMeasureUnitUri());

            // The link to the area parameter is set only when that parameter exists; otherwise the
            // rate keeps whatever link it had.
            if (taskOperationParameterValueEntity != null) {
                taskMaterialRateEntity.setTaskOperationParamaterValueURI(taskOperationParameterValueEntity.getUri());
                taskMaterialRateEntity.setTaskOperationParamaterValueId(taskOperationParameterValueEntity.getFoId());
            }
            // For a new card the values row is saved first, because the rate row stores the values
            // row's foId and URI.
            if (materialTaskId == -1) {
                DocumentSync.INSTANCE.offer(DocumentChange.creation(taskMaterialsValuesEntity));
                int id = TaskMaterialsValuesDBHelper.saveTaskMaterialValues(getContentResolver(), taskMaterialsValuesEntity);
                taskMaterialsValuesEntity.setFoId(id);

                taskMaterialRateEntity.setTaskMaterialValueURI(taskMaterialsValuesEntity.getUri());
                taskMaterialRateEntity.setTaskMaterialValueId(taskMaterialsValuesEntity.getFoId());
                DocumentSync.INSTANCE.offer(DocumentChange.creation(taskMaterialRateEntity));
                TaskMaterialRateDBHelper.saveTaskMaterialRate(getContentResolver(), taskMaterialRateEntity);
            } else {
                // For an edit both rows are linked, their modifications are ended and their rows
                // updated, and both changes are then offered.
                taskMaterialRateEntity.setTaskMaterialValueURI(taskMaterialsValuesEntity.getUri());
                taskMaterialRateEntity.setTaskMaterialValueId(taskMaterialsValuesEntity.getFoId());
                docTMV.endModification(taskMaterialsValuesEntity);
                TaskMaterialsValuesDBHelper.updateTaskMaterialValues(getContentResolver(), taskMaterialsValuesEntity);

                docTMR.endModification(taskMaterialRateEntity);
                TaskMaterialRateDBHelper.updateTaskMaterialRate(getContentResolver(), taskMaterialRateEntity);

                DocumentSync.INSTANCE.offer(docTMV);
                DocumentSync.INSTANCE.offer(docTMR);
            }
            // A task-level card is copied to every field in taskFields; a field-level card instead
            // recalculates the task's actual progress.
            if (fieldEntity == null) {
                saveMaterialTaskOnField();
            } else {
                TaskWorkersEntity taskWorkersEntity = TaskWorkersDBHelper.getTaskWorkerByTaskId(getContentResolver(), taskId);
                ProgressDBHelper progressDBHelper = new ProgressDBHelper(getContentResolver(), taskWorkersEntity);
                // Field id -1L selects the task-level card of this material, not one tied to a
                // field.
                TaskMaterialsEntity oldMaterial = TaskMaterialsDBHelper.getTaskFieldMaterialCard(getContentResolver(), taskId, -1L, taskMaterialEntity.getMaterialId());
                progressDBHelper.calculateActualMaterialUp(taskEntity, actualView, oldMaterial);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.e(LOGTAG, e.toString());
            return;
        }
        close();
    }

    /**
     * Returns RESULT_OK with FIELD_ID set to the chosen field's foId, or to -1 for a task-level
     * card.
     */
    private void close() {
        Intent intent = new Intent();
        intent.putExtra("FIELD_ID", fieldEntity != null ? fieldEntity.getFoId() : -1);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * For each field id, creates or updates the per-field card of the same material, then its
     * values row and its rate row. Fields without a card are skipped while editing.
     */
    private void saveMaterialTaskOnField() throws DocumentProccessException {
        TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);
        for (long field : taskFields) {
            final TaskMaterialsEntity taskMatEntity = TaskMaterialsDBHelper.getTaskFieldMaterialCard(
                    getContentResolver(),
                    taskId,
                    field,
                    taskMaterialEntity.getMaterialId());
            // Returns null only when editing and the field has no card for this material, which
            // skips that field.
            final TaskMaterialsEntity savedFieldEntity = saveTaskMaterialField(taskMatEntity, taskEntity, field);
            if (savedFieldEntity != null) {
                TaskMaterialsValuesEntity taskMaterialsValuesEntity =
                        TaskMaterialsValuesDBHelper.getTaskMaterialsValues(
                                getContentResolver(),
                                savedFieldEntity.getFoId(),
                                taskEntity.getUri());
                // This local fieldEntity is the FieldEntity of the loop's field and hides the
                // member of the same name for the rest of the loop body.
                FieldEntity fieldEntity = FieldDBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(), savedFieldEntity.getFieldId());
                TaskOperationParameterValueEntity taskOperationParameterValueEntity =
                        TaskOperationParameterValueDBHelper.getTaskOperation(
                                getContentResolver(),
                                taskId,
                                fieldEntity.getUri(),
                                "Area");
                taskMaterialsValuesEntity = saveUpdateFieldValue(savedFieldEntity, taskMaterialsValuesEntity, fieldEntity, taskOperationParameterValueEntity);
                if (taskMaterialsValuesEntity != null) {
                    TaskMaterialRateEntity taskMaterialRateEntity = null;
                    // With an area parameter, the rate row is first sought by card, values and
                    // parameter ids, then by card and values ids only; without a parameter only
                    // the second lookup is used.
                    if (taskOperationParameterValueEntity != null) {
                        taskMaterialRateEntity = TaskMaterialRateDBHelper.getTaskMaterialRate(
                                getContentResolver(),
                                savedFieldEntity.getFoId(),
                                taskMaterialsValuesEntity.getFoId(),
                                taskOperationParameterValueEntity.getFoId());
                        if (taskMaterialRateEntity == null) {
                            taskMaterialRateEntity = TaskMaterialRateDBHelper.getTaskMaterialRate(
                                    getContentResolver(),
                                    savedFieldEntity.getFoId(),
                                    taskMaterialsValuesEntity.getFoId());
                        }
                    } else {
                        taskMaterialRateEntity = TaskMaterialRateDBHelper.getTaskMaterialRate(
                                getContentResolver(),
                                savedFieldEntity.getFoId(),
                                taskMaterialsValuesEntity.getFoId());
                    }
                    saveUpdateRateValue(savedFieldEntity, taskMaterialsValuesEntity, taskMaterialRateEntity, taskOperationParameterValueEntity);
                }
            }
        }
    }

    /**
     * Copies the screen's plan and actual rates and the unit to one per-field card's rate row,
     * creating the entity if none was found.
     */
    private void saveUpdateRateValue(TaskMaterialsEntity savedFieldEntity, TaskMaterialsValuesEntity taskMaterialsValuesEntity, TaskMaterialRateEntity taskMaterialRateEntity, TaskOperationParameterValueEntity taskOperationParameterValueEntity) throws DocumentProccessException {
        PlanActualMaterialView planRateView = mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN);
        PlanActualMaterialView actualRateView = mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL);
        if (taskMaterialRateEntity == null) {
            taskMaterialRateEntity = new TaskMaterialRateEntity();
        }
        DocumentChange docTMR = DocumentChange.startModification(taskMaterialRateEntity);
        taskMaterialRateEntity.setTaskMaterialId(savedFieldEntity.getFoId());
        taskMaterialRateEntity.setTaskMaterialURI(savedFieldEntity.getUri());
        taskMaterialRateEntity.setTaskMvPlanRate(planRateView.getValue().floatValue());
        taskMaterialRateEntity.setTaskMvActualRate(actualRateView.getValue().floatValue());
        taskMaterialRateEntity.setTaskMaterialUmId(planRateView.getMeasureUnitId());
        taskMaterialRateEntity.setTaskMaterialUmURI(planRateView.getMeasureUnitUri());
        // The actual rate is forced to 0 when the field has no "Area" parameter or its actual area
        // is 0. For example, a screen actual rate of 5 is stored as 0 for that field.
        if (taskOperationParameterValueEntity != null) {
            taskMaterialRateEntity.setTaskOperationParamaterValueURI(taskOperationParameterValueEntity.getUri());
            taskMaterialRateEntity.setTaskOperationParamaterValueId(taskOperationParameterValueEntity.getFoId());
            double actual = taskOperationParameterValueEntity.getTasksOperationParameterValueActual();
            if (actual == 0) {
                taskMaterialRateEntity.setTaskMvActualRate(0.0);
            }
        } else {
            taskMaterialRateEntity.setTaskMvActualRate(0.0);
        }
        // Create or update is chosen by whether the edited card is new, not by whether a rate row
        // was found.
        if (materialTaskId == -1) {
            taskMaterialRateEntity.setTaskMaterialValueURI(taskMaterialsValuesEntity.getUri());
            taskMaterialRateEntity.setTaskMaterialValueId(taskMaterialsValuesEntity.getFoId());

            DocumentSync.INSTANCE.offer(DocumentChange.creation(taskMaterialRateEntity));
            TaskMaterialRateDBHelper.saveTaskMaterialRate(getContentResolver(), taskMaterialRateEntity);
        } else {
            taskMaterialRateEntity.setTaskMaterialValueURI(taskMaterialsValuesEntity.getUri());
            taskMaterialRateEntity.setTaskMaterialValueId(taskMaterialsValuesEntity.getFoId());
            docTMR.endModification(taskMaterialRateEntity);
            TaskMaterialRateDBHelper.updateTaskMaterialRate(getContentResolver(), taskMaterialRateEntity);

            DocumentSync.INSTANCE.offer(docTMR);
        }
    }

    /**
     * Writes one per-field values row. Here fieldEntity is the per-field card and field is the
     * field, and insert is decided by whether a row was passed in.
     */
    private TaskMaterialsValuesEntity saveUpdateFieldValue(TaskMaterialsEntity fieldEntity, TaskMaterialsValuesEntity taskMaterialsValuesEntity, FieldEntity field, TaskOperationParameterValueEntity taskOperationParameterValueEntity) throws DocumentProccessException {
        boolean insert = taskMaterialsValuesEntity == null;
        PlanActualMaterialView planView = mapMaterialValues.get(MaterialPlanTypes.PLAN);
        PlanActualMaterialView actualView = mapMaterialValues.get(MaterialPlanTypes.ACTUAL);
        PlanActualMaterialView planRateView = mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN);
        PlanActualMaterialView actualRateView = mapMaterialValues.get(MaterialPlanTypes.RATE_ACTUAL);
        if (taskMaterialsValuesEntity == null) {
            taskMaterialsValuesEntity = new TaskMaterialsValuesEntity();
        }
        DocumentChange docTMV = DocumentChange.startModification(taskMaterialsValuesEntity);
        taskMaterialsValuesEntity.setTaskMaterialId(fieldEntity.getFoId());
        taskMaterialsValuesEntity.setTaskMaterialURI(fieldEntity.getUri());
        // The plan quantity is derived by planView.calculateRate from this field's area and the
        // plan rate, so each field gets its own amount.
        taskMaterialsValuesEntity.setTaskMaterialsValuesPlan(new Float(planView.calculateRate(field.getArea(), planRateView.getValue().floatValue())));
        // Without an "Area" parameter for the field, the actual quantity is stored as 0; otherwise
        // it is derived from the parameter's actual area and the actual rate.
        if (taskOperationParameterValueEntity == null) {
            taskMaterialsValuesEntity.setTaskMaterialsValuesActual(0.0F);
        } else {
            taskMaterialsValuesEntity.setTaskMaterialsValuesActual(
                    new Float(actualView.calculateRate(
                            taskOperationParameterValueEntity != null ?
                                    taskOperationParameterValueEntity.getTasksOperationParameterValueActual() : field.getArea(),
                            actualRateView.getValue().floatValue()))
            );
        }
        taskMaterialsValuesEntity.setTaskMaterialsValuesUmId(planView.getMeasureUnitId());
        taskMaterialsValuesEntity.setTaskMaterialsValuesUmUri(planView.getMeasureUnitUri());
        // The foreign URI is copied from the per-field card's own foreign URI, which
        // saveTaskMaterialField sets to the task's URI.
        taskMaterialsValuesEntity.setFkUri(fieldEntity.getFkURI());
        // On insert, the creation change is offered before the save, and the returned id is set
        // afterwards so that the rate row can link to it.
        if (insert) {
            DocumentSync.INSTANCE.offer(DocumentChange.creation(taskMaterialsValuesEntity));
            int id = TaskMaterialsValuesDBHelper.saveTaskMaterialValues(getContentResolver(), taskMaterialsValuesEntity);
            taskMaterialsValuesEntity.setFoId(id);
        } else {
            docTMV.endModification(taskMaterialsValuesEntity);
            TaskMaterialsValuesDBHelper.updateTaskMaterialValues(getContentResolver(), taskMaterialsValuesEntity);
            DocumentSync.INSTANCE.offer(docTMV);
        }
        return taskMaterialsValuesEntity;
    }

    /**
     * Returns the per-field card after saving it. A missing card is created only for a new
     * material; when editing, null is returned so that no new field cards are added.
     */
    private TaskMaterialsEntity saveTaskMaterialField(TaskMaterialsEntity fieldEntity, TaskEntity taskEntity, long field) throws DocumentProccessException {
        if (fieldEntity == null) {
            if (materialTaskId != -1) {
                return null;
            }
            fieldEntity = new TaskMaterialsEntity();
        }
        FieldEntity entity = FieldDBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(), field);
        // Ensures a catalog material exists by exact name, in the same way as onSaveClick, since
        // this can be reached with none held.
        if (commonMaterialEntity == null) {
            commonMaterialEntity = MaterialsDBHelper.getMaterialsByName(getContentResolver(), actMaterial.getText().toString());
            if (commonMaterialEntity == null) {
                saveMaterials(actMaterial.getText().toString());
            }
        }
        DocumentChange operation = DocumentChange.startModification(fieldEntity);
        fieldEntity.setTaskId(taskId);
        fieldEntity.setMaterialId(commonMaterialEntity.getFoId());
        fieldEntity.setFkURI(taskEntity.getUri());
        fieldEntity.setMaterialUri(commonMaterialEntity.getUri());
        fieldEntity.setFieldId(entity.getFoId());
        fieldEntity.setFieldUri(entity.getUri());
        // For a new card the creation change is offered before the insert, and the returned id is
        // then stored as the card's foId.
        if (materialTaskId == -1) {
            DocumentChange docTaskMaterial = DocumentChange.creation(fieldEntity);
            DocumentSync.INSTANCE.offer(docTaskMaterial);
            int taskFieldMaterialId = TaskMaterialsDBHelper.insetTaskMaterials(getContentResolver(), fieldEntity);
            fieldEntity.setFoId(taskFieldMaterialId);
        } else {
            DocumentSync.INSTANCE.offer(operation.endModification(fieldEntity));
            TaskMaterialsDBHelper.updateTaskMaterials(getContentResolver(), fieldEntity);
        }
        return fieldEntity;
    }

    @Override
    public void onDeleteClick() {

    }

    @Override
    public void activateSelect() {

    }

    @Override
    public void onSelect(int id) {
        if (chooseFieldsDialog != null) {
            chooseFieldsDialog.getAlertDialog().cancel();
            chooseFieldsDialog.getAlertDialog().dismiss();
            setField(id);
            chooseFieldsDialog = null;
        } else if (chooseDialog != null) {
            // An id that matches no material still closes the dialog but leaves the name and unit
            // unchanged.
            commonMaterialEntity = MaterialsDBHelper.getMaterialsById(getContentResolver(), id);
            if (commonMaterialEntity != null) {
                actMaterial.setText(commonMaterialEntity.getName());
                setUM(commonMaterialEntity.getUnitFoId());
            }
            chooseDialog.dismiss();
            chooseDialog = null;
        }
    }

    /**
     * The assigned-field row is shown even if the id does not resolve; the labels, areas and
     * headers change only when the field is found.
     */
    private void setField(int id) {
        llAssignToFields.setVisibility(View.GONE);
        llAssignedField.setVisibility(View.VISIBLE);
        fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(), id);
        if (fieldEntity != null) {
            tvFieldName.setText(fieldEntity.getName());
            tvFieldArea.setText(MetricConverter.getArea(this).toUserSystemStr(fieldEntity.getArea()));
            tvFieldCulture.setText(fieldEntity.getDescription());
            roundedLayout.setVisibility(View.GONE);
            llPreview.setVisibility(View.VISIBLE);
            // When initData calls this before the views are built, the map is empty and this loop
            // does nothing.
            for (Map.Entry<MaterialPlanTypes, PlanActualMaterialView> entry : mapMaterialValues.entrySet()) {
                entry.getValue().setAreaValue(fieldEntity.getArea());
            }
            // The null check covers that early call from initData, when RATE_PLAN does not exist
            // yet.
            if (mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN) != null) {
                mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN).updateCalculateArea(fieldEntity.getArea());
            }
            planGroupHeader.setText(String.format("%s %s",
                    translate(isHarvesting ? R.string.plan_output : R.string.plan_rate),
                    MetricConverter.getArea(this).toUserSystemStr(fieldEntity.getArea())));
            // The actual header is only rewritten for a new card; for a loaded card, initData sets
            // it from the task area or from the parameter's actual area.
            if (taskMaterialEntity == null) {
                actualGroupHeader.setText(String.format("%s %s",
                        translate(isHarvesting ? R.string.actual_output : R.string.actual_input),
                        MetricConverter.getArea(this).toUserSystemStr(fieldEntity.getArea())));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_delete_menu, menu);
        MenuItem menuDelete = menu.findItem(R.id.menu_delete);
        // Delete is offered only for a card that already exists.
        menuDelete.setVisible(materialTaskId != -1);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                new AlertDialogFactory(this,
                        translate(R.string.common_warning),
                        translate(R.string.dlg_task_materials_delete_confirm),
                        translate(R.string.common_ok),
                        translate(R.string.common_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == AlertDialog.BUTTON_POSITIVE) {
                                    try {
                                        PlanActualMaterialView planView = mapMaterialValues.get(MaterialPlanTypes.PLAN);
                                        PlanActualMaterialView planRateView = mapMaterialValues.get(MaterialPlanTypes.RATE_PLAN);

                                        TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(getContentResolver(), taskId);
                                        // Deleting a task-level card also deletes every per-field
                                        // card of the same material with its values and rate rows;
                                        // entries with field id -1 are skipped here and handled
                                        // below.
                                        if (taskMaterialEntity.getFieldId() == -1) {
                                            List<TaskMaterialsEntity> fieldMaterialEntities = TaskMaterialsDBHelper.getTaskFieldMaterialForDel(getContentResolver(), taskId, taskMaterialEntity.getMaterialId());
                                            for (TaskMaterialsEntity tm : fieldMaterialEntities) {
                                                if (tm.getFieldId() == -1)
                                                    continue;
                                                TaskMaterialsValuesEntity tmv = TaskMaterialsValuesDBHelper.getTaskMaterialsValues(getContentResolver(), tm.getFoId(), taskEntity.getUri());
                                                // The rate lookup needs the values row's id, so with
                                                // no values row the rate is treated as absent.
                                                TaskMaterialRateEntity rate = tmv != null ? TaskMaterialRateDBHelper.getTaskMaterialRate(getContentResolver(), tm.getFoId(), tmv.getFoId()) : null;
                                                deleteTaskMaterial(rate, tmv, tm);
                                            }
                                        }
                                        // The card itself is deleted with the rate and values
                                        // entities that initData loaded into the plan views;
                                        // either may be null.
                                        deleteTaskMaterial(planRateView.getTaskMaterialRateEntity(), planView.getTaskMaterialsValuesEntity(), taskMaterialEntity);
                                        AppboyHelper.logTaskEntityChange(TaskMaterialEditActivity.this, isHarvesting ? "Product" : "Materials", "Delete");
                                    } catch (DocumentProccessException e) {
                                        CrashlyticsUtils.logThrowable(e);
                                        LOG.d(LOGTAG, e.toString());
                                        e.printStackTrace();
                                    }
                                    // close runs even after a caught failure, so the screen can
                                    // close after only part of the rows were deleted.
                                    close();
                                }
                            }
                        }
                ).create().show();
                return true;
            case R.id.menu_save:
                onSaveClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes children before the card: rate, then values, then card, skipping null rate or
     * values; each deletion is offered before its row is removed.
     */
    private void deleteTaskMaterial(TaskMaterialRateEntity taskMaterialRateEntity, TaskMaterialsValuesEntity taskMaterialsValuesEntity, TaskMaterialsEntity fieldEntity) throws DocumentProccessException {
        DocumentChange docDelete;
        if (taskMaterialRateEntity != null) {
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskMaterialRateEntity));
            TaskMaterialRateDBHelper.deleteTaskMaterialRate(getContentResolver(), taskMaterialRateEntity);
        }
        if (taskMaterialsValuesEntity != null) {
            docDelete = DocumentChange.deletion(taskMaterialsValuesEntity);
            DocumentSync.INSTANCE.offer(docDelete);
            TaskMaterialsValuesDBHelper.deleteTaskMaterialValues(getContentResolver(), taskMaterialsValuesEntity);
        }
        docDelete = DocumentChange.deletion(fieldEntity);
        DocumentSync.INSTANCE.offer(docDelete);
        TaskMaterialsDBHelper.deleteTaskMaterials(getContentResolver(), fieldEntity);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        MeasureUnit tag = units.get(position);
        for (Map.Entry<MaterialPlanTypes, PlanActualMaterialView> entry : mapMaterialValues.entrySet()) {
            entry.getValue().setMeasureUnit(tag);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
