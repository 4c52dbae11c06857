/*
 * Holds the daybook filter: a time period name plus five ids for field, operation, organization,
 * creator and assignee, with -1 as the unset id. The JSON keys come from the SerializedName
 * annotations, so renaming a Java field keeps the stored settings readable, but changing a key
 * does not.
 */
package com.alvorix.lanvilin.filtersettings;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.enums.TimePeriodType;

public class DaybookFilterSettings extends AbstractFilterSettings {


    @SerializedName("crPeriod")
    private String crPeriod = TimePeriodType.ID_MONTH.name(); // default value
    /**
     * Reading and writing both use the key "filedId", so changing it would stop existing JSON from
     * filling fieldId.
     */
    @SerializedName("filedId")
    private int fieldId;
    @SerializedName("operationId")
    private int operationId;
    @SerializedName("organizationId")
    private int organizationId;
    @SerializedName("userCreatedId")
    private int userCreatedId;
    @SerializedName("userAssigneeId")
    private int userAssigneeId;

    @Override
    public void setupDefaultParams() {
        // Called from the base constructor before this class's field initializers run, so crPeriod
        // is still null here. The initializer then sets it to ID_MONTH's name, while the five ids,
        // which have no initializer, keep -1.
        this.updateParams(crPeriod, -1, -1, -1, -1, -1);
    }

    @Override
    public void updateParams(AbstractFilterSettings filter) {
        // The cast throws ClassCastException for any other subclass. The base class only passes an
        // object parsed as this runtime class.
        DaybookFilterSettings daybookFilterSettings = (DaybookFilterSettings) filter;
        this.updateParams(daybookFilterSettings.getCrPeriod(),
                daybookFilterSettings.getFieldId(),
                daybookFilterSettings.getOperationId(),
                daybookFilterSettings.getOrganizationId(),
                daybookFilterSettings.getUserCreatedId(),
                daybookFilterSettings.getUserAssigneeId());
    }

    public void updateParams(String crPeriod,
                             int fieldId,
                             int operationId,
                             int organizationId,
                             int userCreatedId,
                             int userAssigneeId) {

        // Each argument goes straight to its own setter; nothing is checked, so -1 and null pass
        // through unchanged.
        this.setCrPeriod(crPeriod);
        this.setOperationId(operationId);
        this.setFieldId(fieldId);
        this.setOrganizationId(organizationId);
        this.setUserCreatedId(userCreatedId);
        this.setUserAssigneeId(userAssigneeId);
    }

    public TimePeriodType getCrPeriodType() {
        // valueOf throws IllegalArgumentException if the stored name matches no constant, and
        // NullPointerException if it is null.
        return TimePeriodType.valueOf(getCrPeriod());
    }

    public String getCrPeriod() {
        return crPeriod;
    }

    public void setCrPeriod(String period) {
        this.crPeriod = period;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public int getOperationId() {
        return operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public int getUserCreatedId() {
        return userCreatedId;
    }

    public void setUserCreatedId(int userCreatedId) {
        this.userCreatedId = userCreatedId;
    }

    public int getUserAssigneeId() {
        return userAssigneeId;
    }

    public void setUserAssigneeId(int userAssigneeId) {
        this.userAssigneeId = userAssigneeId;
    }

}
