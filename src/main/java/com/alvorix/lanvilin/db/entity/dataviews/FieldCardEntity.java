/*
 * Builds the material lines shown on a field card for one task, field and fk_uri. loadFieldCard
 * runs a raw SQL join over task materials, materials, material values and units, and
 * getFieldCardCursor turns each row into an entity and closes the cursor. getString then renders
 * the list as HTML with the material name, the rate per area unit and the total amount. An empty
 * list gives a localized "no material input" message.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.objects.response.CommonEntity;

import java.util.ArrayList;
import java.util.List;

public class FieldCardEntity extends CommonEntity {

    private String materialName;
    private int materialId;
    private double actualValue;
    private String fkUri;
    private double fieldArea;
    private String umName;
    private int umId;

    /**
     * Reads by the column aliases that loadFieldCard's query defines, so renaming an alias there
     * breaks the lookup here. Unlike the other cursor constructors, the cursor is not passed to
     * the base.
     */
    public FieldCardEntity(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) return;

        setMaterialName(getStringByName(cursor, "material_name"));
        setMaterialId(getIntByName(cursor, "material_id"));
        setActualValue(getDoubleByName(cursor, "actual_value"));
        setFkUri(getStringByName(cursor, "fk_uri"));
        setFieldArea(getDoubleByName(cursor, "field_area"));
        setUmName(getStringByName(cursor, "um_name"));
        setUmId(getIntByName(cursor, "um_id"));

    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public double getActualValue() {
        return actualValue;
    }

    public void setActualValue(double actualValue) {
        this.actualValue = actualValue;
    }

    public String getFkUri() {
        return fkUri;
    }

    public void setFkUri(String fkUri) {
        this.fkUri = fkUri;
    }

    public double getFieldArea() {
        return fieldArea;
    }

    public void setFieldArea(double fieldArea) {
        this.fieldArea = fieldArea;
    }

    public String getUmName() {
        return umName;
    }

    public void setUmName(String umName) {
        this.umName = umName;
    }

    public int getUmId() {
        return umId;
    }

    public void setUmId(int umId) {
        this.umId = umId;
    }

    /**
     * Builds one entity per row from the first row onward, and closes the cursor in finally on
     * every path. If a row fails, the error is logged and the entities built before it are
     * returned. An empty cursor is already after last, giving an empty list.
     */
    private static List<FieldCardEntity> getFieldCardCursor(final Cursor cursor) {
        List<FieldCardEntity> entities = new ArrayList<FieldCardEntity>();
        try {
            cursor.moveToFirst();
            int currentPos = 0;
            while (!cursor.isAfterLast()) {
                entities.add(new FieldCardEntity(cursor));
                cursor.moveToNext();
                currentPos++;
            }
            return entities;
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get field card list", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return entities;
    }

    public static List<FieldCardEntity> loadFieldCard(final ContentResolver cr, final int taskId, final int fieldId, final String fkUri) {
        // escape quotes so the value cannot break out of the SQL string literal
        String escapedFkUri = fkUri == null ? null : fkUri.replace("'", "''");
        // fieldId appears twice: once in the area subselect and once in the task_materials filter.
        // taskId sits between them, matching the order of the format arguments.
        String query = String.format("select m.Name material_name," +
                "m._id material_id, " +
                "tmv.task_operation_parameter_value_actual actual_value, " +
                "tmv.fk_uri, " +
                "(select f.area  from fields f  where f._id = %d) field_area, " +
                "u.Code um_name," +
                "tmv.task_material_um_id um_id " +
                "from task_materials t," +
                "      materials m," +
                "      task_material_values tmv," +
                "      units u " +
                "where t.task_id = %d and " +
                "  t.field_id = %d and " +
                "  m._id = t.material_id and " +
                "  tmv.task_material_id = t._id and " +
                "  tmv.fk_uri = '%s' and " +
                "  u._id = tmv.task_material_um_id", fieldId, taskId, fieldId, escapedFkUri);
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        // The helper moves to the first row again, so this call does not change which rows are
        // read.
        cursor.moveToFirst();
        return FieldCardEntity.getFieldCardCursor(cursor);
    }


    /**
     * Each entity adds a bold name, a line break, the rate per user area unit, the total with its
     * unit in brackets, and a trailing line break.
     */
    public static String getString(final Context context, final List<FieldCardEntity> entities) {
        String res = "";
        for (FieldCardEntity entity : entities) {
            res += String.format("<b>%s</b><br/>%s %s/%s (%s %s)<br/>",
                    entity.getMaterialName(),
                    entity.getActualRateStr(context),
                    LocalizationUtilKt.translate(entity.getUmName()),
                    MetricConverter.getArea(context).getUnit(),
                    lanviLinHelper.floatFormat.format(entity.getActualValue()),
                    LocalizationUtilKt.translate(entity.getUmName()));
        }
        // Drops the last five characters, which are the final "<br/>". For example, a 40-character
        // result keeps 35.
        int length = entities.size() > 0 ? res.substring(0, res.length() - 5).length() : 0;
        return length > 0 ? res.substring(0, length) : LocalizationUtilKt.translate(context.getString(R.string.no_material_input));
    }

    private String getActualRateStr(Context context) {
        // The total divided by the field area in the user's units. For example, a total of 100
        // over an area of 50 gives 2. An area of 0 gives Infinity, or NaN when the total is also
        // 0.
        return lanviLinHelper.floatFormat.format(getActualValue() / MetricConverter.getArea(context).toUserSystem(getFieldArea()));
    }
}
