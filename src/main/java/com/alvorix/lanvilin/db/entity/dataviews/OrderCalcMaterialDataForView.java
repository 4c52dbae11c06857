/*
 * Holds one material line of an order calculation for display: operation name, field, material
 * type and name, unit name, and the planned and actual norm and volume. Values are read from
 * cursor columns by name. The three constants name the aliases the feeding query must use for the
 * unit, operation and material names.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class OrderCalcMaterialDataForView extends CommonEntity {

    /**
     * A query feeding this class must alias the material unit name as MtrlUnitName, or the lookup
     * below misses it.
     */
    public static final CommonColumnTable MATERIAL_UNIT_NAME = CommonColumnTable.createTextColumn("MtrlUnitName", "");
    public static final CommonColumnTable HANDBOOK_OPERATION_NAME = CommonColumnTable.createTextColumn("operName", "");
    public static final CommonColumnTable MATERIAL_NAME = CommonColumnTable.createTextColumn("mtrlName", "");

    /**
     * Name fields start empty rather than null, so a null or closed cursor still yields empty
     * strings. materialType is the exception and stays null.
     */
    private String operName = "";
    private int fieldId;
    private String materialType;
    private String materialName = "";
    private double planNorm;
    private double PlanVolume;
    private double actualNorm;
    private double actualVolume;
    private String materialUnitName = "";

    /**
     * The cursor is not passed to the base constructor; only the id is taken from the common ID
     * column.
     */
    public OrderCalcMaterialDataForView(Cursor cursor) {

        // Leaves ids and amounts at 0 and the strings at their initial values.
        if (cursor == null || cursor.isClosed()) return;

        setFoId(getIntByName(cursor, CommonTable.ID_COLUMN.getName()));
        setOperName(getStringByName(cursor, HANDBOOK_OPERATION_NAME.getName()));
        setFieldId(getIntByName(cursor, lanviLinDBMetadata.ORDER_OPERATIONS_TABLE.FIELD_ID.getName()));
        setMaterialUnitName(getStringByName(cursor, MATERIAL_UNIT_NAME.getName()));
        setMaterialType(getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.TYPE.getName()));
        setMaterialName(getStringByName(cursor, MATERIAL_NAME.getName()));
        // The norms and volumes come from the order-operation-material table columns, under their
        // own names and not aliases.
        setActualNorm(getDoubleByName(cursor, lanviLinDBMetadata.ORDER_OPERATION_MATERIAL_TABLE.ACTUAL_NORM.getName()));
        setActualVolume(getDoubleByName(cursor, lanviLinDBMetadata.ORDER_OPERATION_MATERIAL_TABLE.ACTUAL_VOLUME.getName()));
        setPlanNorm(getDoubleByName(cursor, lanviLinDBMetadata.ORDER_OPERATION_MATERIAL_TABLE.PLAN_NORM.getName()));
        setPlanVolume(getDoubleByName(cursor, lanviLinDBMetadata.ORDER_OPERATION_MATERIAL_TABLE.PLAN_VOLUME.getName()));
    }


    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public double getPlanNorm() {
        return planNorm;
    }

    public void setPlanNorm(double planNorm) {
        this.planNorm = planNorm;
    }

    public double getPlanVolume() {
        return PlanVolume;
    }

    public void setPlanVolume(double planVolume) {
        // Assigns to the plan-volume field, whose name starts with a capital letter.
        PlanVolume = planVolume;
    }

    public double getActualNorm() {
        return actualNorm;
    }

    public void setActualNorm(double actualNorm) {
        this.actualNorm = actualNorm;
    }

    public double getActualVolume() {
        return actualVolume;
    }

    /**
     * The parameter name differs, but it sets actualVolume.
     */
    public void setActualVolume(double factVolume) {
        this.actualVolume = factVolume;
    }

    public String getMaterialUnitName() {
        return materialUnitName;
    }

    public void setMaterialUnitName(String materialUnitName) {
        this.materialUnitName = materialUnitName;
    }

}
