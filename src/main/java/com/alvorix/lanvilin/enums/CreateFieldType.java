package com.alvorix.lanvilin.enums;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.alvorix.lanvilin.R;

/**
 * Ways a new field (or POI) can be created: drawn by hand on the map or recorded by driving it with
 * GPS. Passed as the "create_field_mode" extra and used as the tag of the floating menu items.
 */
public enum CreateFieldType {

    MANUAL(R.string.manual_measuring, R.drawable.buttonmap_handmeasured),
    GPS(R.string.gps_measure, R.drawable.ic_gps_measure);

    @StringRes
    private final int stringId;
    @DrawableRes
    private final int drawableId;

    CreateFieldType(@StringRes int stringId, @DrawableRes int drawableId) {
        this.stringId = stringId;
        this.drawableId = drawableId;
    }

    @StringRes
    public int getStringId() {
        return stringId;
    }

    @DrawableRes
    public int getDrawableId() {
        return drawableId;
    }
}
