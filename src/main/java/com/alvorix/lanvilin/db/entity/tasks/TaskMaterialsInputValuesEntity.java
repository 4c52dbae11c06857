/*
 * Holds one row of the material input value queries: a display name, the value row id, the task
 * material link id, its unit id, the actual value, and the material and field ids.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class TaskMaterialsInputValuesEntity extends CommonEntity {
    private String materialName;
    private int taskMaterialValueId;
    private int taskMaterialId;
    private int taskMaterialUmId;
    private double taskOperationParameterValueActual;
    private int materialId;
    private int fieldId;

    public TaskMaterialsInputValuesEntity(Cursor cursor) {
        // The first two columns are read by position, so every query feeding this constructor must
        // select material_name first and task_material_value_id second, as the helper's queries
        // do. The remaining columns are read by name.
        materialName = cursor.getString(0);
        taskMaterialValueId = cursor.getInt(1);
        taskMaterialId = getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_ID.getName());
        taskMaterialUmId = getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_UM_ID.getName());
        taskOperationParameterValueActual = getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_ACTUAL.getName());
        materialId = getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIALS_TABLE.MATERIAL_ID.getName());
        fieldId = getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIALS_TABLE.FIELD_ID.getName());
    }

    /**
     * Leaves every field at its default for callers that fill it through the setters.
     */
    public TaskMaterialsInputValuesEntity() {
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public int getTaskMaterialValueId() {
        return taskMaterialValueId;
    }

    public void setTaskMaterialValueId(int taskMaterialValueId) {
        this.taskMaterialValueId = taskMaterialValueId;
    }

    public int getTaskMaterialId() {
        return taskMaterialId;
    }

    public void setTaskMaterialId(int taskMaterialId) {
        this.taskMaterialId = taskMaterialId;
    }


    public int getTaskMaterialUmId() {
        return taskMaterialUmId;
    }

    public void setTaskMaterialUmId(int taskMaterialUmId) {
        this.taskMaterialUmId = taskMaterialUmId;
    }

    public double getTaskOperationParameterValueActual() {
        return taskOperationParameterValueActual;
    }

    public void setTaskOperationParameterValueActual(double taskOperationParameterValueActual) {
        this.taskOperationParameterValueActual = taskOperationParameterValueActual;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }
}
