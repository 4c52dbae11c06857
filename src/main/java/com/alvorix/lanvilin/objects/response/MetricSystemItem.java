/*
 * Holds one metric system item: a numeric factor, a factor type and the id of the metric system it
 * belongs to. It is built from a database cursor, or from a sync document through updateFromJson,
 * which maps the generic fields and then the organization fields. getContentValues writes the
 * three item columns on top of the parent's values.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;

public class MetricSystemItem extends CommonHandbookEntity implements SyncDocument {

    @JsonIgnore
    public static String TYPE = "METRIC_SYSTEM";

    private static final String LOGTAG = MetricSystemItem.class.getSimpleName();

    private int metricSystemId;
    private int factorType;
    private double factor;

    public MetricSystemItem() {
    }

    /**
     * The parent reads its columns first. A null or closed cursor then returns early, leaving
     * factor, factorType and metricSystemId at 0.
     */
    public MetricSystemItem(Cursor cursor) {
        super(cursor);
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setFactor(getDoubleByName(cursor, lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.FACTOR.getName()));
        setFactorType(getIntByName(cursor, lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.FACTOR_TYPE.getName()));
        setMetricSystemId(getIntByName(cursor, lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.METRIC_SYSTEM_ID.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();

        cv.put(lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.FACTOR.getName(), getFactor());
        cv.put(lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.FACTOR_TYPE.getName(), getFactorType());
        cv.put(lanviLinDBMetadata.METRIC_SYSTEM_ITEMS_TABLE.METRIC_SYSTEM_ID.getName(), getMetricSystemId());

        return cv;
    }

    public int getMetricSystemId() {
        return metricSystemId;
    }

    public void setMetricSystemId(int metricSystemId) {
        this.metricSystemId = metricSystemId;
    }

    public int getFactorType() {
        return factorType;
    }

    public void setFactorType(int factorType) {
        this.factorType = factorType;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        // Returns null, so this item reports no uniform entity type.
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject documentJson) throws DocumentProccessException {
        try {
            // Generic field mapping runs before the organization fields are filled from the same
            // JSON. Any exception from either step becomes a DocumentProccessException.
            settingFromJson(documentJson);
            fillOrganizationFormJson(documentJson);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject documentJson) throws DocumentProccessException {
        // Parsing into a throwaway instance makes malformed JSON fail here as
        // DocumentProccessException. The diff itself is computed by diffJson against this object.
        MetricSystemItem metricSystemItem = new MetricSystemItem();
        metricSystemItem.updateFromJson(documentJson);
        try {
            return diffJson(documentJson, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }
}
