package com.alvorix.lanvilin.enums;

import androidx.annotation.StringRes;

import com.alvorix.lanvilin.R;

/**
 * How the POI list is grouped: by the POI's type or by its category. name() is what is stored in
 * the "POI_FILTER" preference.
 */
public enum PoiGroups {

    BY_TYPE(R.string.common_type),
    BY_GROUP(R.string.group);

    @StringRes
    private final int stringRes;

    PoiGroups(@StringRes int stringRes) {
        this.stringRes = stringRes;
    }

    @StringRes
    public int getStringRes() {
        return stringRes;
    }
}
