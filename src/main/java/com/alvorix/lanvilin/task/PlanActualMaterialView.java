/*
 * Wraps one inflated row of the material plan/actual layout: a name label, an editable value and a
 * unit label. Two rows can be linked with setCalculateView, so typing into one writes a derived
 * value into the other. In rate mode the derived value is the typed value times the area converted
 * to the user's unit system; otherwise it is the typed value divided by that area. The backing
 * record is a task material value or, in rate mode, a material rate, loaded by id in the
 * constructor. On focus the current value moves into the hint, and getValue falls back to that
 * hint while the field stays empty.
 */
package com.alvorix.lanvilin.task;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsInputValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateEntity;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.objects.response.MeasureUnit;

import static com.lanvilin.gps_guidance.utils.LocalizationUtilKt.translate;

public class PlanActualMaterialView implements OnFocusChangeListener,
		OnClickListener {

	public static final String TASK_MATERIALS_ID = "TASK_MATERIALS_ID";
	public static final String TASK_MATERIALS_TYPE = "TASK_MATERIALS_TYPE";

	private View view;
	private double areaValue;

	private EditText etValue;
	private TextView tvParamsValue;
	private TextView tvAreaPerUnit;
	private String valueS;

	private MeasureUnit measureUnit;
	private int fieldId;
	/**
	 * Edits propagate to calculateView only while this is true. Text written into the linked row
	 * by setValue therefore does not echo back, because that row is not focused.
	 */
	private boolean isHasFocus;
	/**
	 * Linked row that receives derived values. While it is null, typing changes nothing else, but
	 * updateCalculateArea requires it to be set whenever the field holds text.
	 */
	private PlanActualMaterialView calculateView;
	private TaskMaterialsValuesEntity taskMaterialsValuesEntity;

	private TaskMaterialsInputValuesEntity taskMaterialsInputValuesEntity;
	private TaskMaterialRateEntity taskMaterialRateEntity;
	/**
	 * Starts at zero. It changes only through setPrevValue, or in
	 * setTaskMaterialsInputValuesEntity when a values entity is loaded.
	 */
	private Float prevValue = 0f;
	
	private Activity activity;
	private LinearLayout llMaterialPlanActual;
	
	/**
	 * Selects the multiplication formula while typing and adds a "/area unit" suffix to the unit
	 * label.
	 */
	private boolean isRate;

	/**
	 * Loads the values record by id. isRate stays false, so edits use the quantity formula.
	 */
	public PlanActualMaterialView(Activity activity,
			int taskMaterialValueId, MeasureUnit measureUnit) {
		this.activity = activity;
		view = activity.getLayoutInflater().inflate(
				R.layout.plan_actual_material_fragment, null);
		initControl();
		llMaterialPlanActual = (LinearLayout) view.findViewById(R.id.ll_material_plan_actual);
		taskMaterialsValuesEntity = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesById(activity.getContentResolver(),
						taskMaterialValueId);
		this.measureUnit = measureUnit;		
		initData();
	}
	
	public PlanActualMaterialView(Activity activity,
			int objId, boolean isRate, MeasureUnit measureUnit) {
		this.activity = activity;
		view = activity.getLayoutInflater().inflate(
				R.layout.plan_actual_material_fragment, null);
		this.isRate = isRate;
		this.measureUnit = measureUnit;
		initControl();
		llMaterialPlanActual = (LinearLayout) view.findViewById(R.id.ll_material_plan_actual);
		if (isRate) {
			taskMaterialRateEntity = TaskMaterialRateDBHelper
					.getTaskMaterialRateById(activity.getContentResolver(),
							objId);
		} else {
			taskMaterialsValuesEntity = TaskMaterialsValuesDBHelper
					.getTaskMaterialsValuesById(activity.getContentResolver(),
							objId);
		}
		initData();
		// Chooses the unit id for the label: the rate entity's unit if the entity was found,
		// otherwise the passed unit's, otherwise -1.
		if (isRate) {
			setAreaPerUnit(taskMaterialRateEntity == null ? measureUnit == null ? -1
					: measureUnit.getFoId()
					: taskMaterialRateEntity.getFoId());
		}
	}

	/**
	 * Passes a null unit to the first constructor, and setUmId then loads the real one. A positive
	 * field id puts the row in field mode, which disables editing. prevValue is copied from the
	 * values record the constructor loaded.
	 */
	public static PlanActualMaterialView newInstance(TaskMaterialsInputValuesEntity taskMaterialsInputValuesEntity, Activity activity){
		PlanActualMaterialView planActualMaterialView = new PlanActualMaterialView(activity,
				taskMaterialsInputValuesEntity.getTaskMaterialValueId(),(MeasureUnit) null);
		planActualMaterialView.setIsPilot(true);
		planActualMaterialView.setUmId(taskMaterialsInputValuesEntity.getTaskMaterialUmId());
		planActualMaterialView.setValue(String.valueOf(taskMaterialsInputValuesEntity.getTaskOperationParameterValueActual()));
		planActualMaterialView.setMaterialName(taskMaterialsInputValuesEntity.getMaterialName());
		planActualMaterialView.setFieldId(taskMaterialsInputValuesEntity.getFieldId());
		planActualMaterialView.setFieldMode(taskMaterialsInputValuesEntity.getFieldId()>0);
		planActualMaterialView.setTaskMaterialsInputValuesEntity(taskMaterialsInputValuesEntity);
		return planActualMaterialView;
	}	

	/**
	 * Replaces measureUnit with the lookup result even when that is null; in that case the label
	 * keeps its old text. For example, unit code "kg" over area unit "ha" is shown as "kg/ha"
	 * after translation.
	 */
	public void setAreaPerUnit(int UnitId) {
		measureUnit = MeasureUnitDBHelper.getUnitByFoId(activity.getContentResolver(), UnitId);
		if (measureUnit != null) {
			tvAreaPerUnit.setText(String.format("%s/%s",
					translate(measureUnit.getCode()), MetricConverter.getArea(activity).getUnit()));
		}
	}

	private void initControl() {
		etValue = (EditText) view.findViewById(R.id.et_value);
		etValue.setOnClickListener(this);
		etValue.setOnFocusChangeListener(this);

		tvParamsValue = (TextView) view.findViewById(R.id.tv_params_value);
		tvAreaPerUnit = (TextView) view.findViewById(R.id.tv_area_per_unit);
		MaterialPlanInputFilter materialPlanInputFilter=new MaterialPlanInputFilter();
		InputFilter[] inputFilters={materialPlanInputFilter};
		tvParamsValue.setFilters(inputFilters);
		etValue.setFilters(inputFilters);
		// A view keeps only one focus listener, so this replaces the one set above. Clearing the
		// text on focus lets the user type fresh while the old value stays visible as the hint.
		etValue.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etValue.setHint(valueS);
					etValue.setText("");
				}
				isHasFocus = hasFocus;
			}
		});
		etValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isHasFocus && calculateView != null) {
					// Emptying this field also empties the linked row.
					if (s.toString().equals("")) {
						calculateView.setValue("");
					} else {
						// Accepts a comma as the decimal separator, and a lone dot becomes "0." so
						// Double.valueOf can parse it. For example, "2,5" in rate mode with an
						// area of 4 in user units sends 10 to the linked row.
						String valS = s.toString().replace(",", ".");
						if (valS.equals(".")) {
							valS = "0.";
						}
						if (isRate) {
							calculateView.setValue(lanviLinHelper.floatFormat
									.format(calculateRate(areaValue,
											Double.valueOf(valS.toString()))));
						} else {
							calculateView.setValue(lanviLinHelper.floatFormat
									.format(calculateQuantity(
											areaValue,
											Double.valueOf(valS.toString()))));
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void updateCalculateArea(double calculateArea) {
		areaValue = calculateArea;
		// Setting the text here fires the watcher, but it recomputes only if this field has focus.
		// The explicit step below therefore applies the new area either way.
		etValue.setText(etValue.getText().toString().replace("∞", "0"));
		if (!etValue.getText().toString().isEmpty()) {
			String valS = etValue.getText().toString().replace(",", ".");
			calculateView.setValue(lanviLinHelper.floatFormat
					.format(calculateRate(
							areaValue,
							Double.valueOf(valS.equals(".") ? "0." : valS))));
		} 
	}
	
	/**
	 * Area is first converted to the user's unit system and then multiplied. For example, a
	 * converted area of 5 and a value of 3 give 15.
	 */
	public double calculateRate(double areaValue, double value) {
		return (MetricConverter.getArea(activity).toUserSystem(areaValue) * value);
	}
	
	/**
	 * Divides the value by the converted area. For example, 10 over 5 gives 2, while a zero area
	 * yields an infinite or NaN result under double arithmetic.
	 */
	public double calculateQuantity(double areaValue, double value) {
		return (value / MetricConverter.getArea(activity).toUserSystem(areaValue));
	}

	@Override
	public void onClick(View v) {
	}

	protected void initData() {
		tvParamsValue.setText("");
	}

	public View getView() {
		return view;
	}

	/**
	 * Priority is typed text, then a non-empty hint, then "0", and the chosen string is also
	 * stored in valueS. For example, an empty field with hint "3,5" returns 3.5.
	 */
	public Float getValue() {
		valueS = "0";
		if (etValue.getText().toString().equals("")) {
			if (etValue.getHint() != null && !etValue.getHint().equals("")) {
				valueS = etValue.getHint().toString();
			}
		} else {
			valueS = etValue.getText().toString();
		}
		String valS = valueS.replace(",", ".");
		return Float.valueOf(valS.equals(".") ? "0." : valS);
	}

	/**
	 * Requires measureUnit to be set. The first constructor leaves it null when no unit is passed.
	 */
	public int getMeasureUnitId() {
		return measureUnit.getFoId();
	}

	public String getMeasureUnitUri() {
		return measureUnit.getUri();
	}

	/**
	 * A null value is ignored. A value equal to "0.00" once commas become dots is displayed as
	 * blank, although valueS keeps the raw string.
	 */
	public void setValue(String value) {
		if (value != null) {
			valueS = value;
			etValue.setText(value.replace(",", ".").equals("0.00") ? "" : value.replace(",", "."));
		}
	}

	public String getValueS() {
		return valueS;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	public void setUmId(int umId) {
		setMeasureUnit(MeasureUnitDBHelper.getUnitByFoId(activity.getContentResolver(), umId));
	}

	public void setTaskMaterialsValuesEntity(TaskMaterialsValuesEntity taskMaterialsValuesEntity) {
		this.taskMaterialsValuesEntity = taskMaterialsValuesEntity;
	}

	public TaskMaterialsValuesEntity getTaskMaterialsValuesEntity() {
		return taskMaterialsValuesEntity;
	}

	public void setMaterialName(String materialName) {
		tvParamsValue.setText(materialName);
	}
	
	public void setVisibility(int visibility) {
		llMaterialPlanActual.setVisibility(visibility);
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public void setEnabled(boolean enabled) {
		etValue.setEnabled(enabled);
	}
	
	public void setPreviewMode(boolean isPreview) {
		etValue.setVisibility(isPreview ? View.GONE : View.VISIBLE);
	}

	public void setCalculateView(PlanActualMaterialView calculateView) {
		this.calculateView = calculateView;
	}

	public void setAreaValue(double areaValue) {
		this.areaValue = areaValue;
	}

	public TaskMaterialRateEntity getTaskMaterialRateEntity() {
		return taskMaterialRateEntity;
	}

	public void setTaskMaterialRateEntity(
			TaskMaterialRateEntity taskMaterialRateEntity) {
		this.taskMaterialRateEntity = taskMaterialRateEntity;
	}

	public TaskMaterialsInputValuesEntity getTaskMaterialsInputValuesEntity() {
		return taskMaterialsInputValuesEntity;
	}

	/**
	 * Sets prevValue to the loaded values record's actual amount, which is used as the baseline
	 * for the previous value.
	 */
	public void setTaskMaterialsInputValuesEntity(TaskMaterialsInputValuesEntity taskMaterialsInputValuesEntity) {
		this.taskMaterialsInputValuesEntity = taskMaterialsInputValuesEntity;
		if (taskMaterialsValuesEntity != null)
			prevValue = taskMaterialsValuesEntity.getTaskMaterialsValuesActual();
	}

	public void setIsPilot(boolean isPilot) {
	}

	public Float getPrevValue() {
		return prevValue;
	}

	public void setPrevValue(Float prevValue) {
		this.prevValue = prevValue;
	}

	public double getAreaValue() {
		return areaValue;
	}

	public MeasureUnit getMeasureUnit() {
		return measureUnit;
	}

	/**
	 * The unit must be non-null, since its code is read at once. Rate rows show "code/area unit",
	 * other rows show only the code.
	 */
	public void setMeasureUnit(MeasureUnit measureUnit) {
		this.measureUnit = measureUnit;
		tvAreaPerUnit.setText(isRate ? String.format("%s/%s", translate(measureUnit.getCode()),
				MetricConverter.getArea(activity).getUnit()) : translate(measureUnit.getCode()));
	}

	/**
	 * Field mode disables editing, and leaving it re-enables editing.
	 */
	public void setFieldMode(boolean fieldMode) {
		etValue.setEnabled(!fieldMode);
	}
}
