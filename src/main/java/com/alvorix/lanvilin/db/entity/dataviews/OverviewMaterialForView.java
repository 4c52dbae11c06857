/*
 * Holds one row of a material overview: the material name with surrounding spaces trimmed, plus
 * its consumption and plan as floats, read from cursor columns by name. The setters are private,
 * so values are set only by the constructor.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class OverviewMaterialForView extends CommonEntity {

    /**
     * The query feeding this class must alias its totals as Consumption and Plan; these
     * descriptors supply those names.
     */
    public static final CommonColumnTable CONSUMPTION = CommonColumnTable.createLongColumn("Consumption", null);
    public static final CommonColumnTable PLAN = CommonColumnTable.createLongColumn("Plan", null);

    private String name;
    private float consumption;
    private float plan;

    public OverviewMaterialForView(Cursor c) {
        if (c == null || c.isClosed()) return;
        // The trim needs a non-null NAME value from the cursor.
        setName(getStringByName(c, lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName()).trim());
        setConsumption(getFloatByName(c, CONSUMPTION.getName()));
        setPlan(getFloatByName(c, PLAN.getName()));
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    public float getConsumption() {
        return consumption;
    }

    private void setConsumption(float consumption) {
        this.consumption = consumption;
    }

    public float getPlan() {
        return plan;
    }

    private void setPlan(float plan) {
        this.plan = plan;
    }
}
