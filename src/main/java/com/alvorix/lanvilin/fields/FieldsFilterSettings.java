/*
 * Holds one parameter, a part of a field name, written by Gson under the key fieldName. Defaults
 * clear it to an empty string, and updateParams copies it from another filter.
 */
package com.alvorix.lanvilin.fields;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.filtersettings.AbstractFilterSettings;

/**
 * Filter of the field list: a part of the field name (empty filters nothing).
 */
public class FieldsFilterSettings extends AbstractFilterSettings {

    /**
     * The JSON key is fixed here, so renaming the Java field still reads filters already stored.
     */
    @SerializedName("fieldName")
    private String fieldName;

    @Override
    public void setupDefaultParams() {
        this.fieldName = "";
    }

    @Override
    public void updateParams(AbstractFilterSettings filter) {
        // A filter of any other class makes this cast throw ClassCastException.
        this.fieldName = ((FieldsFilterSettings) filter).getFieldName();
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
