/*
 * Holds one adjustable steering parameter for a selectable list: a numeric key, a display name and
 * description, a selection flag, and the CAPI_ParameterEnum that the key maps to. The constructor
 * derives the enum from the key through getCapiParameter. The Parcelable methods let instances be
 * passed between Android components.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;

public class AdjustParamModel implements Parcelable {
    private int paramKey;
    private String paramName;
    private String paramDesc;
    private CAPI_ParameterEnum capiParameterEnum;
    /**
     * The flag is boxed, so it can be null; it is not written to the parcel, so an instance
     * rebuilt from a Parcel has it null.
     */
    private Boolean isSelected;

    public AdjustParamModel(int paramKey, String paramName, String paramDesc, boolean isSelected) {


        this.paramKey = paramKey;
        this.paramName = paramName;
        this.paramDesc = paramDesc;
        // This must come after paramKey is assigned, because getCapiParameter switches on that
        // field.
        this.capiParameterEnum = getCapiParameter();
        this.isSelected = isSelected;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamDesc() {
        return paramDesc;
    }

    public void setParamDesc(String paramDesc) {
        this.paramDesc = paramDesc;
    }

    public int getParamKey() {
        return paramKey;
    }

    /**
     * Changing the key here does not recompute capiParameterEnum.
     */
    public void setParamKey(int paramKey) {
        this.paramKey = paramKey;
    }

    public CAPI_ParameterEnum getCapiParameterEnum() {
        return capiParameterEnum;
    }

    public void setCapiParameterEnum(CAPI_ParameterEnum capiParameterEnum) {
        this.capiParameterEnum = capiParameterEnum;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    private CAPI_ParameterEnum getCapiParameter() {
        // Keys 0 to 6 each map to one parameter, for example key 2 gives RESPONSE_RATE; any other
        // key yields null.
        switch (paramKey) {
            case 0:
                return CAPI_ParameterEnum.KP_TURN_COMMAND;
            case 1:
                return CAPI_ParameterEnum.MDU_FREEPLAY;
            case 2:
                return CAPI_ParameterEnum.RESPONSE_RATE;
            case 3:
                return CAPI_ParameterEnum.D20_K;
            case 4:
                return CAPI_ParameterEnum.D30_K;
            case 5:
                return CAPI_ParameterEnum.LINEACQ_RESPONSE_RATE;
            case 6:
                return CAPI_ParameterEnum.REVERSE_RESPONSE_RATE;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.paramKey);
        // The enum is stored by its ordinal, with -1 standing for null; the reading constructor
        // must use the same field order and the same enum declaration order.
        dest.writeInt(this.capiParameterEnum == null ? -1 : this.capiParameterEnum.ordinal());
        dest.writeString(this.paramName);
        dest.writeString(this.paramDesc);
    }

    protected AdjustParamModel(Parcel in) {
        this.paramKey = in.readInt();
        int tmpCapiParameterEnum = in.readInt();
        // An ordinal outside the enum's range would throw ArrayIndexOutOfBoundsException here.
        this.capiParameterEnum = tmpCapiParameterEnum == -1 ? null : CAPI_ParameterEnum.values()[tmpCapiParameterEnum];
        this.paramName = in.readString();
        this.paramDesc = in.readString();
    }

    public static final Parcelable.Creator<AdjustParamModel> CREATOR = new Parcelable.Creator<AdjustParamModel>() {
        @Override
        public AdjustParamModel createFromParcel(Parcel source) {
            return new AdjustParamModel(source);
        }

        @Override
        public AdjustParamModel[] newArray(int size) {
            return new AdjustParamModel[size];
        }
    };
}
