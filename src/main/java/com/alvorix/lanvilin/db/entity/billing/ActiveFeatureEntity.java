package com.alvorix.lanvilin.db.entity.billing;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.enums.LanvilinFunction;
import com.alvorix.lanvilin.enums.LanvilinQuota;
import com.alvorix.lanvilin.objects.response.CommonEntity;

import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.ACTIVE_FEATURES_TABLE.FUNCTION;
import static com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.ACTIVE_FEATURES_TABLE.QUOTA;

@Deprecated
public class ActiveFeatureEntity extends CommonEntity {

    /**
     * The JSON key is "lanvilinFunction", while quota is matched by its field name.
     */
    @SerializedName("lanvilinFunction")
    private LanvilinFunction function;
    private LanvilinQuota quota;

    public ActiveFeatureEntity() {
    }

    public ActiveFeatureEntity(Cursor c) {
        super(c);
        function = LanvilinFunction.safeValueOf(getStringByName(c, FUNCTION.getName()));
        // Unlike function, quota uses plain valueOf, so the column must hold the exact name of an
        // LanvilinQuota constant; null or any other text throws.
        quota = LanvilinQuota.valueOf(getStringByName(c, QUOTA.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        final ContentValues cv = super.getContentValues();
        // Both function and quota must be non-null before saving, because their name() is stored.
        cv.put(FUNCTION.getName(), function.name());
        cv.put(QUOTA.getName(), quota.name());
        return cv;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ACTIVE_FEATURES;
    }

    public LanvilinFunction getFunction() {
        return function;
    }

    public void setFunction(LanvilinFunction function) {
        this.function = function;
    }

    public LanvilinQuota getQuota() {
        return quota;
    }

    public void setQuota(LanvilinQuota quota) {
        this.quota = quota;
    }

}
